import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas: loop, keys, screens, resources and the game's rules.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    // =======================================================================
    // A. Core canvas, loop, keys, utilities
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

    public GameCanvas(MIDlet midlet)
    {
    }

    public void run()
    {
        throw new IllegalStateException("issue 4");
    }

    protected void paint(Graphics g)
    {
        throw new IllegalStateException("issue 4");
    }

    protected void keyPressed(int keyCode)
    {
        throw new IllegalStateException("issue 4");
    }

    protected void keyReleased(int keyCode)
    {
        throw new IllegalStateException("issue 4");
    }

    protected void showNotify()
    {
        throw new IllegalStateException("issue 4");
    }

    protected void hideNotify()
    {
        throw new IllegalStateException("issue 4");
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
        throw new IllegalStateException("issue 4");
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
        return hi + (lo * 3 >> 3);
    }

    public static int approxDistance(int dx, int dy)
    {
        return approxLength(dx, dy);
    }

    public static int fixedSqrt(int v)
    {
        return v <= 0 ? 0 : (int) isqrt((long) v << 8);
    }

    public static int shapeCurve(int a, int b)
    {
        return a * b >> 8;
    }

    public static boolean nearSegment(int px, int py, int ax, int ay, int bx, int by, int tol)
    {
        long abx = bx - ax, aby = by - ay;
        long apx = px - ax, apy = py - ay;
        long tol2 = (long) tol * tol;
        long len2 = abx * abx + aby * aby;
        long t = apx * abx + apy * aby;
        if (len2 == 0 || t <= 0)
        {
            return apx * apx + apy * apy <= tol2;
        }
        if (t >= len2)
        {
            long qx = px - bx, qy = py - by;
            return qx * qx + qy * qy <= tol2;
        }
        double cross = (double) (apx * aby - apy * abx);
        return cross * cross <= (double) tol2 * len2;
    }

    public static boolean crossesLine(int tx, int ty, int x, int y, int px, int py)
    {
        return (long) (tx - x) * (x - px) + (long) (ty - y) * (y - py) <= 0;
    }

    public static int scale(int v, int num, int den)
    {
        return v * num / den;
    }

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

    public static boolean isDebugEnabled()
    {
        return false;
    }

    public static void exitGame()
    {
        throw new IllegalStateException("issue 4");
    }

    public static void restart()
    {
        throw new IllegalStateException("issue 4");
    }

    public static void enterMainMenu(int arg)
    {
        throw new IllegalStateException("issue 4");
    }

    // =======================================================================
    // B. Text and fonts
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

    public static int drawString(Graphics g, String s, int x, int y, int font, int anchor, int color)
    {
        throw new IllegalStateException("issue 4");
    }

    public static int stringWidth(String s, int font)
    {
        return fonts[font].stringWidth(s);
    }

    public static int countLines(String s)
    {
        int lines = 1;
        for (int i = s.indexOf('^'); i >= 0; i = s.indexOf('^', i + 1))
        {
            lines++;
        }
        return lines;
    }

    public static void prepareText(String s, int font)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void drawSoftKey(int textId, boolean flag)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void refreshSoftKeys()
    {
        throw new IllegalStateException("issue 4");
    }

    // =======================================================================
    // C. 2D drawing helpers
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

    // Flags and badges
    public static void drawFlag(Graphics g, int team, int x, int y)
    {
        throw new IllegalStateException("issue 5");
    }

    public static void drawFlagFrame(Graphics g, int teamOrStyle, int x, int y)
    {
        throw new IllegalStateException("issue 5");
    }

    public static void drawSmallFlag(Graphics g, int team, int x, int y)
    {
        throw new IllegalStateException("issue 5");
    }

    public static void drawSideFlag(int side, int x, int y)
    {
        throw new IllegalStateException("issue 5");
    }

    // Arrows, markers, icons
    public static void drawArrow(int x, int cy, int dist, int mode)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void drawSideArrows(int x, int y, int halfWidth, int mode, int flag)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void drawPlayerMarker(int x, int y, int role, boolean selected)
    {
        throw new IllegalStateException("issue 5");
    }

    public static void drawReward(byte icon, int locked)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void drawCelebration(int side, int pose, int flag)
    {
        throw new IllegalStateException("issue 5");
    }

    // Paused-match background
    public static void drawPausedMatch()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void resetCursor()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void clearSelection()
    {
        throw new IllegalStateException("issue 7");
    }

    // =======================================================================
    // D. Projection and 3D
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

    public static void setProjection(float[] m16) throws Exception
    {
        throw new IllegalStateException("issue 6");
    }

    public static void worldToView(int x, int y, int z)
    {
        throw new IllegalStateException("issue 6");
    }

    public static void viewToScreen(int x, int y, int z, float[] m)
    {
        throw new IllegalStateException("issue 6");
    }

    public static void computeOffsets(float sx, float sy, float[] m)
    {
        throw new IllegalStateException("issue 6");
    }

    public static boolean isFocusLocked()
    {
        throw new IllegalStateException("issue 6");
    }

    public static void applyPose(SkinnedMesh model, byte hair, byte face, int flag)
    {
        throw new IllegalStateException("issue 6");
    }

    // =======================================================================
    // E. Resources and loading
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

    public static byte[] loadResource(int id)
    {
        throw new IllegalStateException("issue 4");
    }

    public static Image createImage(byte[] data, int frame)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void loadResources(boolean full, int group) throws Exception
    {
        throw new IllegalStateException("issue 4");
    }

    public static void unloadImages()
    {
        throw new IllegalStateException("issue 4");
    }

    public static void loadIcon(byte id, int slot)
    {
        throw new IllegalStateException("issue 4");
    }

    // =======================================================================
    // F. Sound, vibration, device options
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

    public static void playSound(int id)
    {
        throw new IllegalStateException("issue 4");
    }

    public static void stopSound()
    {
        throw new IllegalStateException("issue 4");
    }

    // =======================================================================
    // G. Save / records (RecordStore)
    // =======================================================================

    // Saved competition, language choice, progress record
    public static boolean hasSavedGame;
    public static int     languageChosen;
    public static byte[]  trophyData;
    public static int     lastCompetition;
    public static byte[]  teamRecords;
    public static int     unlockFlags;
    public static int     unlockLevel;

    public static void saveRecord(boolean save, String name)
    {
        throw new IllegalStateException("issue 8");
    }

    public static void saveData()
    {
        throw new IllegalStateException("issue 4");
    }

    public static void loadProgress()
    {
        throw new IllegalStateException("issue 4");
    }

    public static void syncSettings(boolean save)
    {
        throw new IllegalStateException("issue 4");
    }

    // =======================================================================
    // H. Menus, settings and screen state
    // =======================================================================

    // Match settings
    public static int     skillLevel;
    public static int     stadiumIndex;
    public static int     weather;
    public static int     pitchCondition;
    public static int     kickoffSide;
    public static boolean matchOptionToggle;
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

    public static void applyCondition(int cond)
    {
        throw new IllegalStateException("issue 5");
    }

    // In-match pause menu
    public static void prepareMenu()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void loadMenuItems()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void resetMenuItems()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void closeSubMenu()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void initNameEntry()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void exitTutorial()
    {
        throw new IllegalStateException("issue 9");
    }

    // =======================================================================
    // I. Competition logic (league / cup / tournament / brackets)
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

    // Tables, knockout pairings and finals
    public static byte[][] standings;
    public static int[]    knockoutSizes = {1, 2, 4, 8, 16};
    public static byte[]   pairings;
    public static int[]    pairingOffsets;
    public static int[]    finalSlots;
    public static int      finalStage;
    public static byte[]   cupDraw;
    public static int      currentGroup;

    // Fixtures and results of the round
    public static int     pendingMatches;
    public static boolean showFixturesFlag;
    public static int[]   roundFixtures;

    // Competition tallies of the human team
    public static int     totalGoalsFor;
    public static int     totalGoalsAgainst;
    public static int[]   playerGoals;
    public static int[]   playerAssists;
    public static short[] playerRatings;
    public static int     moraleLevel;

    // Bracket set-up
    public static void initBracket()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void setupBracket(boolean fillRandom, int n)
    {
        throw new IllegalStateException("issue 8");
    }

    public static void loadTeams()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void shuffleTeams()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void sortTeams()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void swapTeams(short a, short b)
    {
        throw new IllegalStateException("issue 8");
    }

    public static void updateBracket()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void refreshBracket()
    {
        throw new IllegalStateException("issue 8");
    }

    // Schedules and round processing
    public static void setupLeagueRound()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void setupKnockoutRound()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void advanceCup()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void advanceGroupStage()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void advanceLeague()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void advanceTournament()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void finishLeagueRound()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void finishTournamentRound()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void completeCompetition()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void resetTournament(boolean deleteSave)
    {
        throw new IllegalStateException("issue 8");
    }

    // The human team's next match
    public static void prepareCupMatch()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void prepareGroupMatch()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void prepareLeagueMatch()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void prepareTournamentMatch()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void updateStandings()
    {
        throw new IllegalStateException("issue 8");
    }

    // Teams 77..85 unlock one by one with unlockLevel
    public static boolean isTeamLocked(int team)
    {
        return team >= 77 && team < 77 + 9 && team - 77 >= unlockLevel;
    }

    // Hub views (screens 114 and 126)
    public static void drawStandings()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void drawFixtures()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void drawBracket()
    {
        throw new IllegalStateException("issue 8");
    }

    // =======================================================================
    // J. Match set-up, teams, kits, in-match events, replay, drills
    // =======================================================================

    // Kind of match
    public static int matchType;

    // Team database and the two loaded sides
    public static String[]   teamNames = new String[2];
    public static String[]   teamNameTable;
    public static String[][] playerNames = new String[2][21];
    public static byte[]     squadData = new byte[2 * 21 * 14];
    public static byte[]     playerStatOrder;
    public static byte[][]   teamAttributes = new byte[2][8];
    public static byte[]     teamStatOrder;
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
    public static int     formationCount;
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
    public static int     benchRating;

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
    public static int      drillTimer;
    public static boolean  hasVariants;
    public static int      variantCount;
    public static byte[]   drillGrades;
    public static int      ratingCount;
    public static int      overallGrade;
    public static byte[]   drillTactics;
    public static String[] tacticNames;
    public static int      previewStep;

    // Kit screen
    public static int[] celebrationAnims;
    public static int   celebrationIndex;
    public static int   kitOption;

    // Teams, kits and colours
    public static void selectTeam(int side, int team, int kit)
    {
        throw new IllegalStateException("issue 5");
    }

    public static void loadTeamKit(int team, int side, int kit)
    {
        throw new IllegalStateException("issue 5");
    }

    // Level 0..3 of an attribute on the 0..10 radar scale
    public static int ratingLevel(int value, int attr)
    {
        return clamp(value * 4 / 11, 0, 3);
    }

    public static int shadeColor(int rgb)
    {
        int r = (rgb >> 16 & 0xFF) * 2 / 3;
        int g = (rgb >> 8 & 0xFF) * 2 / 3;
        int b = (rgb & 0xFF) * 2 / 3;
        return (rgb & 0xFF000000) | r << 16 | g << 8 | b;
    }

    public static void applyColors()
    {
        throw new IllegalStateException("issue 5");
    }

    // Match set-up and end
    public static void prepareMatch()
    {
        throw new IllegalStateException("issue 5");
    }

    public static void prepareResultScreen()
    {
        throw new IllegalStateException("issue 8");
    }

    public static void prepareResults()
    {
        throw new IllegalStateException("issue 5");
    }

    public static void endMatch()
    {
        throw new IllegalStateException("issue 6");
    }

    public static void setMatchPhase(int phase)
    {
        throw new IllegalStateException("issue 6");
    }

    public static void abandonMatch()
    {
        throw new IllegalStateException("issue 7");
    }

    // Match state queries
    public static boolean isBallInPlay()
    {
        throw new IllegalStateException("issue 6");
    }

    public static boolean isMatchActive()
    {
        throw new IllegalStateException("issue 6");
    }

    public static boolean isMatchOver()
    {
        throw new IllegalStateException("issue 6");
    }

    // In-match events
    public static void recordGoal()
    {
        throw new IllegalStateException("issue 6");
    }

    public static void announceGoal(int side)
    {
        throw new IllegalStateException("issue 6");
    }

    public static void recordHit(int x, int y, int flag)
    {
        throw new IllegalStateException("issue 6");
    }

    // Replay and highlights
    public static void saveReplay()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void updateReplay()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void redrawReplay()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void stopReplay()
    {
        throw new IllegalStateException("issue 7");
    }

    public static boolean hasMoreHighlights()
    {
        return highlightsLeft > 0;
    }

    public static void skipHighlight()
    {
        throw new IllegalStateException("issue 7");
    }

    public static void playNextHighlight()
    {
        throw new IllegalStateException("issue 7");
    }

    // Drills: set-up, preview (screen 135) and grades (screen 136)
    public static void startDrill()
    {
        throw new IllegalStateException("issue 9");
    }

    public static void startPreview()
    {
        throw new IllegalStateException("issue 9");
    }

    public static void updatePreview(boolean flag)
    {
        throw new IllegalStateException("issue 9");
    }

    public static void drawPitchPreview()
    {
        throw new IllegalStateException("issue 9");
    }

    public static void drawRatingDetails()
    {
        throw new IllegalStateException("issue 9");
    }

    // =======================================================================
    // K. Constant data tables
    // =======================================================================

    // Match lengths (minutes) and league sizes
    public static int[] durationMinutes;
    public static int[] leagueSizes;

    // Speed tables per difficulty and the ones selected from skillLevel
    public static int[] playerSpeedsEasy;
    public static int[] playerSpeedsNormal;
    public static int[] playerSpeedsHard;
    public static int[] ballSpeedsEasy;
    public static int[] ballSpeedsNormal;
    public static int[] ballSpeedsHard;
    public static int[] activePlayerSpeeds;
    public static int[] activeBallSpeeds;

    // Sections of the tables resource (written by ScreenRenderer.loadTables)
    public static byte[]  section2Bytes;
    public static byte[]  section3Bytes;
    public static byte[]  section4Bytes;
    public static byte[]  section5Bytes;
    public static short[] section8Shorts;
}
