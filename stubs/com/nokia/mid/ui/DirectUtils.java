/*
 * Stand-in for the Nokia UI API class of the same name, which no registry serves.
 * Only the members that the game calls are here; pixels go through MIDP Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    /** Wraps g: 8888 ARGB pixels are drawn with Graphics.drawRGB. */
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength,
                                   int x, int y, int width, int height, int manipulation, int format) {
                g.drawRGB(pixels, offset, scanlength, x, y, width, height, transparency);
            }
        };
    }
}
