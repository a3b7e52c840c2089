/*
 * Stand-in for the outside "more games" portal component, which is not part of this game
 * and which no registry serves. It shows a plain panel and hands control back on BACK.
 */
import javax.microedition.lcdui.Graphics;

public class InputDialog {
    /** Key codes the game passes in: 25 select, 21 up, 32 down, 23 left, 24 right, 26 back. */
    public static final int KEY_BACK = 26;

    /** Returns true when the portal is left and the game takes over again. */
    public static boolean handleKey(int keyCode) {
        return keyCode == KEY_BACK;
    }

    public static void paint(Graphics g) {
        g.setClip(0, 0, 360, 360);
        g.setColor(0x202020);
        g.fillRect(0, 0, 360, 360);
        g.setColor(0xFFFFFF);
        g.drawString("More games", 120, 150, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Back", 213, 359, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
