/*
 * Holds the RGB colour values used for drawing; the role colours, such as the snake's head and the
 * food, are taken from the base colours.
 */
package ZenvoTor;

public class Colors{
    public static int white = 0xFFFFFF;
    public static int black = 0x000000;
    public static int gray = 0x8E8E8E;
    public static int red = 0xFF0000;
    public static int orange = 0xFF5500;
    
    public static int snakeBody = black;
    public static int snakeHead = gray;
    
    public static int tailColor = white;
    public static int foodColor = red;
}
