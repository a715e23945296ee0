/*
 * Static drawing helpers for the game area, the score strip beneath it and the game-over banner.
 * They share screenWidth and screenHeight, which GameCanvas.init sets from the canvas size.
 * drawGameOver also moves the game to the ended state, so it is painted once.
 */
package ZenvoTor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Renderer{
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static void clear(Graphics g){
        g.setColor(Colors.white);
        // Uses the clip size so that the whole area being repainted is covered.
        g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());         
    }

    private static void drawFrame(Graphics g,int w, int h){
        // Centres a w by h frame in the game area; for the border, w and h are the full area, so
        // the offset is 0.
        int x=(screenWidth-w)/2;
        int y=(screenHeight-h)/2;
        
        g.setColor(Colors.tailColor);
        g.fillRect(x+1,x+1,w-2,h-2);
        
        g.setColor(Colors.black);
        // An outline of w+1 spans w+2 pixels, from 0 to screenWidth+1, just outside the cells on
        // pixels 1..screenWidth.
        g.drawRect(x,y,w+1,h+1);
    }
    
    public static void drawBorder(Graphics g){
        drawFrame(g,screenWidth,screenHeight);
    }

    public static void drawScore(Graphics g,GameCanvas game){
        g.setColor(Colors.white);
        // The score strip is cleared before each redraw, since the text is drawn again every tick.
        g.fillRect(10,screenHeight+6,screenWidth-10,20);

        g.setColor(Colors.black);
        String s="Score: "+String.valueOf(game.score);
        g.drawString(s,10,screenHeight+6,Graphics.TOP | Graphics.LEFT);
    }

    public static void drawGameOver(Graphics g,GameCanvas game){
        Renderer.drawBorder(g);

        Font f=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);
        String s="Game Over";

        g.setColor(Colors.red);
        g.setFont(f);
        g.drawString(s,(screenWidth-f.stringWidth(s))/2,25,Graphics.TOP | Graphics.LEFT);

        f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL);
        s="Powered by MagicCube";

        g.setColor(Colors.black);
        g.setFont(f);
        g.drawString(s,(screenWidth-f.stringWidth(s))/2,55,Graphics.TOP | Graphics.LEFT);
        
        // In the ended state paint draws nothing further until Replay resets the game.
        game.state=game.stateEnded;
    }

    
}
