/*
 * Start screen that draws a splash image centred on a white background. Its Start and Exit
 * commands call the MIDlet's static startGame and quit methods.
 */
package ZenvoTor;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements CommandListener {

	public SplashCanvas() {
		try {
			initCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCommands() throws Exception {
		setCommandListener(this);
		addCommand(new Command("Start", Command.OK, 1));
		addCommand(new Command("Exit", Command.EXIT, 1));
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.EXIT) {
			Snake.quit();
		}
		if (c.getCommandType() == Command.OK) {
			// Start creates a new game canvas each time it is chosen.
			Snake.startGame();
		}
	}

	protected void paint(Graphics g) {
		Image image = null;

		Renderer.clear(g);

		try {
			// The image is loaded from the application's resources on every paint.
			image = Image.createImage("/ZenvoTor/Splash.png");
		} catch (IOException e) {
		}

		g.drawImage(image, (g.getClipWidth() - image.getWidth()) / 2,
				(g.getClipHeight() - image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}
}
