package ZenvoTor;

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

	private static DisplayAccess display;
	private static GameCanvas game;

	/** The host and the game's timer run on their own threads: waits a few seconds at most. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Presses a key and waits until the host's event thread has handed it on. */
	private static void press(int action) throws InterruptedException {
		AtomicBoolean handled = new AtomicBoolean();
		display.keyPressed(game.getKeyCode(action));
		display.getDisplay().callSerially(() -> handled.set(true));
		await(handled::get);
	}

	private static Point head() {
		Point p = new Point();
		p.set(game.snake[1]);
		return p;
	}

	private static void awaitMoving() throws InterruptedException {
		Point start = head();
		await(() -> game.state == game.statePlaying && !head().sameAs(start));
	}

	@BeforeClass
	public static void startHost() {
		System.setProperty("java.awt.headless", "true");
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
		press(Canvas.UP);
		assertSame(game.down, game.snake[0]);
		// A turn within the same tick as the last one could still take the snake straight back.
		awaitMoving();
		press(Canvas.LEFT);
		assertSame(game.left, game.snake[0]);
	}

	@Test
	public void test4PointWrapsAtBothEdges() {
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
			ahead.add(game.snake[0]);
		}
		game.food.set(ahead);
		await(() -> game.score != score);
		assertEquals(score + 10, game.score);
		assertEquals(length + 1, game.length);
	}

	@Test
	public void test6RunningIntoItselfEndsTheGame() throws Exception {
		// The keys refuse a straight turn back, so the direction is set to run into the body.
		game.snake[0] = new Point(-game.snake[0].column, -game.snake[0].row);
		await(() -> game.state == game.stateEnded);
		Point end = head();
		Thread.sleep(300);
		assertEquals(game.stateEnded, game.state);
		assertTrue(end.sameAs(head()));
	}

	@Test
	public void test7ReplayStartsAgain() throws Exception {
		display.commandAction(new Command("Replay", Command.OK, 1), game);
		assertEquals(0, game.score);
		assertEquals(8, game.length);
		assertSame(game.right, game.snake[0]);
		awaitMoving();
	}

	@Test
	public void test8ExitEndsTheMidlet() throws Exception {
		display.commandAction(new Command("Exit", Command.EXIT, 1), game);
		await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Snake));
	}
}
