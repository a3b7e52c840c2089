/*
 * Loads a packed sprite sheet of frames, parts, groups and animation sequences, turns its
 * run-length pixel bytes into colors through palettes, and draws it with mirroring. load reads a
 * length-prefixed blob and parse fills the public arrays from it; buildImages can then turn
 * decoded frames into cached Images for each palette. Drawing runs from sequence step to group to
 * parts to frame: each level shifts the position and XORs its own flip bits into the flags.
 * drawFrame then either draws a cached Image with a transform, or decodes pixels into the shared
 * static buffer and blits them with clipping. paletteIndex is shared state read by getPixels and
 * drawFrame; buildImages changes it for the length of a build and then restores it.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
    /**
     * Maps the flip bits to MIDP Sprite transform constants for Graphics.drawRegion: index 1
     * (horizontal) gives 2, the mirror; index 2 (vertical) gives 1, mirror plus rotate 180; index
     * 3 gives 3, rotate 180.
     */
    public static final int[] flipTable = { 0, 2, 1, 3, 5, 7, 4, 6 };
    /**
     * parse only reads this field; the value 15 makes it skip the palette bytes instead of
     * building palettes.
     */
    public int format;
    public int frameCount;
    public byte[] widths;
    public byte[] heights;
    public byte[] partCounts;
    /**
     * Index of each group's first part, counted in parts; drawPart multiplies the sum by four to
     * reach partCoords.
     */
    public short[] partOffsets;
    /**
     * Four bytes per group: signed left and top, then unsigned width and height, as read by
     * computeBounds.
     */
    public byte[] groupBounds;
    /**
     * Four values per part: frame low byte, x offset, y offset, and an attribute byte whose low
     * four bits are XORed into the flags and whose top two bits become frame bits 8 and 9.
     */
    public short[] partCoords;
    public byte[] sequenceLengths;
    public short[] sequenceOffsets;
    /**
     * Five bytes per step: byte 0 is the group low byte, bytes 2 and 3 are signed x and y offsets,
     * and byte 4 holds flip bits and group high bits laid out like the part attributes.
     */
    public byte[] sequenceData;
    public int[][] palettes;
    public int paletteCount;
    /**
     * Chooses both the palette row and the imageCache row; drawGroup clears bit 0x80 before every
     * group draw.
     */
    public int paletteIndex;
    public short pixelFormat;
    /**
     * Used only by pixel format 25840, where each byte splits into a palette index (code &
     * indexMask) and a run field (code >> indexShift).
     */
    public int indexMask;
    public int indexShift;
    public byte[] pixelData;
    /**
     * Start of each frame's bytes inside pixelData, built by parse as a running sum of the size
     * prefixes.
     */
    public int[] pixelOffsets;
    /**
     * Indexed by palette, then frame; frames never built stay null and drawFrame decodes those on
     * every draw.
     */
    public Image[][] imageCache;
    /**
     * While nonzero, drawWithFlags keeps the caller's clip instead of resetting it to the full
     * 360-by-360 area.
     */
    public static int clipState = 0;
    /**
     * Doubles every horizontal offset in drawSequence and drawPart; vertical offsets and
     * computeSequenceBounds are not affected.
     */
    public boolean doubleCoords;
    /**
     * Shared output of decodePixels, reused by every sheet; its default size fits frames of up to
     * 5120 pixels.
     */
    public static int[] pixelBuffer = new int[5120];
    public static SpriteSheet[] pool;

    /**
     * Drops every parsed array so memory can be reclaimed; frameCount becomes 0 so buildImages
     * returns at once, and drawSequence returns because sequenceLengths is null, until load or
     * parse runs again. paletteCount, pixelFormat and paletteIndex keep their old values.
     */
    public final void release() {
        this.widths = null;
        this.heights = null;
        this.frameCount = 0;
        this.partCounts = null;
        this.partOffsets = null;
        this.groupBounds = null;
        this.partCoords = null;
        this.sequenceLengths = null;
        this.sequenceOffsets = null;
        this.sequenceData = null;
        if (this.palettes != null) {
            for (int i = 0; i < this.palettes.length; ++i) {
                this.palettes[i] = null;
            }
            this.palettes = null;
        }
        this.pixelData = null;
        this.pixelOffsets = null;
        this.imageCache = null;
    }
    
    /**
     * Reads a little-endian int byte count, then that many bytes, and parses them from offset 0;
     * any exception, including a missing resource, is swallowed and the sheet stays partly filled
     * or empty.
     */
    public final void load(final int id) {
        try {
            final PackedResourceReader reader = new PackedResourceReader(GameCanvas.resourceName(id));
            final byte[] data = new byte[reader.readIntLE()];
            reader.readFully(data);
            this.parse(data, 0);
            reader.close();
            // When caching is on, palette 0 images are prebuilt for every frame, except for the
            // ids named here and ids 42 to 52, which keep decoding at draw time.
            if (GameCanvas.cacheImages != 0) {
                if (id == GameCanvas.SPRITE_TROPHIES || id == 12 || id == 13) {
                    for (int i = 0; i < this.palettes.length; ++i) {}
                }
                else if (id != GameCanvas.SPRITE_FLAGS && id != 14 && id != GameCanvas.SPRITE_HUD && id != GameCanvas.SPRITE_MENU_CHARACTER && (id < 42 || id > 52)) {
                    this.buildImages(0, 0, -1, -1);
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Reads little-endian fields in a fixed order: two skipped bytes, 32-bit flags, frames, parts,
     * groups, sequence steps, sequences, then palettes and pixels only when there are frames. Each
     * count is 16 bits, and a zero count leaves that count's arrays as they were rather than
     * clearing them. An array overrun ends parsing through the catch with the fields filled up to
     * that point.
     */
    public final void parse(final byte[] data, int index) {
        try {
            GameCanvas.collectGarbage();
            index += 2;
            final int flags = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8) + ((data[index++] & 0xFF) << 16) + ((data[index++] & 0xFF) << 24);
            this.frameCount = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
            if (this.frameCount > 0) {
                this.widths = new byte[this.frameCount];
                this.heights = new byte[this.frameCount];
                for (int i = 0; i < this.frameCount; ++i) {
                    this.widths[i] = data[index++];
                    this.heights[i] = data[index++];
                }
            }
            final int partCount = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
            if (partCount > 0) {
                // Without flag 0x400 every value is one signed byte widened to short, so offsets
                // range from -128 to 127 and readers recover frame and attribute bytes with &
                // 0xFF.
                if ((flags & 0x400) == 0x0) {
                    this.partCoords = new short[partCount << 2];
                    for (int j = 0; j < this.partCoords.length; ++j) {
                        this.partCoords[j] = data[index++];
                    }
                }
                else {
                    // wide layout: 16-bit offsets between the frame and attribute bytes
                    this.partCoords = new short[partCount << 2];
                    for (int k = 0; k < this.partCoords.length; k += 4) {
                        this.partCoords[k] = data[index++];
                        this.partCoords[k + 1] = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8));
                        this.partCoords[k + 2] = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8));
                        this.partCoords[k + 3] = data[index++];
                    }
                }
            }
            final int groupCount = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
            if (groupCount > 0) {
                this.partCounts = new byte[groupCount];
                this.partOffsets = new short[groupCount];
                for (int l = 0; l < groupCount; ++l) {
                    this.partCounts[l] = data[index++];
                    this.partOffsets[l] = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8));
                }
                // Bounds follow the part table directly, four bytes per group, in group order.
                final int boundsBytes = groupCount << 2;
                this.groupBounds = new byte[boundsBytes];
                for (int b = 0; b < boundsBytes; ++b) {
                    this.groupBounds[b] = data[index++];
                }
            }
            final int sequenceEntryCount = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
            if (sequenceEntryCount > 0) {
                // Steps are copied verbatim, five bytes each; getSequenceFrame,
                // computeSequenceBounds and drawSequence index them as (sequenceOffsets[s] + step)
                // * 5.
                this.sequenceData = new byte[sequenceEntryCount * 5];
                System.arraycopy(data, index, this.sequenceData, 0, this.sequenceData.length);
                index += this.sequenceData.length;
            }
            final int sequenceCount = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
            if (sequenceCount > 0) {
                this.sequenceLengths = new byte[sequenceCount];
                this.sequenceOffsets = new short[sequenceCount];
                for (int s = 0; s < sequenceCount; ++s) {
                    this.sequenceLengths[s] = data[index++];
                    this.sequenceOffsets[s] = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8));
                }
            }
            // A sheet without frames ends here, so palettes, pixelFormat and pixelData keep
            // whatever they held.
            if (this.frameCount <= 0) {
                GameCanvas.collectGarbage();
                return;
            }
            final short paletteFormat = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8));
            this.paletteCount = (data[index++] & 0xFF);
            final int colorCount = data[index++] & 0xFF;
            // Format 15 skips four bytes per color for every palette, so no palettes are built.
            if (this.format == 15) {
                index += this.paletteCount * colorCount * 4;
            }
            else {
                this.palettes = new int[this.paletteCount][];
                for (int p = 0; p < this.paletteCount; ++p) {
                    this.palettes[p] = new int[colorCount];
                    // Colors are read as 32-bit little-endian ARGB only for palette format -30584;
                    // with any other value each palette stays all zero and no color bytes are
                    // consumed.
                    if (paletteFormat == -30584) {
                        for (int c = 0; c < colorCount; ++c) {
                            this.palettes[p][c] = ((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8) + ((data[index++] & 0xFF) << 16) + ((data[index++] & 0xFF) << 24));
                        }
                    }
                }
            }
            if ((this.pixelFormat = (short)((data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8))) == 25840) {
                // bits needed for a palette index; the remaining high bits hold the run length
                int remaining = colorCount - 1;
                this.indexMask = 1;
                this.indexShift = 0;
                while (remaining != 0) {
                    ++this.indexShift;
                    this.indexMask <<= 1;
                    remaining >>= 1;
                }
                --this.indexMask;
            }
            // The first pass walks the size prefixes with its own cursor only to total them and
            // record each frame's start, so pixelData is allocated once; the second pass copies
            // the bytes after each prefix. Sizes 10 and 6 give offsets 0 and 10 and a 16-byte
            // array.
            if (this.frameCount > 0) {
                this.pixelOffsets = new int[this.frameCount];
                int cursor = index;
                int totalSize = 0;
                for (int f = 0; f < this.frameCount; ++f) {
                    final int size = (data[cursor++] & 0xFF) + ((data[cursor++] & 0xFF) << 8);
                    this.pixelOffsets[f] = totalSize;
                    cursor += size;
                    totalSize += size;
                }
                this.pixelData = new byte[totalSize];
                for (int f = 0; f < this.frameCount; ++f) {
                    final int size = (data[index++] & 0xFF) + ((data[index++] & 0xFF) << 8);
                    System.arraycopy(data, index, this.pixelData, this.pixelOffsets[f], size);
                    index += size;
                }
            }
            GameCanvas.collectGarbage();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Fills imageCache[palette] for frames first through last inclusive, where last -1 means the
     * final frame. With source at or above 0 it shares the Image objects already cached for that
     * palette instead of decoding, which needs imageCache[source] to exist. Otherwise each frame
     * is decoded unflipped with palette as the temporary paletteIndex. palette and source must
     * both be below paletteCount, the outer length of the cache.
     */
    public final void buildImages(final int palette, final int first, final int last, final int source) {
        if (this.frameCount == 0) {
            return;
        }
        int end = last;
        if (end == -1) {
            end = this.frameCount - 1;
        }
        if (this.imageCache == null) {
            this.imageCache = new Image[this.paletteCount][];
        }
        if (this.imageCache[palette] == null) {
            this.imageCache[palette] = new Image[this.frameCount];
        }
        if (source >= 0) {
            for (int i = first; i <= end; ++i) {
                this.imageCache[palette][i] = this.imageCache[source][i];
            }
            GameCanvas.collectGarbage();
            return;
        }
        final int paletteIndex = this.paletteIndex;
        this.paletteIndex = palette;
        GameCanvas.collectGarbage();
        for (int j = first; j <= end; ++j) {
            final int width = this.widths[j] & 0xFF;
            final int height = this.heights[j] & 0xFF;
            // Frames of zero width or height keep a null cache entry, so drawFrame returns early
            // for them.
            if (width > 0 && height > 0) {
                final int[] pixels = this.getPixels(j, 0);
                if (pixels != null) {
                    // Any pixel whose alpha byte is not 0xFF makes the image keep alpha; fully
                    // opaque frames are created without alpha processing.
                    int hasAlpha = 0;
                    for (int pixelCount = width * height, k = 0; k < pixelCount; ++k) {
                        if ((pixels[k] & 0xFF000000) != 0xFF000000) {
                            hasAlpha = 1;
                            break;
                        }
                    }
                    // createRGBImage copies the pixels, so the next frame's decode into the shared
                    // buffer does not change this image.
                    this.imageCache[palette][j] = Image.createRGBImage(pixels, width, height, hasAlpha != 0);
                }
            }
        }
        GameCanvas.collectGarbage();
        // Restoring the saved index keeps later draws on the palette that was selected before the
        // build.
        this.paletteIndex = paletteIndex;
        GameCanvas.collectGarbage();
    }
    
    public final int getSequenceLength(final int sequence) {
        return this.sequenceLengths[sequence] & 0xFF;
    }
    
    public final int getWidth(final int frame) {
        return this.widths[frame] & 0xFF;
    }
    
    public final int getHeight(final int frame) {
        return this.heights[frame] & 0xFF;
    }
    
    public final int getGroupWidth(final int group) {
        return this.groupBounds[group * 4 + 2] & 0xFF;
    }
    
    public final int getGroupHeight(final int group) {
        return this.groupBounds[group * 4 + 3] & 0xFF;
    }
    
    /**
     * Returns only byte 0 of the step's entry, without the two high group bits that drawSequence
     * takes from the attribute byte.
     */
    public final int getSequenceFrame(final int sequence, final int step) {
        return this.sequenceData[(this.sequenceOffsets[sequence] + step) * 5] & 0xFF;
    }
    
    /**
     * Fills bounds with the on-screen x, y, width and height of a sequence step's group. The
     * step's own offsets are applied only when flags has bit 0x20, with the sign set by the flip
     * bits, and they are never doubled; the step's attribute flip bits are XORed in before
     * computeBounds. step is not clamped here.
     */
    public final void computeSequenceBounds(final int[] bounds, final int sequence, final int step, final int x, final int y, final int flags, int offsetX, int offsetY) {
        final int entry = (this.sequenceOffsets[sequence] + step) * 5;
        final int groupLow = this.sequenceData[entry] & 0xFF;
        final int group = groupLow | (this.sequenceData[entry + 4] & 0xC0) << 2;
        if ((flags & 0x20) != 0x0) {
            if ((flags & 0x1) != 0x0) {
                offsetX += this.sequenceData[entry + 2];
            }
            else {
                offsetX -= this.sequenceData[entry + 2];
            }
            if ((flags & 0x2) != 0x0) {
                offsetY += this.sequenceData[entry + 3];
            }
            else {
                offsetY -= this.sequenceData[entry + 3];
            }
        }
        this.computeBounds(bounds, group, x, y, flags ^ (this.sequenceData[entry + 4] & 0xF), offsetX, offsetY);
    }
    
    /**
     * Mirrors the group's box around x and y for each set flip bit. Example: left -5, width 20, x
     * 100, zero offsets: unflipped, offsetX is 5 and the box spans 95 to 115; with bit 0x1,
     * offsetX is 15 and it spans 85 to 105. Shifting left by 8 and back cancels out, so the
     * results are plain pixels.
     */
    public final void computeBounds(final int[] bounds, final int group, final int x, final int y, final int flags, int offsetX, int offsetY) {
        final int fixedX = x << 8;
        final int fixedY = y << 8;
        int pos = group << 2;
        final byte left = this.groupBounds[pos++];
        final byte top = this.groupBounds[pos++];
        final int width = this.groupBounds[pos++] & 0xFF;
        final int height = this.groupBounds[pos] & 0xFF;
        if ((flags & 0x1) != 0x0) {
            offsetX += left + width;
        }
        else {
            offsetX -= left;
        }
        if ((flags & 0x2) != 0x0) {
            offsetY += top + height;
        }
        else {
            offsetY -= top;
        }
        bounds[0] = fixedX - (offsetX << 8);
        bounds[1] = fixedY - (offsetY << 8);
        bounds[2] = width << 8;
        bounds[3] = height << 8;
        for (int i = 0; i < 4; ++i) {
            bounds[i] >>= 8;
        }
    }
    
    public final void drawSequence(final Graphics graphics, final int sequence, final int step, final int x, final int y, final int flags, int offsetX, int offsetY) {
        if (this.sequenceLengths == null) {
            return;
        }
        int frameStep = step;
        // A step past the end is clamped to the last step; negative steps are not checked.
        if (frameStep >= this.sequenceLengths[sequence]) {
            frameStep = this.sequenceLengths[sequence] - 1;
        }
        final int entry = (this.sequenceOffsets[sequence] + frameStep) * 5;
        final int groupLow = this.sequenceData[entry] & 0xFF;
        final int group = groupLow | (this.sequenceData[entry + 4] & 0xC0) << 2;
        // Offsets are added when flipped and subtracted otherwise, and the group is drawn at x -
        // offsetX, so an x offset of 4 draws at x + 4 unflipped and at x - 4 mirrored.
        if ((flags & 0x1) != 0x0) {
            offsetX += (this.doubleCoords ? (this.sequenceData[entry + 2] << 1) : this.sequenceData[entry + 2]);
        }
        else {
            offsetX -= (this.doubleCoords ? (this.sequenceData[entry + 2] << 1) : this.sequenceData[entry + 2]);
        }
        if ((flags & 0x2) != 0x0) {
            offsetY += this.sequenceData[entry + 3];
        }
        else {
            offsetY -= this.sequenceData[entry + 3];
        }
        this.drawGroup(graphics, group, x - offsetX, y - offsetY, flags ^ (this.sequenceData[entry + 4] & 0xF), offsetX, offsetY);
    }
    
    /**
     * Parts are drawn in stored order, so later parts cover earlier ones.
     */
    public final void drawGroup(final Graphics graphics, final int group, final int x, final int y, final int flags, final int offsetX, final int offsetY) {
        final int partCount = this.partCounts[group] & 0xFF;
        // Clears bit 0x80 so that 0x81, for example, selects palette row 1 in drawFrame and
        // getPixels.
        this.paletteIndex &= 0xFFFFFF7F;
        for (int i = 0; i < partCount; ++i) {
            this.drawPart(graphics, group, i, x, y, flags, offsetX, offsetY);
        }
    }
    
    public final void drawPart(final Graphics graphics, final int group, final int part, final int x, final int y, final int flags, final int offsetX, final int offsetY) {
        // The sum is taken before the shift, since + binds tighter than <<.
        final int entry = this.partOffsets[group] + part << 2;
        final int attributes = this.partCoords[entry + 3] & 0xFF;
        // Attribute bits 6 and 7 become frame bits 8 and 9, so frames up to 1023 can be addressed.
        final int frame = (this.partCoords[entry] & 0xFF) | (attributes & 0xC0) << 2;
        int drawX;
        if ((flags & 0x1) != 0x0) {
            drawX = x - (this.doubleCoords ? (this.partCoords[entry + 1] << 1) : this.partCoords[entry + 1]);
        }
        else {
            drawX = x + (this.doubleCoords ? (this.partCoords[entry + 1] << 1) : this.partCoords[entry + 1]);
        }
        int drawY;
        if ((flags & 0x2) != 0x0) {
            drawY = y - this.partCoords[entry + 2];
        }
        else {
            drawY = y + this.partCoords[entry + 2];
        }
        // Subtracting the width makes a flip mirror the whole frame: x 100, offset 10, width 16
        // covers columns 110 to 125 unflipped and 74 to 89 flipped.
        if ((flags & 0x1) != 0x0) {
            drawX -= (this.widths[frame] & 0xFF);
        }
        if ((flags & 0x2) != 0x0) {
            drawY -= (this.heights[frame] & 0xFF);
        }
        this.drawFrame(graphics, frame, drawX, drawY, flags ^ (attributes & 0xF));
    }

    /**
     * Works in place on a row-major width-by-height array: bit 0x1 reverses each row and bit 0x2
     * swaps rows top to bottom, so both together give a 180-degree turn; the middle column or row
     * of an odd size stays put.
     */
    public static final void flipPixels(final int[] pixels, final int width, final int height, final int flags) {
        final int halfWidth = width / 2;
        final int halfHeight = height / 2;
        if ((flags & 0x1) != 0x0) {
            for (int i = 0; i < height; ++i) {
                for (int j = 0; j < halfWidth; ++j) {
                    final int swap = pixels[i * width + j];
                    pixels[i * width + j] = pixels[i * width + width - 1 - j];
                    pixels[i * width + width - 1 - j] = swap;
                }
            }
        }
        if ((flags & 0x2) != 0x0) {
            for (int k = 0; k < width; ++k) {
                for (int l = 0; l < halfHeight; ++l) {
                    final int swap = pixels[k + l * width];
                    pixels[k + l * width] = pixels[k + (height - 1 - l) * width];
                    pixels[k + (height - 1 - l) * width] = swap;
                }
            }
        }
    }
    
    /**
     * Skips empty frames and frames wholly outside 0 to 359 on either axis. Without a cached image
     * it decodes into the shared buffer and draws at once with alpha; with one it draws the whole
     * image with the transform from flipTable and anchor 0, which MIDP treats as top-left. Bit 0x4
     * only affects cached images.
     */
    public final void drawFrame(final Graphics graphics, final int frame, final int x, final int y, final int flags) {
        final int width = this.widths[frame] & 0xFF;
        final int height = this.heights[frame] & 0xFF;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (x + width < 0 || x >= 360) {
            return;
        }
        if (y + height < 0 || y >= 360) {
            return;
        }
        Image image = null;
        if (this.imageCache != null && this.imageCache[this.paletteIndex] != null) {
            image = this.imageCache[this.paletteIndex][frame];
        }
        if (image == null) {
            final int[] pixels = this.getPixels(frame, flags);
            // Decoding format 25840 already mirrors rows when bit 0x1 is set, so only the vertical
            // bit is applied afterwards; other formats get both bits here.
            if (this.pixelFormat == 25840) {
                flipPixels(pixels, width, height, flags & 0x2);
            }
            else {
                flipPixels(pixels, width, height, flags & 0x3);
            }
            drawRgbClipped(graphics, pixels, 0, width, x, y, width, height, true);
        }
        else {
            drawRegion(graphics, image, 0, 0, width, height, flipTable[flags & 0x7], x, y, 0);
        }
    }

    /**
     * With graphicsMode 1 it clips to the fixed 360 square by moving offset into the source and
     * draws through DirectGraphics.drawPixels as ARGB 8888 with no manipulation. Otherwise it
     * clips against the Graphics clip rectangle by copying the visible part into new arrays and
     * calling drawRGB.
     */
    public static final void drawRgbClipped(final Graphics graphics, final int[] pixels, int offset, final int scanlength, int x, int y, int width, int height, final boolean processAlpha) {
        if (GameCanvas.graphicsMode == 1) {
            // Example: x -5 with width 20 moves offset by 5 and draws 15 columns from x 0.
            if (x < 0) {
                offset -= x;
                width += x;
                x = 0;
            }
            if (y < 0) {
                offset -= y * scanlength;
                height += y;
                y = 0;
            }
            if (x + width >= 360) {
                width = 360 - x;
            }
            if (y + height >= 360) {
                height = 360 - y;
            }
            if (width > 0 && height > 0) {
                final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
                directGraphics.drawPixels(pixels, processAlpha, offset, scanlength, x, y, width, height, 0, DirectGraphics.TYPE_INT_8888_ARGB);
            }
            return;
        }
        // This path reads source rows with a stride of width.
        int visibleHeight = height;
        int visibleWidth = width;
        int[] cropped = null;
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        if (x >= clipX + clipWidth) {
            return;
        }
        if (y > clipY + clipHeight) {
            return;
        }
        // crop the parts that lie left of or above the clip
        if (x >= clipX && y >= clipY) {
            cropped = pixels;
        }
        else if (x < clipX && y >= clipY) {
            if (width + x < clipX) {
                return;
            }
            visibleWidth = width - (clipX - x);
            cropped = new int[visibleWidth * visibleHeight];
            for (int i = 0; i < visibleHeight; ++i) {
                System.arraycopy(pixels, clipX - x + i * width, cropped, i * visibleWidth, visibleWidth);
            }
            x = clipX;
        }
        else if (x >= clipX && y < clipY) {
            if (height + y < clipY) {
                return;
            }
            visibleHeight = height - (clipY - y);
            cropped = new int[visibleWidth * visibleHeight];
            System.arraycopy(pixels, (clipY - y) * width, cropped, 0, cropped.length);
            y = clipY;
        }
        else if (x < clipX && y < clipY) {
            // Example: x three columns left of clipX, y two rows above clipY, width 10:
            // visibleWidth is 7, visibleHeight is height - 2, and row j copies from column 3 of
            // source row j + 2.
            if (width + x < clipX || height + y < clipY) {
                return;
            }
            visibleWidth = width - (clipX - x);
            visibleHeight = height - (clipY - y);
            cropped = new int[visibleWidth * visibleHeight];
            for (int j = 0; j < visibleHeight; ++j) {
                System.arraycopy(pixels, clipX - x + (j + (clipY - y)) * width, cropped, j * visibleWidth, visibleWidth);
            }
            x = clipX;
            y = clipY;
        }
        // Right and bottom overhang is trimmed next, copying into rows of drawWidth.
        int drawWidth = visibleWidth;
        int drawHeight = visibleHeight;
        if (x + visibleWidth > clipX + clipWidth) {
            drawWidth = visibleWidth - (x + visibleWidth - (clipX + clipWidth));
        }
        if (y + visibleHeight > clipY + clipHeight) {
            drawHeight = visibleHeight - (y + visibleHeight - (clipY + clipHeight));
        }
        final int[] clipped = new int[drawWidth * drawHeight];
        for (int k = 0; k < drawHeight; ++k) {
            System.arraycopy(cropped, k * visibleWidth, clipped, k * drawWidth, drawWidth);
        }
        try {
            // offset skips whole rows: offset - offset % drawWidth rounds down to a row start and
            // the height drops by the rows skipped. An offset at or past the array draws nothing,
            // and exceptions from drawRGB are ignored.
            if (offset < clipped.length) {
                graphics.drawRGB(clipped, offset - offset % drawWidth, drawWidth, x, y, drawWidth, drawHeight - offset / drawWidth, true);
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Decodes with the current paletteIndex, which must be below paletteCount with palettes built.
     */
    public final int[] getPixels(final int frame, final int flags) {
        return this.decodePixels(frame, flags, this.palettes[this.paletteIndex]);
    }
    
    /**
     * Expands a frame's run-length bytes into ARGB ints in row-major order and returns the shared
     * static buffer, or null when pixel data or the palette is missing. The next decode overwrites
     * the result, so callers must use it first, and entries past width times height hold old data.
     * Bit 0x1 matters only for format 25840; any other pixelFormat leaves the buffer contents as
     * they were.
     */
    public final int[] decodePixels(final int frame, final int flags, final int[] palette) {
        if (this.pixelData != null && this.pixelOffsets != null) {
            int width = this.widths[frame] & 0xFF;
            int remaining = this.heights[frame] & 0xFF;
            // A frame over 5120 pixels gets a bigger buffer only for this decode: the static field
            // returns to a fresh 5120-int array at the end while the local reference still returns
            // the big one.
            if (width * remaining > SpriteSheet.pixelBuffer.length) {
                SpriteSheet.pixelBuffer = new int[width * remaining];
            }
            final int[] pixelBuffer = SpriteSheet.pixelBuffer;
            if (palette == null) {
                return null;
            }
            final byte[] pixelData = this.pixelData;
            int pos = this.pixelOffsets[frame];
            int out = 0;
            remaining *= width;
            if (this.pixelFormat == 25840) {
                // each byte packs a palette index (low bits) and a run length (high bits)
                if ((flags & 0x1) == 0x0) {
                    while (out < remaining) {
                        final int code = pixelData[pos++] & 0xFF;
                        final int color = palette[code & this.indexMask];
                        // The loop writes run + 1 pixels, so a run field of 0 still writes one;
                        // 0x35 with shift 4 writes four pixels of palette[5].
                        int run = code >> this.indexShift;
                        while (run-- >= 0) {
                            pixelBuffer[out++] = color;
                        }
                    }
                }
                else {
                    // mirrored horizontally: fill each row from its right end
                    int column = width;
                    // Runs may cross row ends: with width 4, a three-pixel run fills columns 3, 2
                    // and 1, and the next two-pixel run fills column 0, wraps to the next row and
                    // fills its column 3. remaining counts pixels down, so the loop stops once
                    // every pixel is placed.
                    while (remaining > 0) {
                        final int code = pixelData[pos++] & 0xFF;
                        final int color = palette[code & this.indexMask];
                        int run = code >> this.indexShift;
                        remaining -= run + 1;
                        while (run-- >= 0) {
                            --column;
                            pixelBuffer[out + column] = color;
                            if (column <= 0) {
                                column = width;
                                out += width;
                            }
                        }
                    }
                }
            }
            else if (this.pixelFormat == 10225) {
                // bytes above 127 start a run of one color, others are single palette indices
                while (out < remaining) {
                    int code;
                    // Example: 0x85 0x02 writes five pixels of palette[2], 0x07 writes one pixel
                    // of palette[7], and 0x80 followed by an index writes nothing.
                    if ((code = (pixelData[pos++] & 0xFF)) > 127) {
                        code -= 128;
                        final int color = palette[pixelData[pos++] & 0xFF];
                        while (code-- > 0) {
                            pixelBuffer[out++] = color;
                        }
                    }
                    else {
                        pixelBuffer[out++] = palette[code];
                    }
                }
            }
            else if (this.pixelFormat == 22258) {
                // bytes above 127 start a block of literal indices, others a run of one color
                while (out < remaining) {
                    int code;
                    // Example: 0x82 0x01 0x04 writes palette[1] then palette[4], and 0x03 0x07
                    // writes three pixels of palette[7]; a zero count still consumes its index
                    // byte.
                    if ((code = (pixelData[pos++] & 0xFF)) > 127) {
                        code -= 128;
                        while (code-- > 0) {
                            pixelBuffer[out++] = palette[pixelData[pos++] & 0xFF];
                        }
                    }
                    else {
                        final int color = palette[pixelData[pos++] & 0xFF];
                        while (code-- > 0) {
                            pixelBuffer[out++] = color;
                        }
                    }
                }
            }
            if (5120 < SpriteSheet.pixelBuffer.length) {
                SpriteSheet.pixelBuffer = new int[5120];
            }
            return pixelBuffer;
        }
        return null;
    }
    
    /**
     * Draws a group directly, without sequence offsets, with flipX and flipY mapped to bits 0x1
     * and 0x2. In game state 104 the clip is the band from y 30 to 289; otherwise it resets to the
     * full square only when clipState is 0.
     */
    public final void drawWithFlags(final Graphics graphics, final int x, final int y, final boolean flipX, final boolean flipY, final int group, final int ignored) {
        int flags = 0;
        flags |= (flipX ? 1 : 0);
        flags |= (flipY ? 2 : 0);
        if (GameCanvas.gameState == 104) {
            graphics.setClip(0, 30, 360, 260);
        }
        else if (SpriteSheet.clipState == 0) {
            graphics.setClip(0, 0, 360, 360);
        }
        this.drawGroup(graphics, group, x, y, flags, 0, 0);
    }
    
    /**
     * Same band in game state 104, but otherwise always resets to the full square regardless of
     * clipState, then draws the sequence step with zero extra offsets.
     */
    public final void drawClipped(final Graphics graphics, final int sequence, final int step, final int x, final int y, final int flags, final int ignored) {
        if (GameCanvas.gameState == 104) {
            graphics.setClip(0, 30, 360, 260);
        }
        else {
            graphics.setClip(0, 0, 360, 360);
        }
        this.drawSequence(graphics, sequence, step, x, y, flags, 0, 0);
    }

    /**
     * Hands straight to Graphics.drawRegion; drawFrame supplies the transform from flipTable.
     */
    public static final void drawRegion(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int transform, final int x, final int y, final int anchor) {
        graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }
}
