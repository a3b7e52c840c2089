import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point: creates the game canvas and runs it on its own thread.
 */
public class GloftRF83 extends MIDlet
{
    public static GameCanvas canvas;
    public static GloftRF83  instance;

    // Incremented on each instantiation
    public static long seed = 1161981756646125696L;

    // -----------------------------------------------------------------------
    // Constructor / lifecycle
    // -----------------------------------------------------------------------

    public GloftRF83()
    {
        instance = this;
        ++seed;
    }

    // -----------------------------------------------------------------------
    // MIDlet overrides
    // -----------------------------------------------------------------------

    /** Creates and shows the canvas on first start. */
    public final void startApp()
    {
        // startApp also runs again after pauseApp, so the null check keeps a resume from building
        // a second canvas and starting a second thread on it.
        if (canvas == null)
        {
            // Create the canvas (primary rendering surface)
            canvas = new GameCanvas(this);
            // Activate the canvas
            Display.getDisplay(this).setCurrent(canvas);
            // Run the canvas on its own thread (canvas implements Runnable)
            new Thread(canvas).start();
        }
    }

    /** Called when the MIDlet is paused (e.g. incoming call). */
    public final void pauseApp()
    {
        notifyPaused();
    }

    /** Called when the MIDlet is destroyed. */
    public final void destroyApp(boolean unconditional)
    {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
        // canvas is static, so clearing it lets a later startApp in the same class build a fresh
        // canvas instead of reusing the destroyed one.
        canvas = null;
    }
}
