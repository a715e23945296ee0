/*
 * Timer task that asks its canvas to repaint each time the timer fires.
 */
package ZenvoTor;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public class RepaintTask extends TimerTask{
	public Canvas canvas;
	
	public RepaintTask(Canvas canvas){
		this.canvas = canvas;
	}
	
	public void run(){
		canvas.repaint();
	}
}
