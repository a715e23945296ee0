/*
 * Runs a snake game on a grid of 5-pixel cells. A timer asks for a repaint every tickPeriod
 * milliseconds, and each paint in the playing state moves the snake one cell. Only the old tail,
 * the old head, the food and the new head are redrawn each tick, not the whole screen. Keys only
 * set the pending direction in snake[0], which moveSnake then applies. The state goes from init
 * (full draw) to playing, then game over, and then ended once Renderer draws the banner; Replay
 * resets it to init.
 */
package ZenvoTor;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements CommandListener {

	// snake[0] holds the current direction; the body starts at index 1.
	public Point[] snake = new Point[100];
	// The direction of the move made last; a key may not turn straight back from it.
	public Point lastMove;
	/**
	 * Number of body cells, held in snake[1..length].
	 */
	public int length = 8;
	public Point food = new Point();

	public int stateInit = 0;
	public int statePlaying = 1;
	public int stateReady = 2;
	public int stateGameOver = 3;
	public int stateEnded = 4;
	public int state = stateInit;

	public Point left = new Point(-1, 0);
	public Point right = new Point(1, 0);
	public Point up = new Point(0, -1);
	public Point down = new Point(0, 1);

	public int score = 0;
	/**
	 * Milliseconds between repaint requests; it is read once, when init schedules the timer.
	 */
	public int tickPeriod = 100;

	public GameCanvas() {
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reset() {
		state = stateInit;

		length = 8;
		score = 0;
		// Uses the shared unit points because keyPressed compares directions by identity.
		snake[0] = right;
		lastMove = right;

		// Lays the body along row 10 with the head at the right end: i=1 gives column 16 and i=8
		// gives column 9.
		for (int i = 1; i <= length; i++) {
			snake[i] = new Point(17 - i, 10);
		}

		placeFood();
	}

	private void init() throws Exception {
		// Grid bounds are computed once from the canvas size and rounded down to whole cells. For
		// example, width 176 gives 175 pixels and 35 columns, and height 208 gives 205-20=185
		// pixels and 37 rows, which leaves room for the score line below.
		Renderer.screenWidth = getWidth() - getWidth() % 5;
		Point.maxColumn = Renderer.screenWidth / 5;
		Renderer.screenHeight = getHeight() - getHeight() % 5 - 20;
		Point.maxRow = Renderer.screenHeight / 5;

		reset();

		// Each timer tick triggers one paint, and each paint is one game step, so game speed
		// follows this period.
		new Timer().schedule(new RepaintTask(this), 0, tickPeriod);

		setCommandListener(this);

		addCommand(new Command("Exit", Command.EXIT, 1));
		addCommand(new Command("Replay", Command.OK, 1));
	}

	public void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case UP:
			// Directions are compared by identity with the shared unit points; turning straight
			// back from the last move is refused, however many keys come within one tick.
			if (lastMove != down) {
				snake[0] = up;
			}
			break;
		case LEFT:
			if (lastMove != right) {
				snake[0] = left;
			}
			break;
		case RIGHT:
			if (lastMove != left) {
				snake[0] = right;
			}
			break;
		case DOWN:
			if (lastMove != up) {
				snake[0] = down;
			}
			break;
		default:
			break;
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.EXIT) {
			Snake.quit();
		}
		if (c.getCommandType() == Command.OK) {
			// Setting the state back to init makes the next paint redraw the full screen; the
			// timer keeps running.
			reset();
		}
	}

	protected void paint(Graphics g) {
		if (state == stateInit) {
			Renderer.clear(g);
			Renderer.drawBorder(g);
			Renderer.drawScore(g, this);
			drawFood(g);
			drawSnake(g);

			// Later paints draw incrementally, so they rely on the pixels from this full draw
			// staying on screen.
			state = statePlaying;
		} else if (state == statePlaying) {
			// The old tail is erased and the old head is recoloured before the move, because
			// afterwards those indices hold the new positions.
			g.setColor(Colors.tailColor);
			drawCell(g, snake[length]);

			g.setColor(Colors.snakeBody);
			drawCell(g, snake[1]);
            
			// A collision sets the game-over state here; the banner appears on the next paint.
			moveSnake();
            drawFood(g);
            
            g.setColor(Colors.snakeHead);
			drawCell(g, snake[1]);
            
			Renderer.drawScore(g, this);
		} else if (state == stateGameOver) {
			Renderer.drawGameOver(g, this);
		}
	}

	private int toPixel(int n) {
		// Grid indices start at 1, and pixel 0 is left for the border, so cell 1 starts at pixel 1
		// and cell 3 at pixel 11.
		return (n - 1) * 5 + 1;
	}

	private void drawCell(Graphics g, Point p) {
		g.fillRect(toPixel(p.column), toPixel(p.row), 5, 5);
	}

	private void drawFood(Graphics g) {
		g.setColor(Colors.foodColor);
		drawCell(g, food);
	}

	private void drawSnake(Graphics g) {
		for (int i = 1; i <= length; i++) {
			if (i == 1) {
				g.setColor(Colors.snakeHead);
			} else {
                g.setColor(Colors.snakeBody);
			}

			drawCell(g, snake[i]);
		}
	}

	private void moveSnake() {
        if ((state == stateGameOver) || (state == stateEnded)) {
            return;
        }
        
        // Copies coordinates from the tail toward the head, reusing the Point objects; going head
        // first would give every segment the head's position.
        for (int i = length; i >= 2; i--) {
            snake[i].set(snake[i - 1]);
        }

        // Records the direction actually taken, which keyPressed checks to refuse a reversal.
        lastMove = snake[0];
        // Point wraps values that go past an edge, so the head reappears on the opposite side.
        snake[1].add(snake[0]);

        
		for (int i = 2; i <= length; i++) {
			if (snake[i].sameAs(snake[1])) {
				state = stateGameOver;
			}
		}
        
       
		if (snake[1].sameAs(food)) {
			length++;
			// Doubles the array once the length reaches its capacity, so snake[length] stays in
			// range: at length 100 the array grows to 200.
			if (length == snake.length) {
				Point[] longer = new Point[length * 2];
				System.arraycopy(snake, 0, longer, 0, length);
				snake = longer;
			}
			// The new tail cell gets its real position from the shift on the next move.
			snake[length] = new Point();
            
			score += 10;

			placeFood();
		}
        
	}

	private void placeFood() {
        Random generator = new Random();
        
        // The remainder plus one gives a column in 1..maxColumn; the row is chosen the same way.
        int column = Math.abs(generator.nextInt()) % Point.maxColumn + 1;
        int row = Math.abs(generator.nextInt()) % Point.maxRow + 1;
        
		food.setColumn(column);
		food.setRow(row);
	}
}
