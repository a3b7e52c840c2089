import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game canvas: loop, keys, screens, resources and the game's rules.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    // =======================================================================
    // Core canvas, loop, keys, utilities
    // =======================================================================

    // Current 2D target, frame counter, top-level state, full-redraw request
    public static Graphics graphics;
    public static int      frameCounter;
    public static int      gameState;
    public static boolean  needsRedraw;

    // Key latches (bit masks, see the key table): newly pressed this tick / held
    public static int keysPressed;
    public static int keysHeld;

    // Screen id seen by the loop this frame and the frame before
    static int screenThisFrame;
    static int screenLastFrame = -1;

    // Shared random source
    static final Random random = new Random();

    // Canvas states: boot loading, first-run language choice, menus, match loading, match
    static final int STATE_BOOT = 0;
    static final int STATE_LANGUAGE = 1;
    static final int STATE_MENU = 2;
    static final int STATE_MATCH = 6;
    static final int STATE_MATCH_LOADING = 10;

    // One frame of the loop (MeshRenderer.updateAnimation steps 83 ms)
    static final int FRAME_MS = 83;

    // Keys pressed since the last frame, latched into keysPressed at the start of each frame
    static int keysPending;

    // True while the phone hides the game: the loop stands still
    static boolean hidden;

    // The screen is drawn into this buffer; paint shows it
    static Image screenBuffer;

    public GameCanvas(MIDlet midlet)
    {
        setFullScreenMode(true);
    }

    public void run()
    {
        init();
        // The loop lasts only while this canvas is the one GloftRF83.canvas points to; once that
        // field names another canvas or none, the thread ends after its current frame.
        while (GloftRF83.canvas == this)
        {
            long start = System.currentTimeMillis();
            if (!hidden)
            {
                tick();
            }
            repaint();
            serviceRepaints();
            // Each frame is stretched to FRAME_MS: a tick of 30 ms sleeps the other 53 ms. A slow
            // frame still sleeps 1 ms, so the event thread gets time to deliver keys and paints.
            long wait = FRAME_MS - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(wait > 0 ? wait : 1);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    // Start-up: fonts, renderer, tables of names, settings and progress, the pitch objects
    static void init()
    {
        FixedMath.initSineTable();
        fonts = new Font[] {Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE),
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)};
        for (int i = 0; i < 3; i++)
        {
            fontHeights[i] = fonts[i].getHeight();
            fontAscents[i] = fonts[i].getBaselinePosition();
        }
        lineSpacing = fontHeights[2];
        graphics3D = Graphics3D.getInstance();
        clearBackground = new Background();
        screenBuffer = Image.createImage(360, 360);
        graphics = screenBuffer.getGraphics();
        fixedTexts = readLines("/fixed.txt");
        resourceFileNames = fixedTexts;
        languageCount = 2;
        // the device has the memory to keep its images (the menu background stays loaded)
        cacheImages = 1;
        ScreenRenderer.bootLoading = 1;
        // the "more games" portal is there: the main menu offers all nine entries
        ScreenRenderer.imagesLoaded = true;
        // line-up order of both squads, bench order, and the substitutions made (three per side)
        ScreenRenderer.saveData = new byte[42];
        ScreenRenderer.scoreBytes = new byte[42];
        ScreenRenderer.substitutionPairs = new byte[12];
        syncSettings(false);
        loadProgress();
        startState(STATE_BOOT);
    }

    // One frame: latch the keys, then update and draw the current state into the buffer
    static void tick()
    {
        // The same lock as keyPressed, so a key that arrives between the copy and the clear is
        // neither lost nor counted twice.
        synchronized (GameCanvas.class)
        {
            keysPressed = keysPending;
            keysPending = 0;
        }
        screenLastFrame = screenThisFrame;
        screenThisFrame = ScreenRenderer.gameState;
        // Image.getGraphics hands out a new Graphics each call, so every frame starts with the
        // whole buffer as clip and no translation, whatever the last frame left.
        graphics = screenBuffer.getGraphics();
        // needsRedraw is set on the event thread by showNotify and is only turned into a redraw
        // request here, on the game thread.
        if (needsRedraw)
        {
            ScreenRenderer.redrawPending = 1;
            needsRedraw = false;
        }
        frameCounter++;
        switch (gameState)
        {
            case STATE_BOOT:
                try
                {
                    // tick has already counted this frame, so the first boot frame loads step 0.
                    // Steps past the last resource fall into the loader's default case and load
                    // nothing.
                    loadResources(true, frameCounter - 1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                ScreenRenderer.drawLoading();
                // The splash stays up for a fixed count of frames, not just until loading ends:
                // with 8 sheets and 4 extra steps that is 77 frames, about 6.4 s at 83 ms.
                if (frameCounter >= 65 + resourceCount + extraResourceCount)
                {
                    ScreenRenderer.bootLoading = 0;
                    ScreenRenderer.redrawPending = 1;
                    ScreenRenderer.selectedRow = 0;
                    // Only a first run, with no language saved in the settings, goes through the
                    // language menu; otherwise the texts were already loaded in the last boot
                    // step.
                    gameState = languageChosen == 0 ? STATE_LANGUAGE : STATE_MENU;
                    // Screen 15 is the yes/no dialog that follows the boot; up or down (mask 17)
                    // toggles its row between 0 and 1.
                    ScreenRenderer.gameState = 15;
                }
                break;
            case STATE_LANGUAGE:
                updateLanguageMenu();
                break;
            case STATE_MENU:
                // A screen asked for by abandonMatch is opened here, on the first menu frame,
                // rather than from inside the match code.
                if (nextScreenPending)
                {
                    nextScreenPending = false;
                    ScreenRenderer.setScreen(ScreenRenderer.nextState);
                }
                if (ScreenRenderer.gameState == 15)
                {
                    if (isKeyPressed(17))
                    {
                        ScreenRenderer.selectedRow = 1 - ScreenRenderer.selectedRow;
                    }
                    ScreenRenderer.drawConfirmDialog();
                    ScreenRenderer.updateState();
                }
                else
                {
                    ScreenRenderer.render();
                }
                break;
            case STATE_MATCH_LOADING:
                // one loading step a frame under the tip screen: the sides first, the kick-off last
                if (frameCounter == 1)
                {
                    prepareMatch();
                }
                else if (frameCounter == 2 && playerModel == null)
                {
                    loadMatchAssets();
                }
                ScreenRenderer.drawTipScreen();
                // The kick-off comes on frame 40, about 3.3 s after the tip screen first shows.
                if (frameCounter >= 7 + 3 * 11)
                {
                    startMatch();
                }
                break;
            case STATE_MATCH:
                if (matchResumed)
                {
                    // back from a replay
                    matchResumed = false;
                    ScreenRenderer.matchPaused = 0;
                    ScreenRenderer.gameState = 0;
                    Puck.paused = false;
                }
                if (ScreenRenderer.matchPaused == 1)
                {
                    // the pause menu and the screens opened from it
                    ScreenRenderer.render();
                }
                else if (isKeyPressed(4096) && !isDebugEnabled() || pauseRequested)
                {
                    pauseRequested = false;
                    pauseMatch();
                }
                else if (replayReady && Match.phase == 9 && Match.phaseTimer > 12)
                {
                    showReplay();
                }
                else
                {
                    if (ScreenRenderer.gameState != 0)
                    {
                        // the pause menu has been left
                        ScreenRenderer.gameState = 0;
                        Puck.paused = false;
                    }
                    playMatch();
                    // The frame's update can end the match (endMatch leaves STATE_MATCH); then the
                    // match is not drawn over the screen that replaced it.
                    if (gameState == STATE_MATCH)
                    {
                        drawMatch();
                        ScreenRenderer.updateDebugMenu();
                    }
                }
                break;
            default:
                break;
        }
        // Cleared again at the end so that nothing run between frames sees the presses of a
        // finished frame.
        keysPressed = 0;
    }

    // First run: choose the language, load its texts, then ask about sound
    static void updateLanguageMenu()
    {
        ScreenRenderer.drawLanguageMenu();
        if (isKeyPressed(17))
        {
            // Down (bit 16) steps forward, up steps by count - 1, which is one step back modulo
            // the count: with two languages, row 0 up gives (0 + 1) % 2 = 1.
            ScreenRenderer.selectedRow = (ScreenRenderer.selectedRow + (isKeyPressed(16) ? 1 : languageCount - 1)) % languageCount;
            ScreenRenderer.redrawPending = 1;
        }
        else if (isKeyPressed(8448 | 256))
        {
            // The chosen row becomes the resource id of the language's texts (loadTexts reads
            // resourceName(selectedItem)).
            ScreenRenderer.selectedItem = ScreenRenderer.selectedRow;
            languageChosen = 1;
            try
            {
                loadResources(false, 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The choice is written at once, so the next start skips this menu.
            syncSettings(true);
            ScreenRenderer.selectedRow = 0;
            gameState = STATE_MENU;
        }
    }

    protected void paint(Graphics g)
    {
        // Before init has made the buffer, a paint shows nothing.
        if (screenBuffer != null)
        {
            g.drawImage(screenBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void keyPressed(int keyCode)
    {
        int bit = keyBit(keyCode);
        synchronized (GameCanvas.class)
        {
            keysHeld |= bit;
            keysPending |= bit;
        }
    }

    protected void keyReleased(int keyCode)
    {
        // The held bit is cleared, but a press not yet latched by tick still counts as pressed
        // next frame.
        keysHeld &= ~keyBit(keyCode);
    }

    // Phone key -> the game's key bit: 2/UP 1, 3 2, 6/RIGHT 4, 9 8, 8/DOWN 16, 7 32, 4/LEFT 64, 1 128,
    // 5/FIRE 256, 0 512, * 1024, # 2048, right soft key 4096, left soft key 8192
    int keyBit(int keyCode)
    {
        // The number keys are matched before the game actions, so 2, 4, 5, 6 and 8 map the same
        // whatever game action the phone gives them.
        switch (keyCode)
        {
            case KEY_NUM2: return 1;
            case KEY_NUM3: return 2;
            case KEY_NUM6: return 4;
            case KEY_NUM9: return 8;
            case KEY_NUM8: return 16;
            case KEY_NUM7: return 32;
            case KEY_NUM4: return 64;
            case KEY_NUM1: return 128;
            case KEY_NUM5: return 256;
            case KEY_NUM0: return 512;
            case KEY_STAR: return 1024;
            case KEY_POUND: return 2048;
            case -7: return 4096;
            case -6: return 8192;
            default:
                break;
        }
        try
        {
            // getGameAction throws IllegalArgumentException for a key code it does not know; such
            // keys, like unlisted ones, give no bit.
            switch (getGameAction(keyCode))
            {
                case UP: return 1;
                case RIGHT: return 4;
                case DOWN: return 16;
                case LEFT: return 64;
                case FIRE: return 256;
                default: return 0;
            }
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    protected void showNotify()
    {
        hidden = false;
        needsRedraw = true;
    }

    protected void hideNotify()
    {
        hidden = true;
        // Only a running, unpaused match is flagged; tick stands still while hidden, so the pause
        // menu opens on the first frame after showNotify.
        if (gameState == STATE_MATCH && ScreenRenderer.matchPaused == 0)
        {
            pauseRequested = true;
        }
        // Cleared so that no key stays held across the interruption.
        keysHeld = 0;
        try
        {
            // Stopping the sound can fail on some players; the hide goes on regardless.
            stopSound();
        }
        catch (Exception e)
        {
        }
    }

    // Key queries: true when any bit of the mask is set
    public static boolean isKeyPressed(int mask)
    {
        return (keysPressed & mask) != 0;
    }

    public static boolean isKeyHeld(int mask)
    {
        return (keysHeld & mask) != 0;
    }

    public static boolean anyKeyPressed()
    {
        return keysPressed != 0;
    }

    // State machine
    public static void startState(int state)
    {
        gameState = state;
        frameCounter = 0;
    }

    public static boolean screenChanged()
    {
        return screenThisFrame != screenLastFrame;
    }

    public static void clearScreen(int rgb)
    {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(rgb);
        graphics.fillRect(0, 0, 360, 360);
    }

    // Maths helpers (positions are 8.8 fixed point)
    public static int randomInRange(int min, int max)
    {
        // The bounds may come in either order and both are included: (5, 2) gives a value of 2..5.
        if (min > max)
        {
            int t = min;
            min = max;
            max = t;
        }
        return min + random.nextInt(max - min + 1);
    }

    public static int clamp(int v, int min, int max)
    {
        return v < min ? min : v > max ? max : v;
    }

    public static int distance(int dx, int dy)
    {
        return (int) isqrt((long) dx * dx + (long) dy * dy);
    }

    public static int approxLength(int dx, int dy)
    {
        int ax = dx < 0 ? -dx : dx;
        int ay = dy < 0 ? -dy : dy;
        int hi = ax > ay ? ax : ay;
        int lo = ax > ay ? ay : ax;
        // Larger side plus 3/8 of the smaller, never below the larger and within about 7 % of the
        // true length: (3, 4) gives 4 + 1 = 5, (100, 100) gives 137 against 141.
        return hi + (lo * 3 >> 3);
    }

    public static int approxDistance(int dx, int dy)
    {
        return approxLength(dx, dy);
    }

    public static int fixedSqrt(int v)
    {
        // The root of an 8.8 value in 8.8: 4.0 is 1024, 1024 << 8 = 262144, whose root 512 is 2.0.
        // Zero and negative values give 0.
        return v <= 0 ? 0 : (int) isqrt((long) v << 8);
    }

    public static int shapeCurve(int a, int b)
    {
        // An 8.8 product: 2.0 x 1.5 is 512 * 384 >> 8 = 768, which is 3.0.
        return a * b >> 8;
    }

    public static boolean nearSegment(int px, int py, int ax, int ay, int bx, int by, int tol)
    {
        // All squares are taken in long; 32-bit coordinates would overflow int.
        long abx = bx - ax, aby = by - ay;
        long apx = px - ax, apy = py - ay;
        long tol2 = (long) tol * tol;
        long len2 = abx * abx + aby * aby;
        long t = apx * abx + apy * aby;
        // A segment of zero length, or a point behind its start, is measured from a; one past its
        // end from b.
        if (len2 == 0 || t <= 0)
        {
            return apx * apx + apy * apy <= tol2;
        }
        if (t >= len2)
        {
            long qx = px - bx, qy = py - by;
            return qx * qx + qy * qy <= tol2;
        }
        // Distance to the line squared is cross^2 / len2; comparing cross^2 with tol2 * len2
        // avoids the division. The square is taken in double because it can pass the range of
        // long.
        double cross = apx * aby - apy * abx;
        return cross * cross <= (double) tol2 * len2;
    }

    public static boolean crossesLine(int tx, int ty, int x, int y, int px, int py)
    {
        // The dot product of the step just made (p to x) and the way still left (x to t) turns
        // zero or negative once x has reached or passed t: from (0, 0) to (10, 0) with target (5,
        // 0) gives -5 * 10 = -50. A point that did not move also counts.
        return (long) (tx - x) * (x - px) + (long) (ty - y) * (y - py) <= 0;
    }

    public static int scale(int v, int num, int den)
    {
        // The product is taken in int before the division, which truncates toward zero: 7 * 2 / 3
        // is 4.
        return v * num / den;
    }

    /**
     * Bitwise integer square root, rounded down: 10 gives 3. The start bit is the largest power of
     * four in a long; zero and negative inputs give 0.
     */
    private static long isqrt(long v)
    {
        long root = 0;
        long bit = 1L << 62;
        while (bit > v)
        {
            bit >>= 2;
        }
        while (bit != 0)
        {
            if (v >= root + bit)
            {
                v -= root + bit;
                root = (root >> 1) + bit;
            }
            else
            {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }

    // System
    public static void collectGarbage()
    {
        System.gc();
    }

    // The debug menu: only where the MIDlet's descriptor asks for it
    public static boolean isDebugEnabled()
    {
        // equals on the literal makes a missing property simply false.
        return "true".equals(GloftRF83.instance.getAppProperty("GloftRF83-Debug"));
    }

    public static void exitGame()
    {
        // The settings are written before the MIDlet is destroyed, so options changed this session
        // survive the exit.
        syncSettings(true);
        stopSound();
        GloftRF83.instance.destroyApp(true);
    }

    // After a language change: the menu background again, then the screen the caller chose
    public static void restart()
    {
        ScreenRenderer.loadCachedImage();
        gameState = STATE_MENU;
        ScreenRenderer.setScreen(ScreenRenderer.nextState);
    }

    // Back in the main menu: its music is the given track from now on
    public static void enterMainMenu(int track)
    {
        gameState = STATE_MENU;
        musicState = track;
    }

    // =======================================================================
    // Text and fonts
    // =======================================================================

    // Localised texts, language-independent texts, loading tips
    public static String[]   texts;
    public static String[]   fixedTexts;
    public static String[][] tipTexts;

    // Font metrics per font 0..2, paragraph line step, clip reset flag for drawString
    public static int[] fontHeights = new int[3];
    public static int[] fontAscents = new int[3];
    public static int   lineSpacing;
    public static int   textClipFlag = 1;

    // Fonts 0 large, 1 medium, 2 small (created at start-up)
    static Font[] fonts;

    // Text colours by palette index: 0 titles, 1 selected, 2 on red, 3 on the status bar, 4 normal,
    // 5 on light panels, 6 bench, 7 emphasis; the white ones are drawn with a shadow
    static final int[] TEXT_COLORS = {0xFFFFFF, 0xFF6C0C, 0xFFFFFF, 0xFFFFFF, 0x202020, 0x303030, 0x707070, 0xE10024};

    // Anchor bits: 1 left, 2 centre, 4 right, 8 bottom, 16 middle, top otherwise; returns the width drawn
    public static int drawString(Graphics g, String s, int x, int y, int font, int anchor, int color)
    {
        if (s == null)
        {
            return 0;
        }
        Font f = fonts[font];
        int width = f.stringWidth(s);
        if (textClipFlag != 0)
        {
            // A previous call may have left the clip on its own text, so the full screen is
            // restored before measuring and drawing.
            g.setClip(0, 0, 360, 360);
        }
        // Example: width 40 at x = 100 with anchor 2 starts at 80, with anchor 4 at 60.
        int left = (anchor & 4) != 0 ? x - width : (anchor & 2) != 0 ? x - width / 2 : x;
        int top = (anchor & 8) != 0 ? y - f.getHeight() : (anchor & 16) != 0 ? y - f.getHeight() / 2 : y;
        g.setFont(f);
        // the small font's selected colour is white: it stands on orange bars; its orange shadow shows it on white
        int rgb = font == 2 && color == 1 ? 0xFFFFFF : TEXT_COLORS[color];
        if (rgb == 0xFFFFFF)
        {
            // The shadow, one pixel down and right, is black for white palette colours and orange
            // where the small font's selected colour was turned white.
            g.setColor(rgb == TEXT_COLORS[color] ? 0 : TEXT_COLORS[1]);
            g.drawString(s, left + 1, top + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(rgb);
        g.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
        if (textClipFlag != 0)
        {
            // as a glyph blitter does, the clip is left on the text drawn
            g.setClip(left, top, width + 1, f.getHeight() + 1);
        }
        return width;
    }

    public static int stringWidth(String s, int font)
    {
        return fonts[font].stringWidth(s);
    }

    public static int countLines(String s)
    {
        int lines = 1;
        // '^' is the line break of the texts: "a^b" has 2 lines, and an empty string still has 1.
        for (int i = s.indexOf('^'); i >= 0; i = s.indexOf('^', i + 1))
        {
            lines++;
        }
        return lines;
    }

    public static void prepareText(String s, int font)
    {
        graphics.setFont(fonts[font]);
    }

    // Soft-key caption in the bottom bar, left key unless right
    public static void drawSoftKey(int textId, boolean right)
    {
        // Anchor 10 is bottom (8) and centre (2), so the caption sits on the last screen row,
        // centred on its key's side.
        drawString(graphics, texts[textId], right ? 213 : 27, 359, 1, 10, 3);
    }

    // Clears the soft-key bar so that the captions are drawn anew
    public static void refreshSoftKeys()
    {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(0);
        // The bar is the bottom 19 rows, 341 to 359.
        graphics.fillRect(0, 341, 360, 19);
    }

    // =======================================================================
    // 2D drawing helpers
    // =======================================================================

    // Perspective pitch diagram geometry (written by ScreenRenderer.setBounds)
    public static int pitchX;
    public static int pitchY;
    public static int pitchWidth;
    public static int pitchHeight;
    public static int pitchTopX;
    public static int pitchTopY;
    public static int pitchTopWidth;
    public static int pitchBottomX;
    public static int pitchBottomY;
    public static int pitchBottomWidth;

    // Flags and badges: a 21x14 flag in the team's kit colours (grey for a locked team, -1), then its frame
    // of the flags sheet
    public static void drawFlag(Graphics g, int team, int x, int y)
    {
        drawFlag(g, team, x, y, 21, 14);
    }

    static void drawFlag(Graphics g, int team, int x, int y, int width, int height)
    {
        g.setClip(0, 0, 360, 360);
        // Kit colours are four per team: kit 0 shirt and shorts, then kit 1 shirt and shorts. The
        // flag shows kit 0, shirt on top.
        g.setColor(team < 0 ? 0x808080 : teamKits[4 * team]);
        g.fillRect(x, y, width, height / 2);
        g.setColor(team < 0 ? 0x606060 : teamKits[4 * team + 1]);
        // height - height / 2 fills odd heights: 9 rows give 4 on top and 5 below.
        g.fillRect(x, y + height / 2, width, height - height / 2);
        // Frame TEAM_COUNT, one past the last team, is the locked team's frame.
        SpriteSheet.pool[SPRITE_FLAGS].drawFrame(g, team < 0 ? TEAM_COUNT : team, x, y, 0);
    }

    // Outline around a flag: grey for a locked team
    public static void drawFlagFrame(Graphics g, int teamOrStyle, int x, int y)
    {
        g.setClip(0, 0, 360, 360);
        g.setColor(teamOrStyle < 0 ? 0x808080 : 0);
        // One pixel outside the 21x14 flag on each side.
        g.drawRect(x - 1, y - 1, 22, 15);
    }

    public static void drawSmallFlag(Graphics g, int team, int x, int y)
    {
        drawFlag(g, team, x, y, 11, 8);
    }

    // Flag of the team loaded for side 0/1
    public static void drawSideFlag(int side, int x, int y)
    {
        drawFlag(graphics, sideTeams[side], x, y);
        drawFlagFrame(graphics, sideTeams[side], x, y);
    }

    // Arrows, markers, icons
    // Scroll arrows dist above and below cy (mode 0 both, 5 up only, 6 down only), or page arrows
    // dist left and right of x (mode 2)
    public static void drawArrow(int x, int cy, int dist, int mode)
    {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(0xFFFFFF);
        if (mode == 2)
        {
            graphics.fillTriangle(x - dist, cy, x - dist + 6, cy - 6, x - dist + 6, cy + 6);
            graphics.fillTriangle(x + dist, cy, x + dist - 6, cy - 6, x + dist - 6, cy + 6);
            return;
        }
        if (mode != 6)
        {
            // mode 6 leaves out the up arrow and mode 5 the down arrow; any other mode but 2 draws
            // both.
            graphics.fillTriangle(x, cy - dist, x - 6, cy - dist + 6, x + 6, cy - dist + 6);
        }
        if (mode != 5)
        {
            graphics.fillTriangle(x, cy + dist, x - 6, cy + dist - 6, x + 6, cy + dist - 6);
        }
    }

    // Left and right value arrows around an option, highlighted when flag is set
    public static void drawSideArrows(int x, int y, int halfWidth, int mode, int flag)
    {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(flag != 0 ? 0xFFFFFF : 0xFF6C0C);
        graphics.fillTriangle(x - halfWidth, y, x - halfWidth + 5, y - 5, x - halfWidth + 5, y + 5);
        graphics.fillTriangle(x + halfWidth, y, x + halfWidth - 5, y - 5, x + halfWidth - 5, y + 5);
    }

    // Player on the formation pitch, coloured by role (keeper, defence, midfield, attack)
    static final int[] ROLE_COLORS = {0xF0D000, 0x1030C0, 0x10A030, 0xD01010};

    public static void drawPlayerMarker(int x, int y, int role, boolean selected)
    {
        graphics.setClip(0, 0, 360, 360);
        // role & 3 keeps the index inside the four role colours.
        graphics.setColor(ROLE_COLORS[role & 3]);
        graphics.fillRect(x, y, 6, 6);
        graphics.setColor(selected ? 0xFFFFFF : 0);
        graphics.drawRect(x - 1, y - 1, 7, 7);
    }

    // Trophy of the trophy room, in the grey palette while not won
    public static void drawReward(byte icon, int locked)
    {
        SpriteSheet trophies = SpriteSheet.pool[SPRITE_TROPHIES];
        trophies.paletteIndex = locked;
        trophies.drawFrame(graphics, icon, 120, 170, 0);
        // The palette is set back to 0 so that later draws of the sheet use its normal colours.
        trophies.paletteIndex = 0;
    }

    // Kit screen: both sides' players in their kits, bobbing with the pose
    public static void drawCelebration(int side, int pose, int flag)
    {
        for (int s = 0; s < 2; s++)
        {
            int x = 60 + 120 * s - 7;
            // Odd poses lift the figure by 2 pixels, which makes the bob.
            int y = 120 - (pose & 1) * 2;
            // The figure on the side's own half wears the player's kit, the other figure the
            // opponent's.
            int kit = s == side ? Match.playerSide : 1 - Match.playerSide;
            graphics.setClip(x - 2, 112, 20, 46);
            graphics.setColor(13816534);
            graphics.fillRect(x - 2, 112, 20, 46);
            graphics.setColor(0xE0B090);
            graphics.fillArc(x + 3, y, 8, 8, 0, 360);
            graphics.setColor(sideKitColors[2 * kit]);
            graphics.fillRect(x, y + 9, 14, 14);
            graphics.setColor(sideKitColors[2 * kit + 1]);
            graphics.fillRect(x + 1, y + 23, 12, 8);
        }
        graphics.setClip(0, 0, 360, 360);
    }

    // Paused-match background: the frozen match under the in-match screens
    public static void drawPausedMatch()
    {
        drawMatch();
    }

    public static void redrawPausedMatch()
    {
        drawMatch();
    }

    // The shot being charged when the menu opened is dropped
    public static void dropShotCharge()
    {
        Unit.charge = 0;
    }

    // =======================================================================
    // Projection and 3D
    // =======================================================================

    // Renderer, clear object, backdrop and device flags
    public static Graphics3D graphics3D;
    public static Background clearBackground;
    public static Image      backgroundImage;
    public static int        useColorClear;
    public static int        fullCompositing;
    public static int        projectionMode;

    // Clip planes and 3D viewport
    public static int nearPlane = 20;
    public static int farPlane = 24000;
    public static int viewportY;
    public static int viewportHeight;

    // Projection outputs and camera target
    public static int   viewX;
    public static int   viewY;
    public static int   viewZ;
    public static int   screenX;
    public static int   screenY;
    public static float panX;
    public static float panY;
    public static int   cameraTargetX;
    public static int   cameraTargetY;

    // Models, quad, appearances, textures and outfits
    public static SkinnedMesh   playerModel;
    public static SkinnedMesh   altPlayerModel;
    public static SkinnedMesh   activePlayerModel;
    public static int           playerModelType;
    public static SkinnedMesh   ballModel;
    public static VertexBuffer  quadVertices;
    public static IndexBuffer   quadIndices;
    public static Appearance    shadowAppearance;
    public static Appearance    skinAppearance;
    public static Texture2D[]   skinTextures;
    public static Appearance[]  shirtAppearances;
    public static Appearance[]  shortsAppearances;
    public static Appearance[]  outfitAppearances = new Appearance[3];
    public static int[][]       outfitTable;

    // Animation sets of the 3D markers (Puck types 16 and 17)
    public static SkinnedMesh seqMoveA;
    public static SkinnedMesh seqMoveB;

    // The camera's projection x view (row-major), handed to the renderer
    static final Transform projection = new Transform();

    public static void setProjection(float[] m16) throws Exception
    {
        projection.set(m16);
        graphics3D.setCamera(ScreenRenderer.camera, projection);
    }

    // Game positions (8.8) to 3D world units
    public static void worldToView(int x, int y, int z)
    {
        // The shift drops the fraction and rounds toward minus infinity: 2560 gives 10, -1 gives
        // -1.
        viewX = x >> 8;
        viewY = y >> 8;
        viewZ = z >> 8;
    }

    // A 3D point through the 4x4 matrix m onto the screen: full width, the 3D viewport's band
    public static void viewToScreen(int x, int y, int z, float[] m)
    {
        float w = m[12] * x + m[13] * y + m[14] * z + m[15];
        // A w of zero would divide to infinity; it is taken as 1 so the point still lands
        // somewhere on the screen.
        if (w == 0.0F)
        {
            w = 1.0F;
        }
        float nx = (m[0] * x + m[1] * y + m[2] * z + m[3]) / w;
        float ny = (m[4] * x + m[5] * y + m[6] * z + m[7]) / w;
        // Normalised x of -1..1 spans the full 360 pixels: -1 gives 0, 0 gives 180.
        screenX = (int) ((nx + 1.0F) * 180.0F);
        // y grows downward on the screen: ny = 1 is the top of the band, and with viewportY 46 and
        // height 240, ny = 0 lands on 166.
        screenY = viewportY + (int) ((1.0F - ny) * viewportHeight / 2);
    }

    // The ground point (z = 0) seen at normalised screen position (sx, sy) through m
    public static void computeOffsets(float sx, float sy, float[] m)
    {
        // Both screen equations of the ground point (x, y, 0), a x + b y + c = 0 and d x + e y + f
        // = 0, are solved by Cramer's rule below.
        float a = m[0] - sx * m[12];
        float b = m[1] - sx * m[13];
        float c = m[3] - sx * m[15];
        float d = m[4] - sy * m[12];
        float e = m[5] - sy * m[13];
        float f = m[7] - sy * m[15];
        float det = a * e - b * d;
        // A zero determinant means no single ground point is seen there; the pan then falls back
        // to 0.
        if (det == 0.0F)
        {
            panX = 0.0F;
            panY = 0.0F;
            return;
        }
        panX = (b * f - c * e) / det;
        panY = (c * d - a * f) / det;
    }

    // Set pieces keep the camera on the ball
    public static boolean isFocusLocked()
    {
        return Match.phase != 0;
    }

    // The head of the outfit after the body: the model's frame picked by hair and face
    public static void applyPose(SkinnedMesh model, byte hair, byte face, int flag)
    {
        // Four faces per hair style: hair 2, face 1 is frame 9 before the flag is added.
        MeshRenderer.renderDrawableAt(model, 0, hair * 4 + face + flag);
    }

    // =======================================================================
    // Resources and loading
    // =======================================================================

    // Resource names by packed slot: PackedResourceReader finds a packed resource's slot here
    public static String[] resourceFileNames = {};

    // Scratch RGB buffer, loader step counts, device image flags, team-grid cache
    public static int[]  pixelBuffer;
    public static int    resourceCount;
    public static int    extraResourceCount;
    public static int    cacheImages;
    public static int    graphicsMode;
    public static Object matchCache;

    public static String resourceName(int id)
    {
        return resourceFileNames[id];
    }

    // Sprite sheets by resource id (kept in SpriteSheet.pool): HUD and menu frames, the menu character,
    // ball, pitch objects, loading splash, replay panel, flags, trophies and competition icons
    static final int SPRITE_HUD = 4;
    static final int SPRITE_MENU_CHARACTER = 5;
    static final int SPRITE_BALL = 6;
    static final int SPRITE_PITCH = 7;
    static final int SPRITE_LOADING = 8;
    static final int SPRITE_REPLAY = 9;
    static final int SPRITE_FLAGS = 10;
    static final int SPRITE_TROPHIES = 11;

    // Loading order of the sheets: the loading splash first
    static final int[] SPRITES = {SPRITE_LOADING, SPRITE_HUD, SPRITE_MENU_CHARACTER, SPRITE_BALL, SPRITE_PITCH,
            SPRITE_REPLAY, SPRITE_FLAGS, SPRITE_TROPHIES};

    // Sheet of each Puck type 0..9 (the footballers and 3D markers have none)
    static final int[] TYPE_SPRITES = {SPRITE_BALL, SPRITE_PITCH, SPRITE_HUD, SPRITE_PITCH, SPRITE_MENU_CHARACTER,
            SPRITE_PITCH, SPRITE_PITCH, -1, SPRITE_PITCH, SPRITE_PITCH};

    // Resource ids of the texts of each language, the tables, and the first sound
    static final int TABLES = 2;
    static final int TEAMS = 13;
    static final int CHALLENGES = 14;
    static final int CAMERA = 3;
    static final int SKELETON = 12;
    static final int IMAGES = 16;

    // First line of the formation names in the fixed texts, first row of the formations in the tables
    static final int FORMATION_NAMES = 100;
    static final int FORMATIONS = 4;
    static final int SOUND_BASE = 20;

    // The whole resource id (a plain file, or a slot of the packed archive)
    public static byte[] loadResource(int id) throws IOException
    {
        return readFile(resourceName(id));
    }

    static byte[] readFile(String name) throws IOException
    {
        PackedResourceReader reader = new PackedResourceReader(name);
        byte[] data;
        // A packed entry has a known length and is read in one piece; a plain file is read in 1 KB
        // chunks until read gives no more bytes.
        if (reader.packedMode != 0)
        {
            data = new byte[reader.entryLength];
            reader.readFully(data);
        }
        else
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n = reader.read(chunk); n > 0; n = reader.read(chunk))
            {
                out.write(chunk, 0, n);
            }
            data = out.toByteArray();
        }
        reader.close();
        return data;
    }

    // Lines of a UTF-8 text resource
    static String[] readLines(String name)
    {
        try
        {
            String text = new String(readFile(name), "UTF-8");
            Vector lines = new Vector();
            int start = 0;
            // Lines end at '\n' only, so a '\r' before it stays at the end of the line. A trailing
            // newline adds no empty last line, and an empty file gives no lines.
            for (int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start))
            {
                lines.addElement(text.substring(start, end));
                start = end + 1;
            }
            if (start < text.length())
            {
                lines.addElement(text.substring(start));
            }
            String[] result = new String[lines.size()];
            lines.copyInto(result);
            return result;
        }
        catch (IOException e)
        {
            // A missing text resource stops the caller with the resource's name rather than
            // handing it an empty table.
            throw new IllegalStateException(name);
        }
    }

    public static Image createImage(byte[] data, int frame)
    {
        return Image.createImage(data, 0, data.length);
    }

    // full: one step of the start-up loading, else step 1: the texts of the chosen language
    public static void loadResources(boolean full, int step) throws Exception
    {
        // Both counts are set on every call; tick's boot check reads them, so they are valid from
        // the first boot frame on.
        resourceCount = SPRITES.length;
        extraResourceCount = 4;
        if (!full)
        {
            if (step == 1)
            {
                loadTexts();
            }
            return;
        }
        if (step < resourceCount)
        {
            if (step == 0)
            {
                // The pool is made on the first step, before any sheet, and holds 72 sheets
                // indexed by resource id.
                SpriteSheet.pool = new SpriteSheet[72];
            }
            int id = SPRITES[step];
            SpriteSheet.pool[id] = new SpriteSheet();
            SpriteSheet.pool[id].load(id);
            // The splash sheet loads first so that the loading screen has its character from the
            // first frame.
            if (id == SPRITE_LOADING)
            {
                ScreenRenderer.menuUnit = new Puck();
                ScreenRenderer.menuUnit.sprite = SpriteSheet.pool[id];
            }
            return;
        }
        switch (step - resourceCount)
        {
            case 0:
                byte[] tables = loadResource(TABLES);
                for (int section = 1; section <= 8; section++)
                {
                    ScreenRenderer.loadTables(tables, section);
                }
                tacticNames = new String[formationCount];
                System.arraycopy(fixedTexts, FORMATION_NAMES, tacticNames, 0, formationCount);
                break;
            case 1:
                loadTeamDatabase();
                loadChallenges();
                // One outfit row per player: 21 players for each of the two sides.
                outfitTable = new int[42][4];
                shirtAppearances = new Appearance[2];
                shortsAppearances = new Appearance[2];
                break;
            case 2:
                // the pitch objects get their sheets
                Puck.initObjects();
                // This step needs every sheet of the earlier steps; a type without a sheet (-1) or
                // past the table keeps its sprite as it is.
                for (int i = 0; i < Puck.objectCount; i++)
                {
                    Puck object = Puck.objects[i];
                    if (object.type < TYPE_SPRITES.length && TYPE_SPRITES[object.type] >= 0)
                    {
                        object.sprite = SpriteSheet.pool[TYPE_SPRITES[object.type]];
                    }
                }
                Puck.menuCharacter.setState(0, true);
                ScreenRenderer.activePanel = SpriteSheet.pool[SPRITE_REPLAY];
                break;
            case 3:
                // On a first run no language is known yet; the language menu loads the texts once
                // one is chosen.
                if (languageChosen != 0)
                {
                    loadTexts();
                }
                ScreenRenderer.loadCachedImage();
                // status icons of the line-up, banner icon, overlay cursor and arrow, in-match menu dimmer
                ScreenRenderer.barImage = createImage(loadResource(IMAGES), 0);
                ScreenRenderer.fontImage = createImage(loadResource(IMAGES + 1), 0);
                ScreenRenderer.cursorImage = ScreenRenderer.fontImage;
                ScreenRenderer.arrowImage = ScreenRenderer.fontImage;
                ScreenRenderer.buttonImage = createImage(loadResource(IMAGES + 2), 0);
                break;
            default:
                break;
        }
    }

    // The text pack of the chosen language (ScreenRenderer.selectedItem) and its loading tips
    static void loadTexts()
    {
        // Resource ids 0 and 1 are the text packs of the two languages; a negative choice falls
        // back to the first.
        texts = readLines(resourceName(ScreenRenderer.selectedItem < 0 ? 0 : ScreenRenderer.selectedItem));
        tipTexts = new String[1][11];
        System.arraycopy(texts, 569, tipTexts[0], 0, 11);
    }

    public static void unloadImages()
    {
        ScreenRenderer.releaseCachedImage();
        collectGarbage();
    }

    // Icon of the competition whose title the winner screen shows
    public static void drawCompetitionIcon(byte id, int offsetX)
    {
        SpriteSheet.pool[SPRITE_TROPHIES].drawFrame(graphics, id, 120 + offsetX, 190, 0);
    }

    // =======================================================================
    // Sound, vibration, device options
    // =======================================================================

    // Sound state
    public static boolean soundEnabled;
    public static int     musicState;
    public static int     introSoundPending = 1;
    public static int     bannerSound;
    public static boolean bannerDisabled;

    // Option toggles (items 0..2)
    public static boolean optVibration;
    public static boolean optBacklight;
    public static boolean optHints;

    // The sound playing now
    static Player player;

    // Sound id plays if sound is on; the menu music (9) loops
    public static void playSound(int id)
    {
        if (!soundEnabled)
        {
            return;
        }
        // Only one sound plays at a time; a new one first closes the last.
        stopSound();
        try
        {
            player = Manager.createPlayer(new ByteArrayInputStream(loadResource(SOUND_BASE + id)), "audio/x-wav");
            // A loop count of -1 repeats the track until it is stopped.
            player.setLoopCount(id == 9 ? -1 : 1);
            player.start();
        }
        catch (Exception e)
        {
            // A sound that cannot be created or started leaves no player and the game goes on
            // silent.
            player = null;
        }
    }

    public static void stopSound()
    {
        if (player != null)
        {
            player.close();
            player = null;
        }
    }

    // Vibration and backlight of the phone, where the options allow them
    public static void vibrate(int ms)
    {
        if (optVibration)
        {
            Display.getDisplay(GloftRF83.instance).vibrate(ms);
        }
    }

    // =======================================================================
    // Save / records (RecordStore)
    // =======================================================================

    // Saved competition, language choice, progress record
    public static boolean hasSavedGame;
    public static int     languageChosen;
    public static byte[]  trophyData;
    public static int     lastCompetition;
    public static byte[]  teamRecords;
    public static int     unlockFlags = 1;
    public static int     unlockLevel;

    // The running competition to (save) or from its record ("cl_sav" + type, + league for a league); a loaded
    // one sets hasSavedGame and puts the player back in his slot
    public static void saveRecord(boolean save, String name)
    {
        try
        {
            if (save)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // Layout: these 16 values as shorts, then per slot its team (short) and its 7
                // table bytes, then pairings (31), cupDraw (16), formHistory (10), 18 final slots
                // and 11 x (goals, assists, rating short). The load below reads in the same order,
                // so both must change together.
                int[] values = {competitionMode, competitionType, cupVariant, leagueIndex, teamCount, roundNumber,
                        secondLeg ? 1 : 0, playerSlot, opponentSlot, eliminated ? 1 : 0, lastResult, finalStage,
                        totalGoalsFor, totalGoalsAgainst, moraleLevel, bracketTeams.length};
                for (int k = 0; k < values.length; k++)
                {
                    out.writeShort(values[k]);
                }
                for (int s = 0; s < bracketTeams.length; s++)
                {
                    out.writeShort(bracketTeams[s]);
                    out.write(standings[s]);
                }
                out.write(pairings);
                out.write(cupDraw);
                // A missing form history is written as ten zero bytes, so after a load formHistory
                // is never null.
                out.write(formHistory == null ? new byte[10] : formHistory);
                for (int k = 0; k < 18; k++)
                {
                    out.writeByte(finalSlots[k]);
                }
                for (int p = 0; p < 11; p++)
                {
                    out.writeByte(playerGoals[p]);
                    out.writeByte(playerAssists[p]);
                    out.writeShort(playerRatings[p]);
                }
                writeRecord(name, bytes.toByteArray());
                return;
            }
            byte[] record = readRecord(name);
            if (record == null)
            {
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            competitionMode = in.readShort();
            competitionType = in.readShort();
            cupVariant = in.readShort();
            leagueIndex = in.readShort();
            teamCount = in.readShort();
            roundNumber = in.readShort();
            secondLeg = in.readShort() == 1;
            playerSlot = in.readShort();
            opponentSlot = in.readShort();
            eliminated = in.readShort() == 1;
            lastResult = in.readShort();
            finalStage = in.readShort();
            totalGoalsFor = in.readShort();
            totalGoalsAgainst = in.readShort();
            moraleLevel = in.readShort();
            // The slot count is read back from the record, so a tour's 64 slots and a league's 8
            // load alike.
            bracketTeams = new short[in.readShort()];
            standings = new byte[bracketTeams.length][7];
            for (int s = 0; s < bracketTeams.length; s++)
            {
                bracketTeams[s] = in.readShort();
                in.readFully(standings[s]);
            }
            in.readFully(pairings = new byte[31]);
            in.readFully(cupDraw = new byte[16]);
            in.readFully(formHistory = new byte[10]);
            finalSlots = new int[18];
            for (int k = 0; k < 18; k++)
            {
                finalSlots[k] = in.readByte();
            }
            playerGoals = new int[11];
            playerAssists = new int[11];
            playerRatings = new short[11];
            for (int p = 0; p < 11; p++)
            {
                playerGoals[p] = in.readByte();
                playerAssists[p] = in.readByte();
                playerRatings[p] = in.readShort();
            }
            // The round's fixtures are not saved; the list is left empty and the next prepare call
            // lists them again.
            roundFixtures = new int[4 * 32 + 1];
            roundFixtures[0] = -1;
            fixtureCount = 0;
            hasSavedGame = true;
            ScreenRenderer.cursorPosition[0] = playerSlot;
            ScreenRenderer.cursorPosition[1] = opponentSlot;
            refreshBracket();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Record stores of the settings and of the progress
    static final String SETTINGS_STORE = "rf83_settings";
    static final String PROGRESS_STORE = "rf83_progress";

    // Progress: trophies, last trophy, unlocks, every team's record, best challenge grades
    public static void saveProgress()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout: 30 trophy bytes, last competition, unlock flags (short), unlock level, 3
            // bytes per team (288) and 14 grades, 336 bytes in all; loadProgress reads into arrays
            // of exactly these sizes.
            out.write(trophyData);
            out.writeByte(lastCompetition);
            out.writeShort(unlockFlags);
            out.writeByte(unlockLevel);
            out.write(teamRecords);
            out.write(drillGrades);
            writeRecord(PROGRESS_STORE, bytes.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void loadProgress()
    {
        trophyData = new byte[30];
        teamRecords = new byte[3 * TEAM_COUNT];
        drillGrades = new byte[14];
        for (int i = 0; i < 14; i++)
        {
            // 5 is one past the worst grade D (4); judgeChallenge keeps a grade only when it is
            // lower, so any first grade replaces it.
            drillGrades[i] = 5;
        }
        byte[] record = readRecord(PROGRESS_STORE);
        if (record == null)
        {
            // With no record every value keeps the default set above.
            return;
        }
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            in.readFully(trophyData);
            lastCompetition = in.readByte();
            unlockFlags = in.readShort();
            unlockLevel = in.readByte();
            in.readFully(teamRecords);
            in.readFully(drillGrades);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // Settings: language, option toggles (sound is asked at each start), and the default match length and skill
    public static void syncSettings(boolean save)
    {
        try
        {
            if (save)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // Seven bytes: language, languageChosen, three option toggles, skill and duration
                // index; the load reads them back in this order.
                out.writeByte(ScreenRenderer.selectedItem);
                out.writeByte(languageChosen);
                out.writeBoolean(optVibration);
                out.writeBoolean(optBacklight);
                out.writeBoolean(optHints);
                out.writeByte(skillLevel);
                out.writeByte(ScreenRenderer.durationIndex);
                writeRecord(SETTINGS_STORE, bytes.toByteArray());
                return;
            }
            byte[] record = readRecord(SETTINGS_STORE);
            if (record == null)
            {
                // A first run gets skill 3 unless one is set already.
                if (skillLevel == 0)
                {
                    skillLevel = 3;
                }
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            // The saved language goes back into selectedItem, which the last boot step uses to
            // load its texts.
            ScreenRenderer.selectedItem = in.readByte();
            languageChosen = in.readByte();
            optVibration = in.readBoolean();
            optBacklight = in.readBoolean();
            optHints = in.readBoolean();
            skillLevel = in.readByte();
            ScreenRenderer.durationIndex = in.readByte();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // A record store of one record: null when it does not exist
    static byte[] readRecord(String name)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try
            {
                // The one record of a store written by writeRecord is always record 1, the id of
                // the first record added to a new store.
                return store.getRecord(1);
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (RecordStoreException e)
        {
            // A store that does not exist, or one without record 1, throws a RecordStoreException
            // and reads as null.
            return null;
        }
    }

    static void writeRecord(String name, byte[] record) throws RecordStoreException
    {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try
        {
            // The first write adds the record; later writes replace it, so the store never holds
            // more than one.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(record, 0, record.length);
            }
            else
            {
                store.setRecord(1, record, 0, record.length);
            }
        }
        finally
        {
            store.closeRecordStore();
        }
    }

    // =======================================================================
    // Menus, settings and screen state
    // =======================================================================

    // Match settings
    public static int     skillLevel;
    public static int     stadiumIndex;
    public static int     weather;
    public static int     skyCondition;
    public static int     kickoffSide;
    public static boolean offside;
    public static int     matchDuration;
    public static boolean extraTimeEnabled;
    public static boolean penaltiesEnabled;
    public static int     fieldCondition;

    // Languages
    public static int languageCount;
    public static int languageVariant;

    // Screen state of the hub, result and line-up screens
    public static int     infoPage;
    public static boolean statsVisible;
    public static int     statsPage;
    public static boolean practiceMode;

    // Debug, secret code and tutorial
    public static int     autoPlayLevel;
    public static int     secretCounter;
    public static boolean tutorialActive;
    public static byte[]  tutorialSteps;
    public static int     tutorialStep;

    // Pitch condition 0 normal, 1 wet, 2 snowy, 3 muddy: the ball runs fast (1) or heavy (2)
    public static void applyCondition(int cond)
    {
        // Snowy and muddy pitches both play as heavy (2).
        fieldCondition = cond == 0 ? 0 : cond == 1 ? 1 : 2;
    }

    // In-match pause menu: its target screens (main list and sub-menu) are sections 6 and 7 of the tables
    public static void prepareMenu()
    {
        if (ScreenRenderer.pauseMenuScreens == null)
        {
            loadMenuItems();
        }
    }

    public static void loadMenuItems()
    {
        try
        {
            byte[] tables = loadResource(TABLES);
            ScreenRenderer.loadTables(tables, 6);
            ScreenRenderer.loadTables(tables, 7);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void resetMenuItems()
    {
        ScreenRenderer.pauseMenuScreens = null;
        ScreenRenderer.pauseSubMenuScreens = null;
    }

    // Leaves the sub-menu: the main list again
    public static void closeSubMenu()
    {
        ScreenRenderer.promptState = 0;
    }

    // Entering the pause menu: the match stands still and its last moments are kept for a replay
    public static void enterPauseMenu()
    {
        Puck.paused = true;
        // The replay window ends at the frame the menu opened on.
        saveReplay();
        Match.showReplay = true;
    }

    public static void exitTutorial()
    {
        tutorialActive = false;
        tutorialStep = 0;
    }

    // =======================================================================
    // Competition logic (league / cup / tournament / brackets)
    // =======================================================================

    // Kind and size of the running competition
    public static int     competitionMode;
    public static int     competitionType;
    public static int     cupVariant;
    public static int     leagueIndex;
    public static int     teamCount;
    public static int     roundNumber;
    public static boolean secondLeg;

    // Bracket slots and the human team's place
    public static short[]  bracketTeams;
    public static String[] slotNames;
    public static int      playerSlot;
    public static int      opponentSlot;
    public static int      placedCount;
    public static boolean  editMode;
    public static boolean  swapPending;
    public static boolean  eliminated;
    public static int      lastResult;
    public static byte[]   formHistory;

    // Tables, knockout pairings and finals. A table row per slot: played, points (-1 marks an empty slot),
    // won, drawn, lost, goals for, goals against; in the two-legged ties of cup 3 the goal columns count the
    // tie only (cleared before each first leg). Knockout stage s (3 round of 16, 4 quarter-finals,
    // 5 semi-finals, 6 final, 7 the winner) holds its slots in pairings from pairingOffsets[s - 3], two by two
    public static byte[][] standings;
    public static int[]    knockoutSizes = {1, 2, 4, 8, 16};
    public static byte[]   pairings;
    public static int[]    pairingOffsets = {0, 16, 24, 28, 30};
    public static int[]    finalSlots;
    public static int      finalStage;
    public static byte[]   cupDraw;
    public static int      currentGroup;

    // Fixtures and results of the round: home slot, away slot, home goals, away goals, -1 after the last
    public static int[] roundFixtures;
    static int          fixtureCount;

    // Competition tallies of the human team
    public static int     totalGoalsFor;
    public static int     totalGoalsAgainst;
    public static int[]   playerGoals;
    public static int[]   playerAssists;
    public static short[] playerRatings;
    public static int     moraleLevel;

    // Slots of the viewed group in table order (updateStandings)
    static int[] tableRows = new int[0];

    // Bracket set-up: a new competition of teamCount empty slots (the tour 64: slots 56..61 hold its direct
    // qualifiers), empty tables and pairings, the draw not being edited, the player's tallies from zero
    public static void initBracket()
    {
        // The tour always has 64 slots whatever teamCount: 56 qualifying slots and 8 behind them.
        bracketTeams = new short[competitionMode == 4 ? 64 : teamCount];
        standings = new byte[bracketTeams.length][7];
        for (int s = 0; s < bracketTeams.length; s++)
        {
            bracketTeams[s] = -1;
        }
        // 31 positions are the five knockout stages of 16 + 8 + 4 + 2 + 1 slots at pairingOffsets,
        // every one -1 (empty) at the start.
        pairings = new byte[31];
        for (int k = 0; k < pairings.length; k++)
        {
            pairings[k] = -1;
        }
        finalSlots = new int[18];
        cupDraw = new byte[16];
        // Room for 32 fixtures of four values and the -1 after the last.
        roundFixtures = new int[4 * 32 + 1];
        roundFixtures[0] = -1;
        placedCount = 0;
        editMode = false;
        swapPending = false;
        playerSlot = -1;
        opponentSlot = -1;
        roundNumber = 0;
        secondLeg = false;
        eliminated = false;
        lastResult = 0;
        formHistory = null;
        totalGoalsFor = 0;
        totalGoalsAgainst = 0;
        playerGoals = new int[11];
        playerAssists = new int[11];
        playerRatings = new short[11];
        // Also makes slotNames for the new slot count, which updateBracket needs.
        refreshBracket();
    }

    // The draw. fillRandom: the player's team (the one under the team-grid cursor unless placed already) and
    // unused teams of the grid's range at random in the empty slots of the n. Otherwise the tour's fixed field:
    // its 56 national teams shuffled, six of them straight to the finals, the player's team in a group
    public static void setupBracket(boolean fillRandom, int n)
    {
        int team = ScreenRenderer.cursorPosition[0];
        if (fillRandom)
        {
            if (playerSlot < 0)
            {
                // The player's team takes a random slot of the first n unless already placed by
                // swapTeams.
                playerSlot = randomInRange(0, n - 1);
                bracketTeams[playerSlot] = (short) team;
            }
            for (int s = 0; s < n; s++)
            {
                // A team already in another of the first n slots is drawn again, so the grid's
                // range must hold at least n different teams or this never ends.
                while (bracketTeams[s] < 0)
                {
                    bracketTeams[s] = (short) randomInRange(ScreenRenderer.firstColumn, ScreenRenderer.lastColumn);
                    for (int t = 0; t < n; t++)
                    {
                        if (t != s && bracketTeams[t] == bracketTeams[s])
                        {
                            bracketTeams[s] = -1;
                        }
                    }
                }
            }
        }
        else
        {
            // loadTeams resets the bracket, playerSlot with it; it is found again below.
            loadTeams();
            shuffleTeams();
            for (int g = 1; g < 7; g++)
            {
                // The last slot of groups 1 to 6 (15, 23, ..., 55) goes to slots 56 to 61: six
                // direct qualifiers, and those groups play seven teams with a bye.
                bracketTeams[55 + g] = bracketTeams[8 * g + 7];
                bracketTeams[8 * g + 7] = -1;
            }
            for (int s = 0; s < bracketTeams.length; s++)
            {
                if (bracketTeams[s] == team)
                {
                    playerSlot = s;
                }
            }
            // A player's team drawn as a direct qualifier swaps with slot 0, so the player always
            // plays the qualifying groups.
            if (playerSlot >= 56)
            {
                exchange(0, playerSlot);
            }
        }
        placedCount = n;
        ScreenRenderer.cursorPosition[0] = playerSlot;
        updateBracket();
    }

    // A new competition with its teams in the slots: a league's clubs, the tour's 56 national teams
    // (ids 0-47 and 88-95), otherwise the first teamCount national teams
    public static void loadTeams()
    {
        if (competitionType == 5)
        {
            teamCount = leagueSizes[leagueIndex];
        }
        initBracket();
        for (int s = 0; s < teamCount; s++)
        {
            // League l holds teams 48 + 8l onward (league 0: 48 to 55). The tour's slots 48 to 55
            // take teams 88 to 95.
            bracketTeams[s] = (short) (competitionType == 5 ? 48 + 8 * leagueIndex + s : s < 48 ? s : s + 40);
        }
        updateBracket();
    }

    // The teams of the slots in a random order
    public static void shuffleTeams()
    {
        // Fisher-Yates over the first teamCount slots; exchange keeps playerSlot on the player's
        // team.
        for (int s = teamCount - 1; s > 0; s--)
        {
            exchange(s, randomInRange(0, s));
        }
    }

    // A new season's table: every row cleared, so the table lists the teams by rating until the first results
    public static void clearStandings()
    {
        for (int s = 0; s < standings.length; s++)
        {
            // Fresh rows tie every team on all counts, and above() then orders them by teamLevel.
            standings[s] = new byte[7];
        }
    }

    // The draw (screen 103): two slots exchange their teams, the player's slot following his team; before the
    // draw (no swap pending) a is the player's picked team, placed in slot b
    public static void swapTeams(short a, short b)
    {
        if (!swapPending)
        {
            if (playerSlot >= 0)
            {
                // Placing again frees the slot the player's team had.
                bracketTeams[playerSlot] = -1;
            }
            bracketTeams[b] = a;
            playerSlot = b;
            placedCount = 1;
            return;
        }
        exchange(a, b);
    }

    // Two slots exchange their teams; the player's slot follows his team
    static void exchange(int a, int b)
    {
        short team = bracketTeams[a];
        bracketTeams[a] = bracketTeams[b];
        bracketTeams[b] = team;
        // With a == b nothing changes, and the player's slot stays put.
        if (playerSlot == a)
        {
            playerSlot = b;
        }
        else if (playerSlot == b)
        {
            playerSlot = a;
        }
    }

    // The slots' team names after a change of the draw
    public static void updateBracket()
    {
        for (int s = 0; s < bracketTeams.length; s++)
        {
            // slotNames must already have the slot count (refreshBracket); an empty slot has no
            // name.
            slotNames[s] = bracketTeams[s] < 0 ? null : teamNameTable[bracketTeams[s]];
        }
    }

    // Every slot's team name, anew
    public static void refreshBracket()
    {
        slotNames = new String[bracketTeams.length];
        updateBracket();
    }

    // Schedules and round processing. Every group (cups: four slots, the tour: eight, then its finals groups
    // from cupDraw, the championship: two pools of teamCount / 2, the league: all) is a round robin: in round r
    // the slot at place i meets place i ^ (r % (size - 1) + 1), the second time round home and away swapped

    // The league's first round of the season (every club twice, home and away)
    public static void setupLeagueRound()
    {
        finalStage = 0;
        listGroupRound(0);
    }

    // The first round of the championship's pools or of the tour's qualifying groups
    public static void setupGroupRound()
    {
        finalStage = 0;
        listGroupRound(0);
    }

    // Number of groups and slots of group g at round r (the tour's group 7 is its direct qualifiers, a league
    // is one group whatever g)
    static int groupCount(int r)
    {
        // Cups play teamCount / 4 groups of four; the tour seven groups of eight up to round 14,
        // then four of four; the championship two pools; anything else one group.
        return competitionMode == 1 ? teamCount >> 2 : competitionMode == 4 ? (r > 14 ? 4 : 7)
                : competitionType == 4 ? 2 : 1;
    }

    static int[] groupSlots(int g, int r)
    {
        int size = competitionMode == 1 ? 4 : competitionMode == 4 ? (r > 14 ? 4 : 8)
                : competitionType == 4 ? teamCount >> 1 : teamCount;
        int[] slots = new int[size];
        for (int i = 0; i < size; i++)
        {
            // The tour's finals groups take their slots in draw order from cupDraw; a league is
            // slots 0 onward whatever g.
            slots[i] = competitionMode == 4 && r > 14 ? cupDraw[4 * g + i] : competitionType == 5 ? i : g * size + i;
        }
        return slots;
    }

    // True when slot a stands above slot b: points, goal difference, goals scored, then the better team; empty
    // slots last
    static boolean above(int a, int b)
    {
        if (bracketTeams[a] < 0 || bracketTeams[b] < 0)
        {
            // An empty slot ranks below any team, and two empty slots do not rank above each
            // other.
            return bracketTeams[b] < 0 && bracketTeams[a] >= 0;
        }
        byte[] x = standings[a];
        byte[] y = standings[b];
        if (x[1] != y[1])
        {
            return x[1] > y[1];
        }
        if (x[5] - x[6] != y[5] - y[6])
        {
            return x[5] - x[6] > y[5] - y[6];
        }
        if (x[5] != y[5])
        {
            return x[5] > y[5];
        }
        return teamLevel(bracketTeams[a]) > teamLevel(bracketTeams[b]);
    }

    // Slots in table order
    static void rank(int[] slots)
    {
        // Insertion sort: slots that above() cannot tell apart keep the order they came in.
        for (int i = 1; i < slots.length; i++)
        {
            for (int j = i; j > 0 && above(slots[j], slots[j - 1]); j--)
            {
                int slot = slots[j];
                slots[j] = slots[j - 1];
                slots[j - 1] = slot;
            }
        }
    }

    // One more fixture in the round's list
    static void addFixture(int home, int away)
    {
        roundFixtures[4 * fixtureCount] = home;
        roundFixtures[4 * fixtureCount + 1] = away;
        roundFixtures[4 * fixtureCount + 2] = 0;
        roundFixtures[4 * fixtureCount + 3] = 0;
        // Each call writes the -1 after the new fixture, so the list is always terminated; more
        // than 32 fixtures would run past the array.
        roundFixtures[4 * ++fixtureCount] = -1;
    }

    // The fixtures of round robin round `round` in every group (the tour's finals groups from round 15), group
    // by group, a bye last in its group
    static void listGroupRound(int round)
    {
        fixtureCount = 0;
        roundFixtures[0] = -1;
        // The tour's finals groups start their own round robin at round 15.
        int r = competitionMode == 4 && round > 14 ? round - 15 : round;
        for (int g = 0; g < groupCount(round); g++)
        {
            int[] slots = groupSlots(g, round);
            int n = slots.length;
            // Rounds n - 1 to 2n - 3 play the return matches with home and away exchanged: for a
            // group of four, rounds 3, 4 and 5.
            boolean swapped = r / (n - 1) % 2 == 1;
            for (int pass = 0; pass < 2; pass++)
            {
                for (int i = 0; i < n; i++)
                {
                    // The XOR pairing covers every pair once in n - 1 rounds only when n is a
                    // power of two (4 and 8 here). For n = 4: round 0 pairs 0-1 and 2-3, round 1
                    // 0-2 and 1-3, round 2 0-3 and 1-2. A group of one slot would divide by zero.
                    int j = i ^ (r % (n - 1) + 1);
                    // i < j lists each pair once. Pass 0 takes the pairs of two teams, pass 1
                    // those with an empty slot, so a bye comes last in its group.
                    if (i < j && (bracketTeams[slots[i]] < 0 || bracketTeams[slots[j]] < 0) == (pass == 1))
                    {
                        addFixture(slots[swapped ? j : i], slots[swapped ? i : j]);
                    }
                }
            }
        }
    }

    // The ties of knockout stage s
    static void listKnockout(int stage)
    {
        fixtureCount = 0;
        roundFixtures[0] = -1;
        // knockoutSizes runs the other way from the stages: stage 3 has 16 slots and so 8 ties,
        // stage 6 has 2.
        for (int i = 0; i < knockoutSizes[7 - stage]; i += 2)
        {
            addFixture(pairings[pairingOffsets[stage - 3] + i], pairings[pairingOffsets[stage - 3] + i + 1]);
        }
    }

    // The championship's finals: round 13 the semi-finals (winner of a pool against the other's runner-up),
    // round 14 the final
    static void listFinals(int round)
    {
        fixtureCount = 0;
        roundFixtures[0] = -1;
        if (round == 13)
        {
            addFixture(finalSlots[14], finalSlots[17]);
            addFixture(finalSlots[15], finalSlots[16]);
        }
        else
        {
            addFixture(finalSlots[12], finalSlots[13]);
        }
    }

    // Goals a team scores in a simulated match, one try per chance: its attack and midfield against the other
    // side's midfield and defence make each try likelier
    static int simulateGoals(int slot, int other, int chances)
    {
        // Both slots must hold a team; callers skip empty slots before simulating.
        int team = 3 * bracketTeams[slot];
        int rival = 3 * bracketTeams[other];
        // Ratings are attack, midfield, defence. Attack 80 and midfield 70 against midfield 60 and
        // defence 70 give (160 + 70 - 60 - 140) / 3 = 10, so each try scores at 35 %: five tries
        // make 1.75 goals on average.
        int edge = (2 * (teamRatings[team] & 0xFF) + (teamRatings[team + 1] & 0xFF)
                - (teamRatings[rival + 1] & 0xFF) - 2 * (teamRatings[rival + 2] & 0xFF)) / 3;
        int goals = 0;
        for (int k = 0; k < chances; k++)
        {
            // The chance per try never goes below 5 % or above 60 %.
            if (randomInRange(0, 99) < clamp(25 + edge, 5, 60))
            {
                goals++;
            }
        }
        return goals;
    }

    // A result into both teams' table rows
    static void addResult(int home, int away, int homeGoals, int awayGoals)
    {
        for (int side = 0; side < 2; side++)
        {
            byte[] row = standings[side == 0 ? home : away];
            int goals = side == 0 ? homeGoals : awayGoals;
            int against = side == 0 ? awayGoals : homeGoals;
            int column = goals > against ? 2 : goals == against ? 3 : 4;
            row[0]++;
            row[column]++;
            // Win 3 points, draw 1, defeat 0.
            row[1] += column == 2 ? 3 : column == 3 ? 1 : 0;
            row[5] += goals;
            row[6] += against;
        }
    }

    // The listed fixtures played: the player's with the match's score (none on a bye), the others simulated;
    // every result goes into the table
    static void playFixtures()
    {
        for (int k = 0; k < fixtureCount; k++)
        {
            int home = roundFixtures[4 * k];
            int away = roundFixtures[4 * k + 1];
            // Byes are skipped. While lastResult is 0 the player's fixture is neither played nor
            // counted.
            if (bracketTeams[home] < 0 || bracketTeams[away] < 0
                    || lastResult == 0 && (home == playerSlot || away == playerSlot))
            {
                continue;
            }
            if (home == playerSlot || away == playerSlot)
            {
                roundFixtures[4 * k + 2] = home == playerSlot ? Match.home.score : Match.away.score;
                roundFixtures[4 * k + 3] = home == playerSlot ? Match.away.score : Match.home.score;
            }
            else
            {
                // Every computer match gets five chances a side.
                roundFixtures[4 * k + 2] = simulateGoals(home, away, 5);
                roundFixtures[4 * k + 3] = simulateGoals(away, home, 5);
            }
            addResult(home, away, roundFixtures[4 * k + 2], roundFixtures[4 * k + 3]);
        }
    }

    // Winner of fixture k, on goals (over both legs: the tie's goals in the table); level, as the settings say:
    // extra time (the player's is in his match), then penalties. The player's result becomes his side's fate
    static int decide(int k, boolean overTwoLegs)
    {
        int a = roundFixtures[4 * k];
        int b = roundFixtures[4 * k + 1];
        int goalsA = overTwoLegs ? standings[a][5] : roundFixtures[4 * k + 2];
        int goalsB = overTwoLegs ? standings[b][5] : roundFixtures[4 * k + 3];
        // Only computer ties get extra time, two chances a side, added to the fixture's score; the
        // player's extra time was in his own match.
        if (goalsA == goalsB && extraTimeEnabled && a != playerSlot && b != playerSlot)
        {
            int extraA = simulateGoals(a, b, 2);
            int extraB = simulateGoals(b, a, 2);
            roundFixtures[4 * k + 2] += extraA;
            roundFixtures[4 * k + 3] += extraB;
            goalsA += extraA;
            goalsB += extraB;
        }
        // Still level, either side goes through with one chance in two; this also settles a level
        // tie of the player's.
        int winner = goalsA > goalsB || goalsA == goalsB && random.nextInt(2) == 0 ? a : b;
        if (a == playerSlot || b == playerSlot)
        {
            // lastResult 3 is a tie won, 1 a tie lost.
            lastResult = winner == playerSlot ? 3 : 1;
            eliminated = winner != playerSlot;
        }
        return winner;
    }

    // Knockout stage s played: unless only first legs were played, every tie decided and its winner sent on
    static void playKnockout(int stage, boolean decided, boolean overTwoLegs)
    {
        listKnockout(stage);
        playFixtures();
        for (int k = 0; decided && k < fixtureCount; k++)
        {
            // Winners go to the next stage, tie k into its position k: stage 3's winners fill
            // positions 16 onward, so ties 0 and 1 meet in the next stage's first tie.
            pairings[pairingOffsets[stage - 2] + k] = (byte) decide(k, overTwoLegs);
        }
    }

    // The first knockout stage from the groups at round r: each group winner against the next group's
    // runner-up; the player is out unless there
    static void seedKnockout(int round, int stage)
    {
        int first = pairingOffsets[stage - 3];
        for (int g = 0; g < groupCount(round); g += 2)
        {
            int[] a = groupSlots(g, round);
            int[] b = groupSlots(g + 1, round);
            rank(a);
            rank(b);
            // Each pair of groups fills four positions: A1 against B2, then B1 against A2 (groups
            // 0 and 1 take 0 to 3, groups 2 and 3 take 4 to 7).
            pairings[first + 2 * g] = (byte) a[0];
            pairings[first + 2 * g + 1] = (byte) b[1];
            pairings[first + 2 * g + 2] = (byte) b[0];
            pairings[first + 2 * g + 3] = (byte) a[1];
        }
        eliminated = true;
        for (int i = 0; i < knockoutSizes[7 - stage]; i++)
        {
            if (pairings[first + i] == playerSlot)
            {
                eliminated = false;
            }
        }
    }

    // After the player's cup match (screen 106, before the round moves on): the round played out. The group
    // stage ends after round 2 (cup 3: home and away, round 0's return leg last) with the top two of each group
    // in the knockout (cup 2: from the quarter-finals); a knockout round sends its winners on, cup 3 over two
    // legs up to the final
    public static void advanceCup()
    {
        if (roundNumber < 3)
        {
            listGroupRound(roundNumber);
            playFixtures();
            // Cup 3 ends its groups with the return leg of round 0; the other cups after round 2.
            // Cup 2 starts its knockout at the quarter-finals (stage 4).
            if (competitionType == 3 ? roundNumber == 0 && secondLeg : roundNumber == 2)
            {
                seedKnockout(roundNumber, competitionType == 2 ? 4 : 3);
            }
            return;
        }
        // Cup 3 plays its knockout over two legs up to the final (stage 6), and no one goes
        // through until the second leg.
        boolean twoLegs = competitionType == 3 && roundNumber < 6;
        playKnockout(roundNumber, !twoLegs || secondLeg, twoLegs);
    }

    // After the player's tour match or bye (before the round moves on): the round played out. After the
    // qualifying (round 13) the group winners, the three best runners-up and the six direct qualifiers are drawn
    // into the four finals groups (cupDraw); after those (round 17) their top two play the quarter-finals
    // (rounds 19 to 21 the knockout)
    public static void advanceGroupStage()
    {
        if (roundNumber > 18)
        {
            // Rounds 19 to 21 are knockout stages 4 to 6.
            playKnockout(roundNumber - 15, true, false);
            return;
        }
        listGroupRound(roundNumber);
        playFixtures();
        if (roundNumber == 17)
        {
            seedKnockout(roundNumber, 4);
        }
        if (roundNumber != 13)
        {
            return;
        }
        int[] finalists = new int[16];
        int[] runnersUp = new int[7];
        for (int g = 0; g < 7; g++)
        {
            int[] group = groupSlots(g, roundNumber);
            rank(group);
            finalists[g] = group[0];
            runnersUp[g] = group[1];
        }
        // The seven runners-up are ranked against each other, and the first three go through.
        rank(runnersUp);
        eliminated = true;
        for (int k = 0; k < 16; k++)
        {
            // Positions 0 to 6 are the group winners, 7 to 9 the best runners-up, 10 to 15 slots
            // 56 to 61 (46 + k).
            finalists[k] = k < 7 ? finalists[k] : k < 10 ? runnersUp[k - 7] : 46 + k;
            // An inside-out shuffle: each finalist goes into a random position of those filled so
            // far, and the one there moves to position k, so cupDraw ends as a random order of the
            // 16.
            int other = randomInRange(0, k);
            cupDraw[k] = cupDraw[other];
            cupDraw[other] = (byte) finalists[k];
            eliminated &= finalists[k] != playerSlot;
        }
    }

    // After the player's league match (screen 106, the round counted already): the round played out
    public static void advanceLeague()
    {
        // The round counter has moved on already, so the round just played is roundNumber - 1.
        listGroupRound(roundNumber - 1);
        playFixtures();
    }

    // After the player's championship match (the round counted already): the pools' round played out, or in
    // the finals the ties decided (the semi-finals' winners into finalSlots 12 and 13)
    public static void advanceTournament()
    {
        if (finalStage < 14)
        {
            listGroupRound(roundNumber - 1);
            playFixtures();
            return;
        }
        listFinals(roundNumber - 1);
        playFixtures();
        for (int k = 0; k < fixtureCount; k++)
        {
            finalSlots[12 + k] = decide(k, false);
        }
    }

    // After a league round (screen 122): finalStage = the player's place in the table from 0, so at the end
    // of the season 0 means the title
    public static void finishLeagueRound()
    {
        int[] table = groupSlots(0, 0);
        rank(table);
        for (int place = 0; place < table.length; place++)
        {
            if (table[place] == playerSlot)
            {
                finalStage = place;
            }
        }
    }

    // After a championship round (screen 122). At the end of the pools (round 16) their top two are the
    // semi-finalists, finalSlots 14..17 (A1, A2, B1, B2; screen 122 then crosses the pools), finalStage the
    // player's index among them, or 1 when he is out; at the end of the finals 0 for the title, 1 otherwise.
    // Out in a semi-final, the player's season ends with it
    public static void finishTournamentRound()
    {
        if (roundNumber == teamCount >> 1 && finalStage >= 14)
        {
            // At the end of the finals, 0 for the final won and 1 otherwise.
            finalStage = lastResult == 3 ? 0 : 1;
        }
        else if (roundNumber == teamCount >> 1 && finalStage == 0)
        {
            finalStage = 1;
            for (int pool = 0; pool < 2; pool++)
            {
                int[] table = groupSlots(pool, 0);
                rank(table);
                finalSlots[14 + 2 * pool] = table[0];
                finalSlots[15 + 2 * pool] = table[1];
            }
            for (int k = 14; k < 18; k++)
            {
                if (finalSlots[k] == playerSlot)
                {
                    finalStage = k;
                }
            }
        }
        else if (finalStage >= 14 && roundNumber == 14 && lastResult == 1)
        {
            finalStage = 1;
            roundNumber = 15;
        }
    }

    // A competition won (screen 113 is up): the next bonus team unlocks (with the fourth, random weather too),
    // kept in the progress record at once
    public static void completeCompetition()
    {
        // Nine bonus teams, so the level stops at 9.
        if (unlockLevel < 9)
        {
            unlockLevel++;
        }
        saveProgress();
    }

    // The competition is over: no return leg or elimination pending, and its save deleted when asked
    public static void resetTournament(boolean deleteSave)
    {
        secondLeg = false;
        eliminated = false;
        if (deleteSave)
        {
            try
            {
                // The same store name as the save: "cl_sav" and the type, plus the league index
                // for a league. A store that is not there is ignored.
                RecordStore.deleteRecordStore("cl_sav" + competitionType + (competitionType == 5 ? "" + leagueIndex : ""));
            }
            catch (RecordStoreException e)
            {
            }
        }
    }

    // The player's match of the round (screen 116 lists the round): his fixture's other slot is the opponent
    // (on a bye in the tour an empty slot), -1 without a fixture (out of the tour); cursorPosition holds both
    // slots, side 1 the opponent's team
    static void findOpponent()
    {
        opponentSlot = -1;
        for (int k = 0; k < fixtureCount; k++)
        {
            if (roundFixtures[4 * k] == playerSlot || roundFixtures[4 * k + 1] == playerSlot)
            {
                // The fixture's two slots minus the player's leaves the other: fixture (3, 7) with
                // the player in 7 gives 3.
                opponentSlot = roundFixtures[4 * k] + roundFixtures[4 * k + 1] - playerSlot;
            }
        }
        ScreenRenderer.cursorPosition[0] = playerSlot;
        if (opponentSlot >= 0)
        {
            ScreenRenderer.cursorPosition[1] = opponentSlot;
        }
        // Side 1 is loaded only for a real team; a bye leaves it as it was.
        if (opponentSlot >= 0 && bracketTeams[opponentSlot] >= 0)
        {
            selectTeam(1, bracketTeams[opponentSlot], 0);
        }
    }

    // The human team's next match: the round's fixtures and his opponent. The cups: a group round or a
    // knockout stage (screen 111 found the opponent the same way)
    public static void prepareCupMatch()
    {
        if (roundNumber < 3)
        {
            listGroupRound(roundNumber);
        }
        else
        {
            listKnockout(roundNumber);
        }
        findOpponent();
    }

    // The tour; at rounds 14 and 18 (screen 126) the next stage's first round instead: the finals groups with
    // a new table, or the quarter-finals
    public static void prepareGroupMatch()
    {
        int round = roundNumber == 14 || roundNumber == 18 ? roundNumber + 1 : roundNumber;
        // Before the first round of the finals groups the 16 drawn slots start new tables.
        for (int k = 0; roundNumber == 14 && k < 16; k++)
        {
            standings[cupDraw[k]] = new byte[7];
        }
        if (round < 19)
        {
            listGroupRound(round);
        }
        else
        {
            listKnockout(round - 15);
        }
        findOpponent();
    }

    // The league: the round's fixtures from the double round robin
    public static void prepareLeagueMatch()
    {
        listGroupRound(roundNumber);
        findOpponent();
    }

    // The championship: a season starts at round 0, the finals as its rounds 13 and 14 when the player reached
    // them; extra time and penalties in the finals only
    public static void prepareTournamentMatch()
    {
        if (roundNumber == 0 && finalStage >= 14)
        {
            roundNumber = 13;
        }
        else if (roundNumber == 0)
        {
            finalStage = 0;
        }
        // Group matches are played with neither extra time nor penalties.
        extraTimeEnabled = penaltiesEnabled = finalStage >= 14;
        if (finalStage >= 14)
        {
            listFinals(roundNumber);
        }
        else
        {
            listGroupRound(roundNumber);
        }
        findOpponent();
    }

    // The viewed group's table (ScreenRenderer.selectedRow): its teams by points, goal difference, goals scored,
    // then rating
    public static void updateStandings()
    {
        currentGroup = ScreenRenderer.selectedRow;
        int[] slots = groupSlots(currentGroup, roundNumber);
        rank(slots);
        int count = 0;
        // Empty slots rank last, so counting stops at the first of them.
        while (count < slots.length && bracketTeams[slots[count]] >= 0)
        {
            count++;
        }
        tableRows = new int[count];
        System.arraycopy(slots, 0, tableRows, 0, count);
    }

    // Teams 77..85 unlock one by one with unlockLevel
    public static boolean isTeamLocked(int team)
    {
        // unlockLevel 3 opens teams 77 to 79; 80 to 85 stay locked.
        return team >= 77 && team < 77 + 9 && team - 77 >= unlockLevel;
    }

    // Hub views (screens 114 and 126): a panel with a title bar, as the fixture lists have
    static void drawHubPanel(String title, int height)
    {
        ScreenRenderer.drawOutlineBox(6, 55, 223, height, 4, 7104883);
        ScreenRenderer.drawFilledBox(6, 85, 223, height - 30, 4, 13816534, true);
        ScreenRenderer.drawTitleBar(17, 64, title, 1, 1, 2, false);
    }

    // The viewed group's table, four rows from ScreenRenderer.firstVisibleItem: place, flag, team, won, drawn,
    // lost, goals, points; the player's row highlighted
    public static void drawStandings()
    {
        updateStandings();
        String title = competitionType == 5 ? texts[531 + leagueIndex]
                : competitionMode == 4 && currentGroup == 7 ? texts[530]
                : texts[competitionType == 4 ? 29 : 260] + " " + (char) (65 + currentGroup);
        drawHubPanel(title, 159);
        if (groupCount(roundNumber) > 1)
        {
            drawSideArrows(120, 72, 108, 1, 0);
        }
        drawString(graphics, texts[295], 40, 89, 2, 1, 5);
        for (int c = 0; c < 3; c++)
        {
            // The first letter of each of the three result columns' labels.
            drawString(graphics, texts[326 + c].substring(0, 1), 140 + 18 * c, 89, 2, 2, 5);
        }
        // The first visible row is held so that the last page still shows four rows: with 6 teams
        // it is at most 2.
        int first = clamp(ScreenRenderer.firstVisibleItem, 0, tableRows.length > 4 ? tableRows.length - 4 : 0);
        for (int row = 0; row < 4 && first + row < tableRows.length; row++)
        {
            int slot = tableRows[first + row];
            int y = 108 + 25 * row;
            int color = 4;
            if (slot == playerSlot)
            {
                graphics.setClip(0, 0, 360, 360);
                graphics.setColor(16739340);
                graphics.fillRect(10, y - 3, 216, 18);
                color = 0;
            }
            drawString(graphics, "" + (first + row + 1), 12, y, 2, 1, color);
            drawSmallFlag(graphics, bracketTeams[slot], 26, y + 2);
            drawString(graphics, teamNameTable[bracketTeams[slot]], 40, y, 2, 1, color);
            for (int c = 0; c < 3; c++)
            {
                drawString(graphics, "" + standings[slot][2 + c], 140 + 18 * c, y, 2, 2, color);
            }
            drawString(graphics, standings[slot][5] + texts[503] + standings[slot][6], 196, y, 2, 2, color);
            drawString(graphics, "" + standings[slot][1], 226, y, 2, 4, color);
        }
        if (tableRows.length > 4)
        {
            // Mode 6 (down only) on the first page, mode 5 (up only) on the last, both in between.
            drawArrow(120, 160, 58, first == 0 ? 6 : first + 4 >= tableRows.length ? 5 : 0);
        }
    }

    // Info pages 1..3 (infoPage): the player's eleven, five rows from ScreenRenderer.firstVisibleItem, with
    // their goals and assists, average rating, or form; the title bar shows the team's goals for and against
    public static void drawPlayerStats()
    {
        int team = bracketTeams[playerSlot];
        drawHubPanel(texts[infoPage == 1 ? 10 : infoPage == 2 ? 273 : 11], 159);
        drawString(graphics, totalGoalsFor + texts[503] + totalGoalsAgainst, 222, 66, 2, 4, 0);
        for (int row = 0; row < 5; row++)
        {
            int p = ScreenRenderer.firstVisibleItem + row;
            int y = 92 + 24 * row;
            drawString(graphics, squadNames[21 * team + p], 14, y, 2, 1, 4);
            String value = infoPage == 1 ? playerGoals[p] + " / " + playerAssists[p]
                    : infoPage == 2 ? playerRatings[p] / 100 + "." + playerRatings[p] / 10 % 10 + texts[507]
                    : p == 0 || formHistory == null ? "" : "" + formHistory[p - 1];
            drawString(graphics, value, 222, y, 2, 4, 4);
        }
    }

    // The knockout: a column per stage from the first (the tour and cup 2: the quarter-finals) to the winner,
    // each team with its flag and short name, the player's in red; stages not reached yet show "-"
    public static void drawBracket()
    {
        int stage = competitionMode == 4 ? roundNumber - 15 : roundNumber;
        // The title follows the current stage, held at the final's title for the winner stage.
        drawHubPanel(texts[262 + (stage > 6 ? 6 : stage) - 3], 225);
        int first = competitionMode == 4 || competitionType == 2 ? 4 : 3;
        for (int s = first; s <= 7; s++)
        {
            int n = knockoutSizes[7 - s];
            for (int i = 0; i < n; i++)
            {
                int slot = pairings[pairingOffsets[s - 3] + i];
                int x = 12 + 44 * (s - first);
                // Each of the n slots gets 192 / n pixels and sits in the middle of its share:
                // with n = 2, y is 131 and 227; the lone winner is at 179.
                int y = 89 + 192 * i / n + 96 / n - 6;
                if (slot < 0)
                {
                    drawString(graphics, "-", x + 12, y, 2, 1, 4);
                    continue;
                }
                drawSmallFlag(graphics, bracketTeams[slot], x, y + 3);
                drawString(graphics, teamShortNames[bracketTeams[slot]], x + 13, y, 2, 1, slot == playerSlot ? 7 : 4);
            }
        }
    }

    // =======================================================================
    // Match set-up, teams, kits, in-match events, replay, drills
    // =======================================================================

    // Kind of match
    public static int matchType;

    // Team database and the two loaded sides
    public static String[]   teamNames = new String[2];
    public static String[]   teamNameTable;
    public static String[][] playerNames = new String[2][21];
    public static byte[]     squadData = new byte[2 * 21 * 14];
    public static byte[]     playerStatOrder = {0, 1, 2, 3, 9, 10};
    public static byte[][]   teamAttributes = new byte[2][8];
    public static byte[]     teamStatOrder = {0, 1, 2, 3, 4, 5};
    public static byte[]     teamRatings;
    public static int[]      kitColors = new int[2];

    // Side colours, tactics and line-ups
    public static int     homeColor;
    public static int     awayColor;
    public static int     homeShade;
    public static int     awayShade;
    public static boolean playerIsHome;
    public static int     formationIndex;
    public static int[][] playerMatchStats;
    public static int     formationCount = 6;
    public static int     defaultAttack;
    public static int     defaultDefense;

    // Match runtime
    public static int     matchPeriod;
    public static boolean lockGoal;
    public static boolean hideBall;
    public static boolean pauseRequested;
    public static boolean isAutoAim;
    public static boolean slowShot;
    public static boolean hasReplay;
    public static int     matchTick;
    public static int     tuningScale;
    public static int     shotGauge;
    public static int     shotGaugeWidth;

    // Goals and statistics
    public static byte[]  goalEvents = new byte[6 * 100];
    public static int     goalCount;
    public static int[][] matchStats = new int[2][12];
    public static int     benchRating = 6;

    // Replay and highlights
    public static int     replayStart;
    public static int     replayEnd;
    public static int     replayPosition;
    public static boolean replayPaused;
    public static boolean replayRedrawPending;
    public static boolean hudVisible;
    public static boolean highlightsMode;
    public static int     highlightsLeft;
    public static boolean matchResumed;

    // Drills and challenges
    public static int      drillIndex;
    public static byte[]   drillData;
    public static int      drillVariant;
    public static int      drillFlag;
    public static int      drillAttempts;
    public static boolean  hasVariants;
    public static int      variantCount;
    public static byte[]   drillGrades;
    public static int      ratingCount;
    public static int      overallGrade;
    public static byte[]   drillTactics;
    public static String[] tacticNames;
    public static int      previewStep;

    // Kit screen
    public static int[] celebrationAnims = {Unit.IDLE, 71, Unit.KICK};
    public static int   celebrationIndex;
    public static int   kitOption;

    // Team database (teams.txt): per team a line "name|short name|attack midfield defence|kit 0 shirt and
    // shorts, kit 1 shirt and shorts (RGB)|eight attributes", then 21 player lines "name|14-byte record|skin head"
    static final int TEAM_COUNT = 96;
    static String[] teamShortNames;
    static int[] teamKits;
    static byte[] teamAttributeTable;
    static byte[] squadTable;
    static String[] squadNames;
    static byte[] playerLooks;

    // Team loaded on each side, and each side's shirt and shorts colours
    static int[] sideTeams = new int[2];
    static int[] sideKitColors = new int[4];

    static void loadTeamDatabase()
    {
        String[] lines = readLines(resourceName(TEAMS));
        teamNameTable = new String[TEAM_COUNT];
        teamShortNames = new String[TEAM_COUNT];
        teamRatings = new byte[3 * TEAM_COUNT];
        teamKits = new int[4 * TEAM_COUNT];
        teamAttributeTable = new byte[8 * TEAM_COUNT];
        squadTable = new byte[294 * TEAM_COUNT];
        squadNames = new String[21 * TEAM_COUNT];
        playerLooks = new byte[42 * TEAM_COUNT];
        for (int team = 0; team < TEAM_COUNT; team++)
        {
            // A team takes 22 lines: its own line, then its 21 players.
            String[] fields = split(lines[team * 22], '|');
            teamNameTable[team] = fields[0];
            teamShortNames[team] = fields[1];
            // bytes is given here, so the int array is not touched; the three ratings land at 3
            // per team.
            readNumbers(fields[2], 10, teamRatings, teamKits, 3 * team);
            // Kit colours are hexadecimal RGB numbers.
            readNumbers(fields[3], 16, null, teamKits, 4 * team);
            readNumbers(fields[4], 10, teamAttributeTable, teamKits, 8 * team);
            for (int p = 0; p < 21; p++)
            {
                String[] player = split(lines[team * 22 + 1 + p], '|');
                squadNames[team * 21 + p] = player[0];
                readNumbers(player[1], 10, squadTable, null, 294 * team + 14 * p);
                readNumbers(player[2], 10, playerLooks, null, 42 * team + 2 * p);
            }
        }
    }

    // Fields of a line
    static String[] split(String line, char separator)
    {
        Vector parts = new Vector();
        int start = 0;
        // There is always at least one field: a line with no separator is one field, and "a||b"
        // has an empty middle field.
        for (int end = line.indexOf(separator); end >= 0; end = line.indexOf(separator, start))
        {
            parts.addElement(line.substring(start, end));
            start = end + 1;
        }
        parts.addElement(line.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // Space-separated numbers of the radix into bytes, or into ints where bytes is null, from offset on
    static void readNumbers(String text, int radix, byte[] bytes, int[] ints, int offset)
    {
        String[] numbers = split(text, ' ');
        for (int i = 0; i < numbers.length; i++)
        {
            // Numbers must be separated by single spaces; two in a row make an empty field that
            // parseInt rejects.
            int value = Integer.parseInt(numbers[i], radix);
            if (bytes != null)
            {
                // Values over 127 wrap when kept as bytes (200 becomes -56); readers mask them
                // with 0xFF.
                bytes[offset + i] = (byte) value;
            }
            else
            {
                ints[offset + i] = value;
            }
        }
    }

    // Loads team into side 0/1 with kit 0/1: names, squad, attributes, kit colour, looks and level
    public static void selectTeam(int side, int team, int kit)
    {
        sideTeams[side] = team;
        teamNames[side] = teamNameTable[team];
        kitColors[side] = teamKits[4 * team + 2 * kit];
        sideKitColors[2 * side] = kitColors[side];
        sideKitColors[2 * side + 1] = teamKits[4 * team + 2 * kit + 1];
        System.arraycopy(squadTable, 294 * team, squadData, 294 * side, 294);
        System.arraycopy(squadNames, 21 * team, playerNames[side], 0, 21);
        System.arraycopy(teamAttributeTable, 8 * team, teamAttributes[side], 0, 8);
        for (int p = 0; p < 21; p++)
        {
            // A side's outfit rows are 21 * side onward: skin, shirt and shorts appearance of the
            // side, head.
            outfitTable[21 * side + p][0] = playerLooks[42 * team + 2 * p];
            outfitTable[21 * side + p][1] = side;
            outfitTable[21 * side + p][2] = side;
            outfitTable[21 * side + p][3] = playerLooks[42 * team + 2 * p + 1];
        }
        ScreenRenderer.promptText[side] = "" + teamLevel(team);
    }

    // Average of a team's three ratings
    static int teamLevel(int team)
    {
        // The masks read the ratings as 0..255, not as signed bytes.
        return ((teamRatings[3 * team] & 0xFF) + (teamRatings[3 * team + 1] & 0xFF) + (teamRatings[3 * team + 2] & 0xFF)) / 3;
    }

    // The 3D kit of side 0/1: its shirt and shorts appearances in the team's colours
    public static void loadTeamKit(int team, int side, int kit)
    {
        shirtAppearances[side] = kitAppearance(teamKits[4 * team + 2 * kit]);
        shortsAppearances[side] = kitAppearance(teamKits[4 * team + 2 * kit + 1]);
        sideKitColors[2 * side] = teamKits[4 * team + 2 * kit];
        sideKitColors[2 * side + 1] = teamKits[4 * team + 2 * kit + 1];
    }

    static Appearance kitAppearance(int rgb)
    {
        Appearance appearance = new Appearance();
        // A 1x1 texture of the colour, so the whole mesh takes that flat colour.
        Image2D image = new Image2D(Image2D.RGB, Image.createRGBImage(new int[] {rgb}, 1, 1, false));
        appearance.setTexture(0, new Texture2D(image));
        return appearance;
    }

    // Level of an attribute (0..10): attribute 6 in four steps, attribute 7 in three
    public static int ratingLevel(int value, int attr)
    {
        // Attribute 6: 10 gives 40 / 11 = 3 and 5 gives 1. Any other attribute: 10 gives 2, 4
        // gives 1.
        return clamp(value * (attr == 6 ? 4 : 3) / 11, 0, attr == 6 ? 3 : 2);
    }

    public static int shadeColor(int rgb)
    {
        int r = (rgb >> 16 & 0xFF) * 2 / 3;
        int g = (rgb >> 8 & 0xFF) * 2 / 3;
        int b = (rgb & 0xFF) * 2 / 3;
        // Each channel at two thirds, alpha kept: 0xFF9060 gives 0xAA6040.
        return (rgb & 0xFF000000) | r << 16 | g << 8 | b;
    }

    // Marker colours of the sides and their shades into palettes 1..4 of the HUD sheet
    public static void applyColors()
    {
        int[][] palettes = SpriteSheet.pool[SPRITE_HUD].palettes;
        // The side colours are plain RGB, so full alpha is added before they go into a palette.
        palettes[1][0] = 0xFF000000 | homeColor;
        palettes[2][0] = 0xFF000000 | awayColor;
        palettes[3][0] = 0xFF000000 | homeShade;
        palettes[4][0] = 0xFF000000 | awayShade;
    }

    // Match set-up and end: both sides from the loaded squads, formation and a fresh score sheet
    public static void prepareMatch()
    {
        Match.playerSide = playerIsHome ? 0 : 1;
        Match.otherSide = 1 - Match.playerSide;
        Match.home.initSide(0);
        Match.away.initSide(1);
        Match.home.score = 0;
        Match.away.score = 0;
        goalCount = 0;
        matchStats = new int[2][12];
        playerMatchStats = new int[42][4];
    }

    // Before the forfeit question (line-up → 139): the result screen that may follow opens on its first page
    public static void prepareResultScreen()
    {
        statsVisible = false;
        statsPage = 0;
    }

    // Before the tactics and line-up panels: the chosen formation's name
    public static void prepareFormationName()
    {
        ScreenRenderer.promptText[0] = tacticNames[ScreenRenderer.formationChoice];
    }

    // 3D assets of the match: the player and ball models on the skeleton, the camera animation, the backdrop
    static void loadMatchAssets()
    {
        playerModel = new SkinnedMesh();
        playerModel.load(resourceName(SKELETON), false);
        // no geometry: one animation part of eight frames, every bone at rest (identity quaternions)
        int stride = playerModel.stride;
        playerModel.partCount = 1;
        playerModel.partOffsets = new int[] {0, 8 * stride};
        playerModel.animationData = new short[8 * stride];
        for (int frame = 0; frame < 8; frame++)
        {
            for (int bone = 0; bone < playerModel.boneCount; bone++)
            {
                // Every frame is written, so the single part's eight frames stay in the rest pose.
                playerModel.animationData[frame * stride + 3 + bone * 3 + 2] = (short) 0x8000;
            }
        }
        altPlayerModel = playerModel;
        ballModel = new SkinnedMesh();
        ballModel.setRigid();
        MeshRenderer.loadCameraTracks(resourceName(CAMERA), 50);
        try
        {
            backgroundImage = createImage(loadResource(39), 0);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        MeshRenderer.createBackgroundSprite();
        skinAppearance = new Appearance();
        shadowAppearance = new Appearance();
        skinTextures = new Texture2D[] {kitAppearance(0xF0C8A0).getTexture(0), kitAppearance(0xC89064).getTexture(0),
                kitAppearance(0x8C5A32).getTexture(0), kitAppearance(0x5A3A1E).getTexture(0)};
        quadVertices = new VertexBuffer();
    }

    // The loaded match starts with the kick-off
    static void startMatch()
    {
        gameState = STATE_MATCH;
        viewportY = 46;
        viewportHeight = 240;
        matchTick = 0;
        matchPeriod = 0;
        bannerText = null;
        ScreenRenderer.gameState = 0;
        ScreenRenderer.matchPaused = 0;
        ScreenRenderer.resetCamera(true);
        hasReplay = true;
        replayLength = 0;
        if (matchType == 2 || matchType == 6)
        {
            // training has no clock to play against
            matchDuration = durationMinutes[0] * 60000;
        }
        // kickoffSide 1 hands the kick-off to the side the human does not play.
        Match.kickOff(kickoffSide == 1 ? 1 - Match.playerSide : Match.playerSide);
        if (ScreenRenderer.shootoutChosen == 1)
        {
            // the penalty shoot-out chosen from the menu
            startShootout();
        }
        else if (matchType == 6)
        {
            startTraining();
        }
        else if (practiceMode)
        {
            startChallenge();
        }
    }

    // Full time (or a forced end: debug result, forfeit): the result screen
    public static void endMatch()
    {
        Match.matchRunning = false;
        Match.clockRunning = false;
        stopSound();
        gameState = STATE_MENU;
        ScreenRenderer.matchPaused = 0;
        if (matchType == 6)
        {
            // a drill over: back to the training menu
            ScreenRenderer.setScreen(131);
        }
        else if (practiceMode)
        {
            judgeChallenge();
            ScreenRenderer.setScreen(136);
        }
        else
        {
            ScreenRenderer.setScreen(106);
        }
    }

    // Phase of the match state machine (1: its end, after a forfeit)
    public static void setMatchPhase(int phase)
    {
        Match.phase = phase;
        Match.finished = phase == 1;
    }

    // The match is left from its quit dialog: the menus take the screen the caller chose (nextState)
    public static void abandonMatch()
    {
        Match.matchRunning = false;
        Match.clockRunning = false;
        Puck.paused = false;
        stopSound();
        gameState = STATE_MENU;
        nextScreenPending = true;
    }

    // The menus show ScreenRenderer.nextState on their next frame
    static boolean nextScreenPending;

    // Match state queries: the ball is live in open play; a real match is running; it has ended
    public static boolean isBallInPlay()
    {
        return Match.phase == 0;
    }

    public static boolean isMatchActive()
    {
        return Match.matchRunning;
    }

    public static boolean isMatchOver()
    {
        return Match.finished;
    }

    // In-match events: a goal as six values (scoring side, scorer, scorer's side, minute, 0, assister)
    public static void recordGoal()
    {
        int side = Puck.ball.x > 0 ? Match.playerSide : Match.otherSide;
        Unit scorer = Unit.lastTouch;
        int index = goalCount * 6;
        goalEvents[index] = (byte) side;
        // The scorer is kept as byte 8 of his 14-byte squad record, not as his slot.
        goalEvents[index + 1] = scorer == null ? 0 : squadData[scorer.team.side * 294 + scorer.slot * 14 + 8];
        // Without a last touch the goal goes to the scoring side.
        goalEvents[index + 2] = (byte) (scorer == null ? side : scorer.team.side);
        goalEvents[index + 3] = (byte) Match.minute();
        goalEvents[index + 4] = 0;
        goalEvents[index + 5] = -1;
        Unit passer = Unit.passer;
        // An assist counts only from a different team-mate and not on an own goal; otherwise it
        // stays -1.
        if (passer != null && scorer != null && passer != scorer && passer.team == scorer.team && scorer.team.side == side)
        {
            goalEvents[index + 5] = squadData[passer.team.side * 294 + passer.slot * 14 + 8];
        }
        // The table holds 100 goals; from then on the last entry is written again.
        if (goalCount < 99)
        {
            goalCount++;
        }
    }

    // The goal banner, sound and vibration, the camera on the scorer; the kick-off waits for the celebration
    public static void announceGoal(int side)
    {
        // The banner shows while ScreenRenderer.animationTick is up to 30, which resetAnimation
        // starts again.
        bannerText = texts[404];
        bannerSound = 3;
        ScreenRenderer.resetAnimation();
        playSound(3);
        vibrate(500);
        Match.goalScored = true;
        if (Unit.lastTouch != null)
        {
            ScreenRenderer.setTarget(Unit.lastTouch);
        }
    }

    // Where the ball left the pitch, in 3D units, for the camera
    public static void recordHit(int x, int y, int flag)
    {
        cameraTargetX = x >> 8;
        cameraTargetY = y >> 8;
    }

    // -----------------------------------------------------------------------
    // Match play: the frame, the pause, the view
    // -----------------------------------------------------------------------

    // Event banner on the pitch, and the frames it has been shown
    static String bannerText;

    // One frame: the match machine, the players, the ball, the camera
    static void playMatch()
    {
        Match.update();
        // Match.update can end the match; then no unit, ball or camera is updated.
        if (gameState != STATE_MATCH)
        {
            return;
        }
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Match.sides[s].units[k].update();
            }
        }
        Puck ball = Puck.ball;
        ball.updatePhysics();
        ball.stepMotion();
        for (int s = 0; s < 2 && gameState == STATE_MATCH; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Unit unit = Match.sides[s].units[k];
                // Units taken off the pitch (status not 0, such as a challenge's men sent off)
                // neither move nor animate.
                if (unit.status == 0)
                {
                    unit.updatePhysics();
                    unit.advanceFrame();
                }
            }
        }
        matchTick++;
        recordReplayFrame();
        // Shoot-out kicks are judged only in open play, after the kick has been set up.
        if (matchPeriod == 99 && Match.phase == 0)
        {
            updateShootout();
        }
        else if (matchType == 6 && Match.phase == 0 && gameState == STATE_MATCH)
        {
            updateTraining();
        }
        ScreenRenderer.updateFrame(false);
    }

    // The right soft key: the pause menu over the frozen match
    static void pauseMatch()
    {
        stopSound();
        ScreenRenderer.matchPaused = 1;
        ScreenRenderer.promptState = 0;
        ScreenRenderer.setScreen(3);
    }

    // Pitch seen from above: game x (length) across the screen, y down it
    static int pitchToScreenX(int x)
    {
        // The long product keeps 8.8 positions from overflowing; the goal lines land 172 pixels
        // either side of 180 and the touchlines 104 pixels either side of 170.
        return 180 + (int) ((long) x * 172 / Match.GOAL_LINE);
    }

    static int pitchToScreenY(int y)
    {
        return 170 + (int) ((long) y * 104 / Match.TOUCHLINE);
    }

    // The match: the 3D scene through MeshRenderer (the renderer draws nothing here), then the 2D layer: the
    // pitch from above with the players and the ball, the score and clock, the banner, the controlled player
    static void drawMatch()
    {
        Graphics g = graphics;
        MeshRenderer.beginFrame(g, graphics3D, useColorClear);
        MeshRenderer.releaseTarget(graphics3D);
        g.setClip(0, 0, 360, 360);
        g.setColor(0x2E7D32);
        g.fillRect(0, 0, 360, 360);
        g.setColor(0xFFFFFF);
        int left = pitchToScreenX(-Match.GOAL_LINE);
        int top = pitchToScreenY(-Match.TOUCHLINE);
        int right = pitchToScreenX(Match.GOAL_LINE);
        int bottom = pitchToScreenY(Match.TOUCHLINE);
        g.drawRect(left, top, right - left, bottom - top);
        g.drawLine(180, top, 180, bottom);
        g.drawArc(180 - 16, 170 - 16, 32, 32, 0, 360);
        int boxTop = pitchToScreenY(-Match.BOX_HALF_WIDTH);
        int boxDepth = pitchToScreenX(-Match.GOAL_LINE + Match.BOX_DEPTH) - left;
        // The subtraction binds before the shift: the box is twice its half height, centred on row
        // 170.
        g.drawRect(left, boxTop, boxDepth, 170 - boxTop << 1);
        g.drawRect(right - boxDepth, boxTop, boxDepth, 170 - boxTop << 1);
        int goalTop = pitchToScreenY(-11264);
        g.fillRect(left - 3, goalTop, 3, 170 - goalTop << 1);
        g.fillRect(right + 1, goalTop, 3, 170 - goalTop << 1);
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Unit unit = Match.sides[s].units[k];
                if (unit.status != 0)
                {
                    continue;
                }
                int px = pitchToScreenX(unit.x);
                int py = pitchToScreenY(unit.y);
                g.setColor(k == 0 ? 0x202020 : sideKitColors[2 * s]);
                g.fillArc(px - 3, py - 3, 7, 7, 0, 360);
                g.setColor(unit == Unit.activeUnit && unit.team.aiControlled == 0 ? 0xFFFF00 : sideKitColors[2 * s + 1]);
                g.drawArc(px - 4, py - 4, 8, 8, 0, 360);
            }
        }
        if (!Unit.isBallHeld())
        {
            Puck ball = Puck.ball;
            int bx = pitchToScreenX(ball.x);
            // The ball rises one pixel per 2048 of height (8 world units), and its shadow stays on
            // the ground.
            int by = pitchToScreenY(ball.y) - (ball.z >> 11);
            g.setColor(0);
            g.fillArc(pitchToScreenX(ball.x) - 1, pitchToScreenY(ball.y) - 1, 3, 3, 0, 360);
            g.setColor(0xFFFFFF);
            g.fillArc(bx - 2, by - 2, 5, 5, 0, 360);
        }
        Unit active = Unit.activeUnit;
        if (active != null)
        {
            active.updateView(0, 0);
            Puck.playerCursor.paintAgainst(g, 0, 0, active);
        }
        if (Unit.charge > 0)
        {
            g.setClip(0, 0, 360, 360);
            g.setColor(0xFF6C0C);
            // The gauge stops growing at a charge of 20, 160 pixels wide.
            g.fillRect(10, 300, Math.min(Unit.charge, 20) * 8, 6);
        }
        int minute = Match.minute();
        String clock = (minute < 10 ? "0" : "") + minute + "'";
        drawTextBar(teamNames[0] + " " + Match.home.score + ":" + Match.away.score + " " + teamNames[1], clock);
        if (bannerText != null)
        {
            ScreenRenderer.drawBanner(bannerText);
            if (ScreenRenderer.animationTick > 30)
            {
                bannerText = null;
            }
        }
    }

    // Score line and clock in the bar above the pitch
    static void drawTextBar(String score, String clock)
    {
        graphics.setClip(0, 0, 360, 360);
        graphics.setColor(0x48BA04);
        graphics.fillRect(0, 0, 360, fontHeights[1] + 6);
        drawString(graphics, score, 6, 3, 1, 1, 3);
        drawString(graphics, clock, 354, 3, 1, 4, 3);
    }

    // -----------------------------------------------------------------------
    // Penalty shoot-out
    // -----------------------------------------------------------------------

    // Kicks taken and scored by each side, the side to kick next
    static int[] shootoutKicks = new int[2];
    static int[] shootoutGoals = new int[2];
    static int shootoutSide;

    // Five kicks each, then sudden death; the human aims and shoots his side's kicks and dives for his keeper
    static void startShootout()
    {
        matchPeriod = 99;
        Match.clockRunning = false;
        shootoutKicks[0] = shootoutKicks[1] = 0;
        shootoutGoals[0] = shootoutGoals[1] = 0;
        shootoutSide = 0;
        bannerText = texts[417];
        ScreenRenderer.resetAnimation();
        nextPenalty();
    }

    // The next kick: from the spot toward the goal the kicking side attacks
    static void nextPenalty()
    {
        Match.shootoutGoal = false;
        Match.penaltyTaken = 0;
        Match.diveSide = 0;
        Match kickers = Match.sides[shootoutSide];
        int attack = kickers.flipped ? 1 : -1;
        Match.startAction(8, shootoutSide, attack * Match.PENALTY_SPOT, 0);
        // Kickers run from unit 10 down to unit 1 and then start again; the keeper (unit 0) never
        // kicks.
        Match.taker = kickers.units[10 - shootoutKicks[shootoutSide] % 10];
        Match.taker.targetX = attack * (Match.PENALTY_SPOT - 1024);
        Match.taker.targetY = 0;
        // he comes from the halfway line to a few steps behind the spot
        Match.taker.x = attack * (Match.PENALTY_SPOT - 12288);
        Match.taker.y = 0;
        if (kickers.aiControlled == 0)
        {
            Unit.activeUnit = Match.taker;
        }
    }

    // One frame of the shoot-out once the kick is taken: the ball's fate decides the kick
    static void updateShootout()
    {
        Match.penaltyTaken = 1;
        // A kick is over on a goal, a keeper's catch, a player on the ball, Puck.mode 6, the ball
        // 32 units past the goal line, or after 60 frames (5 s).
        boolean over = Match.shootoutGoal || Match.holder != null || Unit.carrier != null || Puck.mode == 6
                || Math.abs(Puck.ball.x) > Match.GOAL_LINE + 8192 || Match.phaseTimer > 60;
        if (!over)
        {
            return;
        }
        int side = shootoutSide;
        shootoutKicks[side]++;
        if (Match.shootoutGoal)
        {
            shootoutGoals[side]++;
            Match.sides[side].score++;
            Unit.lastTouch = Match.taker;
            recordGoal();
            goalEvents[(goalCount - 1) * 6] = (byte) side;
            // Minute -1 marks a shoot-out goal among the goal events.
            goalEvents[(goalCount - 1) * 6 + 3] = -1;
        }
        Match.holder = null;
        int left0 = Math.max(5 - shootoutKicks[0], 0);
        int left1 = Math.max(5 - shootoutKicks[1], 0);
        // Decided once a side cannot catch up even scoring all its kicks left of five (3 to 0
        // after three kicks each: 0 + 2 < 3), or in sudden death when both have kicked the same
        // number, at least five, and the goals differ.
        boolean decided = shootoutGoals[0] + left0 < shootoutGoals[1] || shootoutGoals[1] + left1 < shootoutGoals[0]
                || shootoutKicks[0] >= 5 && shootoutKicks[0] == shootoutKicks[1] && shootoutGoals[0] != shootoutGoals[1];
        if (decided)
        {
            matchPeriod = 0;
            Match.finished = true;
            endMatch();
            return;
        }
        shootoutSide = 1 - side;
        nextPenalty();
    }

    // -----------------------------------------------------------------------
    // Replay and highlights
    // -----------------------------------------------------------------------

    // Every object's position (ball, then both sides' units) each match frame, in a ring of positions modulo
    // 7361 stored on 433 frames (7361 = 17 x 433), and the position of the latest frame recorded
    static final int REPLAY_RING = 7361;
    static final int REPLAY_FRAMES = 433;
    static final int REPLAY_VALUES = 3 * 23;
    static short[] replayFrames = new short[REPLAY_FRAMES * REPLAY_VALUES];
    static int replayHead;
    static int replayLength;

    // A goal replay is waiting to be shown
    static boolean replayReady;

    static void recordReplayFrame()
    {
        // Positions count modulo 7361 but the frames are stored modulo 433. Because 7361 = 17 x
        // 433, position 7360 sits in frame 432 and the wrap to 0 goes on in frame 0, so the ring
        // of positions and the frames stay in step.
        replayHead = (replayHead + 1) % REPLAY_RING;
        if (replayLength < REPLAY_FRAMES)
        {
            replayLength++;
        }
        // Only the last 433 frames exist; older positions share storage with them.
        int base = replayHead % REPLAY_FRAMES * REPLAY_VALUES;
        for (int i = 0; i < 23; i++)
        {
            Puck object = i == 0 ? Puck.ball : Match.sides[(i - 1) / 11].units[(i - 1) % 11];
            // Stored in whole units (>> 8), so the replay loses the 8.8 fraction.
            replayFrames[base + i * 3] = (short) (object.x >> 8);
            replayFrames[base + i * 3 + 1] = (short) (object.y >> 8);
            replayFrames[base + i * 3 + 2] = (short) (object.z >> 8);
        }
    }

    // The replay window: the last six seconds
    public static void saveReplay()
    {
        replayEnd = replayHead;
        // Up to 72 frames back from the last one, 73 frames (about 6 s at 83 ms); never further
        // back than recorded, with the wrap kept positive.
        replayStart = (replayHead - Math.min(replayLength - 1, 72) + REPLAY_RING) % REPLAY_RING;
        replayPosition = replayStart;
        // A window needs at least two frames.
        replayReady = replayLength > 1;
    }

    // Shows the replay (screen 51 passes it on to the viewer, 50)
    static void showReplay()
    {
        replayReady = false;
        replayPosition = replayStart;
        Puck.replaying = true;
        ScreenRenderer.matchPaused = 1;
        ScreenRenderer.setScreen(51);
    }

    // One replay step: the free camera; 5 pauses; 4 and 6 step back and forth; else the replay plays on
    public static void updateReplay()
    {
        ScreenRenderer.updateFreeCamera();
        if (isKeyPressed(256))
        {
            replayPaused = !replayPaused;
        }
        // By precedence: forward while 6 is held, or while playing with 4 not held, but never past
        // the end; back while 4 is held, never before the start.
        if (isKeyHeld(4) && replayPosition != replayEnd || !replayPaused && !isKeyHeld(64) && replayPosition != replayEnd)
        {
            replayPosition = (replayPosition + 1) % REPLAY_RING;
        }
        else if (isKeyHeld(64) && replayPosition != replayStart)
        {
            replayPosition = (replayPosition - 1 + REPLAY_RING) % REPLAY_RING;
        }
        replayRedrawPending = true;
    }

    // The replay frame, seen through the free camera: zoom (ScreenRenderer.targetFov 6..24) and turn (targetYaw)
    // about the ball
    public static void redrawReplay()
    {
        Graphics g = graphics;
        g.setClip(0, 0, 360, 360);
        g.setColor(0x2E7D32);
        g.fillRect(0, 0, 360, 360);
        int base = replayPosition % REPLAY_FRAMES * REPLAY_VALUES;
        int ballX = replayFrames[base];
        int ballY = replayFrames[base + 1];
        int angle = FixedMath.angleToIndex(ScreenRenderer.targetYaw << 8);
        int sin = FixedMath.sin(angle) >> 8;
        int cos = FixedMath.cos(angle) >> 8;
        // targetFov 16 gives 256, the 1:1 scale of the divisions by 256 below; 6 magnifies about
        // 2.7 times, 24 shrinks to about two thirds.
        int zoom = 4096 / ScreenRenderer.targetFov;
        // Drawn from the last object to the first, so the ball (0) comes out on top.
        for (int i = 22; i >= 0; i--)
        {
            int dx = replayFrames[base + i * 3] - ballX;
            int dy = replayFrames[base + i * 3 + 1] - ballY;
            int px = 180 + ((dx * cos - dy * sin) >> 8) * zoom / 256;
            int py = 170 + ((dx * sin + dy * cos) >> 8) * zoom / 256 - (i == 0 ? replayFrames[base + 2] * zoom / 256 : 0);
            // Objects 1 and 12 are unit 0 of each side, the keepers, in the dark colour the match
            // view gives them.
            g.setColor(i == 0 ? 0xFFFFFF : i == 1 || i == 12 ? 0x202020 : sideKitColors[(i - 1) / 11 * 2]);
            g.fillArc(px - 3, py - 3, 7, 7, 0, 360);
        }
    }

    // Back from the replay to the live match
    public static void stopReplay()
    {
        Puck.replaying = false;
        replayPosition = replayEnd;
    }

    public static boolean hasMoreHighlights()
    {
        return highlightsLeft > 0;
    }

    // Highlights: the replay windows saved for them, played one after another
    static int[] highlights = new int[16];
    static int highlightCount;

    public static void skipHighlight()
    {
        highlightsLeft--;
    }

    public static void playNextHighlight()
    {
        // Highlights are (start, end) pairs; the first call, with highlightsLeft equal to
        // highlightCount, plays pair 0. The table holds 8 pairs.
        int next = highlightCount - highlightsLeft;
        replayStart = highlights[2 * next];
        replayEnd = highlights[2 * next + 1];
        replayPosition = replayStart;
        replayRedrawPending = true;
    }

    // -----------------------------------------------------------------------
    // Challenges: set-up, preview (screen 135), the scenario, the grades (screen 136)
    // -----------------------------------------------------------------------

    // Challenges (challenges.txt), a line each: the player's team, the opponent, the objective (0 win, 1 keep
    // the lead, 2 come back and win, 3 clean sheet, 4 score two goals, 5 win by two), the score, the minute,
    // the weather, the variants, the difficulty shown, the skill, the player's side, men sent off; then the
    // formations of both sides
    static void loadChallenges()
    {
        String[] lines = readLines(resourceName(CHALLENGES));
        drillData = new byte[14 * 12];
        drillTactics = new byte[2 * TEAM_COUNT];
        byte[] line = new byte[14];
        for (int i = 0; i < 14; i++)
        {
            // Each line has 14 numbers: team, opponent, objective, home score, away score, minute,
            // weather, variants, difficulty shown, skill, side, men sent off, then the two
            // formations.
            readNumbers(lines[i], 10, line, null, 0);
            System.arraycopy(line, 0, drillData, i * 12, 12);
            // The formations are kept by the player's team id, so a team in two challenges keeps
            // those of its last line.
            drillTactics[2 * line[0]] = line[12];
            drillTactics[2 * line[0] + 1] = line[13];
        }
    }

    // The chosen challenge's sides, ready for the preview (both played by the computer there)
    public static void startDrill()
    {
        int offset = drillIndex * 12;
        int team = drillData[offset];
        int opponent = drillData[offset + 1];
        ScreenRenderer.cursorPosition[0] = team;
        ScreenRenderer.cursorPosition[1] = opponent;
        selectTeam(0, team, 0);
        selectTeam(1, opponent, 0);
        // Clashing shirts send the opponent out in its kit 1.
        if (kitColors[0] == kitColors[1])
        {
            selectTeam(1, opponent, 1);
        }
        loadTeamKit(team, 0, 0);
        loadTeamKit(opponent, 1, kitColors[1] == teamKits[4 * opponent] ? 0 : 1);
        weather = drillData[offset + 6];
        // Side byte 0 makes the player's team the home side.
        playerIsHome = drillData[offset + 10] == 0;
        formationIndex = drillTactics[2 * team];
        prepareMatch();
        Match.away.applyFormation(drillTactics[2 * team + 1]);
        for (int s = 0; s < 2; s++)
        {
            Match.sides[s].aiControlled = 1;
            for (int k = 0; k < 11; k++)
            {
                Unit unit = Match.sides[s].units[k];
                unit.restPosition(true);
                // Every player starts on his formation spot, not walking toward it.
                unit.x = unit.targetX;
                unit.y = unit.targetY;
            }
        }
        Puck.resetBall(0, 0);
        previewStep = 0;
    }

    public static void startPreview()
    {
        drawPreview();
    }

    // The preview: the sides on a small pitch, playing on while the preview match runs (the clock stands)
    public static void updatePreview(boolean running)
    {
        if (running)
        {
            playMatch();
            Match.clockRunning = false;
        }
        drawPreview();
    }

    public static void drawPitchPreview()
    {
        updatePreview(true);
    }

    // Small pitch (25, 79, 112 x 155), the player's goal at the bottom
    static void drawPreview()
    {
        Graphics g = graphics;
        g.setClip(25, 79, 112, 155);
        g.setColor(0x2E7D32);
        g.fillRect(25, 79, 112, 155);
        g.setColor(0xFFFFFF);
        g.drawRect(29, 83, 104, 147);
        g.drawLine(29, 156, 133, 156);
        for (int s = 0; s < 2; s++)
        {
            for (int k = 0; k < 11; k++)
            {
                Unit unit = Match.sides[s].units[k];
                int attack = unit.team.flipped ? 1 : -1;
                // Game y runs across this pitch and game x down it; the sign puts the goal the
                // player's side defends at the bottom.
                int px = 81 + (int) ((long) unit.y * 52 / Match.TOUCHLINE);
                int py = 156 - (int) ((long) unit.x * attack * (s == Match.playerSide ? 1 : -1) * 73 / Match.GOAL_LINE);
                g.setColor(sideKitColors[2 * s]);
                g.fillRect(px - 2, py - 2, 4, 4);
            }
        }
        g.setClip(0, 0, 360, 360);
    }

    // The challenge's scenario on top of the kick-off: the score, the clock at its minute (the minutes left
    // play for about 75 seconds), the skill of its variant, the men sent off
    static int[] challengeStart = new int[2];
    static int[] challengeGrades = new int[3];

    static void startChallenge()
    {
        int offset = drillIndex * 12;
        Match.home.score = drillData[offset + 3];
        Match.away.score = drillData[offset + 4];
        challengeStart[0] = Match.home.score;
        challengeStart[1] = Match.away.score;
        int minute = drillData[offset + 5];
        // Skill 4 and 5 use the hard tables, 1 the easy ones, 2 and 3 the normal ones.
        skillLevel = clamp(drillData[offset + 9] + drillVariant, 1, 5);
        activePlayerSpeeds = skillLevel > 3 ? playerSpeedsHard : skillLevel < 2 ? playerSpeedsEasy : playerSpeedsNormal;
        activeAiSkill = skillLevel > 3 ? aiSkillHard : skillLevel < 2 ? aiSkillEasy : aiSkillNormal;
        extraTimeEnabled = minute >= 90;
        penaltiesEnabled = false;
        if (minute >= 90)
        {
            // From minute 90 on, the challenge is played as period 3 with the clock at full time.
            matchDuration = 225000;
            Match.period = 3;
            Match.matchClock = matchDuration;
        }
        else
        {
            // The minutes left take 75 s: from minute 60 the match lasts 225000 ms and its clock
            // starts at 60 * 225000 / 90 = 150000.
            matchDuration = 75000 * 90 / (90 - minute);
            Match.period = minute >= 45 ? 2 : 1;
            Match.matchClock = minute * matchDuration / 90;
        }
        for (int k = 0; k < drillData[offset + 11]; k++)
        {
            // Men sent off are taken from unit 10 down and moved far off the pitch; their status
            // keeps them out of play.
            Unit unit = Match.home.units[10 - k];
            unit.status = 1;
            unit.x = 128000000;
            unit.y = 128000000;
        }
    }

    // Judged at its end: the objective met or not, then three grades S..D (0..4): the margin, the shots on
    // target, the possession; the best grade of each challenge is kept
    static void judgeChallenge()
    {
        int objective = drillData[drillIndex * 12 + 2];
        int mine = Match.home.score;
        int theirs = Match.away.score;
        // Objectives 0 to 2 need a one-goal win, 5 a two-goal win; 3 and 4 are judged on their own
        // below and need no margin.
        int need = objective == 5 ? 2 : objective <= 2 ? 1 : 0;
        // A clean sheet means the opponent scores nothing beyond the score the challenge started
        // with.
        boolean met = objective == 3 ? theirs == challengeStart[1]
                : objective == 4 ? mine >= challengeStart[0] + 2 : mine - theirs >= need;
        ratingCount = 0;
        if (!met)
        {
            return;
        }
        ratingCount = 3;
        int[] stats = matchStats[0];
        int possession = stats[10] == 0 ? 50 : 100 * stats[8] / stats[10];
        // Grade 0 is S: winning by exactly what was needed gives B (2), two more goals give S.
        challengeGrades[0] = clamp(2 - (mine - theirs - need), 0, 4);
        challengeGrades[1] = clamp(4 - stats[1], 0, 4);
        // 67 % possession or more gives S, 60 % A, 50 % B, 39 % or less D.
        challengeGrades[2] = clamp((67 - possession) / 7, 0, 4);
        // The rounded average of the three: S, A and B give (0 + 1 + 2 + 1) / 3 = 1, an A.
        overallGrade = (challengeGrades[0] + challengeGrades[1] + challengeGrades[2] + 1) / 3;
        // Only a better (lower) grade than the stored one is saved.
        if (overallGrade < drillGrades[drillIndex])
        {
            drillGrades[drillIndex] = (byte) overallGrade;
            saveProgress();
        }
    }

    public static void drawRatingDetails()
    {
        int[] labels = {341, 317, 324};
        for (int i = 0; i < 3; i++)
        {
            drawString(graphics, texts[labels[i]], 23, 186 + i * 10, 2, 1, 5);
            drawString(graphics, "" + "SABCD".charAt(challengeGrades[i]), 217, 186 + i * 10, 2, 4, 7);
        }
    }

    // -----------------------------------------------------------------------
    // Training: two drills of ten attempts, and free training
    // -----------------------------------------------------------------------

    // The drill's successes; the team-mate to pass to in the passing drill
    static int drillGoals;
    static Unit drillPartner;

    static void startTraining()
    {
        drillAttempts = 0;
        drillGoals = 0;
        Match.drillSuccess = false;
        nextDrillAttempt();
    }

    // The training restart (Match.startAction(10)): the last attempt counted, then the next one, until ten
    static void nextDrillAttempt()
    {
        if (Match.drillSuccess)
        {
            drillGoals++;
            Match.drillSuccess = false;
        }
        if (Unit.carrier != null)
        {
            Unit.carrier.loseBall();
        }
        Unit.passTarget = null;
        Match.holder = null;
        Match.phaseTimer = 0;
        Match.taker = null;
        // The call after the tenth attempt ends the drill with the score instead of setting up an
        // eleventh.
        if (drillAttempts == 10)
        {
            bannerText = drillGoals + " / 10";
            ScreenRenderer.resetAnimation();
            Match.finished = true;
            Match.phase = 107;
            return;
        }
        drillAttempts++;
        Match side = Match.sides[Match.playerSide];
        int attack = side.flipped ? 1 : -1;
        Unit player = side.units[Match.trainingSlot == 0 ? 10 : 6];
        Unit.activeUnit = player;
        // The player starts 100 to 160 units from the goal line he attacks, anywhere within 80
        // units of the centre line, with the ball 4 units ahead of him toward goal.
        player.x = attack * (Match.GOAL_LINE - 25600 - randomInRange(0, 15360));
        player.y = randomInRange(-20480, 20480);
        player.stopMoving();
        Puck.resetBall(player.x + attack * 1024, player.y);
        drillPartner = side.units[9];
        drillPartner.x = attack * (Match.GOAL_LINE - 20480);
        // The partner stands 80 units from the goal line, mirrored across the centre line from the
        // player.
        drillPartner.y = -player.y;
        drillPartner.stopMoving();
        Match.setPieceTaken();
        Match.clockRunning = false;
    }

    // An attempt is over once the ball is caught, has stopped or has gone too long; a pass reaching the
    // partner counts in the passing drill
    static void updateTraining()
    {
        if (Match.trainingSlot == 1 && Unit.carrier == drillPartner)
        {
            Match.drillSuccess = true;
            nextDrillAttempt();
        }
        else if (Match.holder != null || Unit.carrier != null && Unit.carrier.team.side != Match.playerSide
                || Unit.carrier == null && Puck.mode == 6 && Match.phaseTimer > 24 || Match.phaseTimer > 200)
        {
            nextDrillAttempt();
        }
    }

    // =======================================================================
    // Constant data tables
    // =======================================================================

    // Match lengths (minutes) and league sizes
    public static int[] durationMinutes = {4, 6, 8, 10, 12};
    public static int[] leagueSizes = {8, 8, 8, 8, 8};

    // Speed tables per difficulty and the ones selected from skillLevel
    public static int[] playerSpeedsEasy = {1024, 1088, 1152, 1216};
    public static int[] playerSpeedsNormal = {1152, 1216, 1280, 1344};
    public static int[] playerSpeedsHard = {1280, 1344, 1408, 1472};
    // Per skill for the computer: tackle chance a frame (thousandths), keeper save chance (%), shot spread
    public static int[] aiSkillEasy = {30, 40, 9216};
    public static int[] aiSkillNormal = {60, 60, 6144};
    public static int[] aiSkillHard = {100, 75, 3072};
    public static int[] activePlayerSpeeds = playerSpeedsNormal;
    public static int[] activeAiSkill = aiSkillNormal;

    // Sections of the tables resource (written by ScreenRenderer.loadTables)
    public static byte[]  section2Bytes;
    public static byte[]  section3Bytes;
    public static byte[]  section4Bytes;
    public static byte[]  section5Bytes;
    public static short[] section8Shorts;
}
