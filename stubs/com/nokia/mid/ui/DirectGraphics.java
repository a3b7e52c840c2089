/*
 * Stand-in for the Nokia UI API class of the same name, which no registry serves.
 * Only the members that the game calls are here; pixels go through MIDP Graphics.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
    int TYPE_INT_8888_ARGB = 8888;

    void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength,
                    int x, int y, int width, int height, int manipulation, int format);
}
