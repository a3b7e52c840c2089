/*
 * Checks SpriteSheet.drawRgbClipped on a new 4 by 4 image clipped to its lower two rows, with a
 * different color for each sprite row. Column 0 must keep the image's initial white in rows 0 and
 * 1 and show sprite rows 2 and 3 below, so the top of the clip cuts rows off rather than shifting
 * the sprite.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteSheetTest {
    @Test
    public void aSpriteCutByTheTopOfTheClipShowsItsLowerRows() throws Exception {
        Host.start();
        int[] rows = {0xff000010, 0xff000020, 0xff000030, 0xff000040};
        int[] pixels = new int[16];
        for (int i = 0; i < 16; i++) {
            pixels[i] = rows[i / 4];
        }
        Image image = Image.createImage(4, 4);
        Graphics g = image.getGraphics();
        g.setClip(0, 2, 4, 2);
        SpriteSheet.drawRgbClipped(g, pixels, 0, 4, 0, 0, 4, 4, true);
        int[] column = new int[4];
        image.getRGB(column, 0, 1, 0, 0, 1, 4);
        assertArrayEquals(new int[] {0xffffffff, 0xffffffff, rows[2], rows[3]}, column);
    }
}
