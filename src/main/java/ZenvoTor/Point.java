package ZenvoTor;

public class Point {
	public int column = 0;
	public int row = 0;

	/**
	 * Grid size shared by all points, set by GameCanvas.init; coordinates run from 1.
	 */
	public static int maxColumn = 0;
	public static int maxRow = 0;

	public Point() {
		this.column = 0;
		this.row = 0;
	}

	public Point(int x, int y) {
		this.column = x;
		this.row = y;
	}

	/**
	 * With a unit step, leaving an edge reappears opposite, e.g. maxColumn+1 becomes 1.
	 */
	public void add(Point p) {
		setColumn(this.column + p.column);
		setRow(this.row + p.row);
	}

	public void set(Point p) {
		setColumn(p.column);
		setRow(p.row);
	}

	// Values outside 1..maxColumn wrap around to the opposite edge.
	public void setColumn(int n) {
		this.column = n;

		if (n > maxColumn) {
			this.column = 1;
		}

		if (n < 1) {
			this.column = maxColumn;
		}
	}

	// Values outside 1..maxRow wrap around to the opposite edge.
	public void setRow(int n) {
		this.row = n;

		if (n > maxRow) {
			this.row = 1;
		}

		if (n < 1) {
			this.row = maxRow;
		}
	}

	public boolean sameAs(Point p) {
		return ((this.column == p.column) && (this.row == p.row));
	}
}
