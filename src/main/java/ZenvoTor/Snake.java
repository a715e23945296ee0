/*
 * MIDlet that shows the splash screen on start and keeps a static reference to itself, which the
 * static quit and startGame methods use for the canvases.
 */
package ZenvoTor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Snake extends MIDlet {

    private static Snake instance;
    private SplashCanvas splash = new SplashCanvas();

    public Snake() {
    	
        instance = this;
    }

    public void startApp() {

        Display.getDisplay(this).setCurrent(splash);
    }

    public void pauseApp() {

    }

    public void destroyApp(boolean b) {

    }

    public static void quit() {

        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public static void startGame() {
        // Each call builds a fresh canvas, which starts its own repaint timer.
        GameCanvas game = new GameCanvas();
        Display.getDisplay(instance).setCurrent(game);
    }
}
