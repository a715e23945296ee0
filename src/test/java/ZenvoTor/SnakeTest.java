/*
 * Starts the Snake MIDlet once in a headless emulator host and checks it through its display: the
 * splash, the Start command, steering, edge wrapping, eating, collision, Replay and Exit. The game
 * canvas found in the second test is shared by every later test, so their name order matters. Each
 * step waits for the host's event thread or the game's timer before it asserts.
 */
package ZenvoTor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the Snake MIDlet in MicroEmulator's headless host, one host per JVM: the tests run in
 * name order on the one started MIDlet, and Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SnakeTest {

	/**
	 * Set in startHost; every command and key passes through it.
	 */
	private static DisplayAccess display;
	/**
	 * Set by test2 once Start has shown the game canvas; later tests read and change its fields
	 * directly.
	 */
	private static GameCanvas game;

	/** The host and the game's timer run on their own threads: waits a few seconds at most. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 100 polls of 50 ms give about five seconds; the final check fails the test if the
		// condition never held.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Runs a step on the host's event thread, which makes the moves too, and waits for it. */
	private static void onEventThread(Runnable step) throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		// callSerially queues the step behind earlier events, so done is set only after those have
		// run too.
		display.getDisplay().callSerially(() -> {
			step.run();
			done.set(true);
		});
		await(done::get);
	}

	/** Presses a key and waits until the host's event thread has handed it on. */
	private static void press(int action) throws InterruptedException {
		display.keyPressed(game.getKeyCode(action));
		// The empty step returns only once the queued key has been handled, so callers can read
		// snake[0] without racing the event thread.
		onEventThread(() -> { });
	}

	/**
	 * snake[1] is the head and snake[0] the direction; the head is set into a new Point so the
	 * caller holds its own object rather than the array entry.
	 */
	private static Point head() {
		Point p = new Point();
		p.set(game.snake[1]);
		return p;
	}

	private static void awaitMoving() throws InterruptedException {
		Point start = head();
		// Holds only after at least one timer move has changed the head while playing.
		await(() -> game.state == game.statePlaying && !head().sameAs(start));
	}

	/** The score line's pixels once the given scores are drawn there one after another. */
	private static int[] scoreLine(int... scores) {
		int width = Renderer.screenWidth;
		// Tall enough for the rows read below: 20 rows starting at screenHeight + 6 end at
		// screenHeight + 26.
		Image image = Image.createImage(width, Renderer.screenHeight + 26);
		for (int score : scores) {
			game.score = score;
			Renderer.drawScore(image.getGraphics(), game);
		}
		int[] pixels = new int[width * 20];
		image.getRGB(pixels, 0, width, 0, Renderer.screenHeight + 6, width, 20);
		return pixels;
	}

	@BeforeClass
	public static void startHost() {
		System.setProperty("java.awt.headless", "true");
		// Runs the MIDlet with an in-memory record store and the system class loader.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ZenvoTor.Snake" });
		display = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	@Test
	public void test1SplashShowsAndPaints() throws Exception {
		await(() -> display.getCurrent() instanceof SplashCanvas);
		SplashCanvas splash = (SplashCanvas) display.getCurrent();
		splash.paint(Image.createImage(splash.getWidth(), splash.getHeight()).getGraphics());
	}

	@Test
	public void test2StartOpensGameThatMovesOnTimer() throws Exception {
		display.commandAction(new Command("Start", Command.OK, 1), display.getCurrent());
		await(() -> display.getCurrent() instanceof GameCanvas);
		game = (GameCanvas) display.getCurrent();
		awaitMoving();
	}

	@Test
	public void test3ArrowKeysSteerButNotStraightBack() throws Exception {
		press(Canvas.DOWN);
		assertSame(game.down, game.snake[0]);
		awaitMoving();
		press(Canvas.UP);
		assertSame(game.down, game.snake[0]);
		press(Canvas.LEFT);
		assertSame(game.left, game.snake[0]);
		// Two keys between two moves: the second may not turn straight back from the last move.
		awaitMoving();
		// Both keys go in one step, so no timer move can fall between them: DOWN turns off the
		// left move, and RIGHT is refused because the last move was left.
		onEventThread(() -> {
			game.keyPressed(game.getKeyCode(Canvas.DOWN));
			game.keyPressed(game.getKeyCode(Canvas.RIGHT));
		});
		assertSame(game.down, game.snake[0]);
	}

	@Test
	public void test4PointWrapsAtBothEdges() {
		// Adding (1,1) to the last cell gives (1,1), and (-1,-1) goes back, so cells count from 1
		// up to maxColumn and maxRow.
		Point p = new Point(Point.maxColumn, Point.maxRow);
		p.add(new Point(1, 1));
		assertTrue(p.sameAs(new Point(1, 1)));
		p.add(new Point(-1, -1));
		assertTrue(p.sameAs(new Point(Point.maxColumn, Point.maxRow)));
	}

	@Test
	public void test5EatingFoodScoresTenAndGrows() throws Exception {
		int score = game.score;
		int length = game.length;
		Point ahead = head();
		for (int i = 0; i < 3; i++) {
			// Adding the direction three times puts the food three cells ahead of the head.
			ahead.add(game.snake[0]);
		}
		game.food.set(ahead);
		await(() -> game.score != score);
		assertEquals(score + 10, game.score);
		assertEquals(length + 1, game.length);
		// A snake that fills its first 100-entry array eats, grows and moves on.
		onEventThread(() -> {
			// Copies of the tail fill the entries up to index 99, and the food goes one step
			// ahead, so the next move eats at length 99 and must grow to 100.
			for (int i = game.length + 1; i < 100; i++) {
				game.snake[i] = new Point();
				game.snake[i].set(game.snake[game.length]);
			}
			game.length = 99;
			game.food.set(game.snake[1]);
			game.food.add(game.snake[0]);
		});
		await(() -> game.score == score + 20);
		assertEquals(100, game.length);
		awaitMoving();
		// A score drawn over the one before it reads as if drawn alone.
		int[][] lines = new int[2][];
		onEventThread(() -> {
			lines[0] = scoreLine(110);
			lines[1] = scoreLine(100, 110);
		});
		assertArrayEquals(lines[0], lines[1]);
	}

	@Test
	public void test6RunningIntoItselfEndsTheGame() throws Exception {
		// The keys refuse a straight turn back, so the direction is set to run into the body.
		game.snake[0] = new Point(-game.snake[0].column, -game.snake[0].row);
		await(() -> game.state == game.stateEnded);
		Point end = head();
		// 300 ms leaves room for several timer ticks; an unchanged head shows that no moves are
		// made once the game has ended.
		Thread.sleep(300);
		assertEquals(game.stateEnded, game.state);
		assertTrue(end.sameAs(head()));
	}

	@Test
	public void test7ReplayStartsAgain() throws Exception {
		display.commandAction(new Command("Replay", Command.OK, 1), game);
		assertEquals(0, game.score);
		// Replay restores the start: no score, eight cells, heading right.
		assertEquals(8, game.length);
		assertSame(game.right, game.snake[0]);
		awaitMoving();
	}

	@Test
	public void test8ExitEndsTheMidlet() throws Exception {
		display.commandAction(new Command("Exit", Command.EXIT, 1), game);
		// Once the MIDlet has ended, the bridge's current MIDlet is no longer a Snake.
		await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Snake));
	}
}
