import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public final class ScreenRenderer {
  public static int offsetX = -116;
  public static int offsetY = -34;
  public static int[] quadValues = new int[4];
  public static int[] workTable;
  public static Image bufferImage;
  public static int cheatStep;
  public static int cheatEnabled;
  public static int debugMenuShown;
  public static int[] cheatKeys = {1024, 64, 128, 32};
  public static int secretCodeStep;
  public static int secretCodeAccepted;
  public static int headerTick;
  public static int viewTop;
  public static Camera camera = new Camera();
  public static int initialDistance = 260;
  public static int initialFov = 18;
  public static int initialPitch = 62;
  public static int initialOffset = -488;
  public static int initialYaw = 0;
  public static int trackedX = 0;
  // The current values start as copies of the initial ones
  public static int trackedY = initialOffset;
  public static float currentDistance = initialDistance;
  public static int currentPitch = initialPitch;
  public static int currentYaw = initialYaw;
  public static float currentFov = initialFov;
  // Camera position, written by MeshRenderer's camera animation
  public static int cameraX;
  public static int cameraY;
  public static int cameraZ;
  public static int lastStepX;
  public static int lastStepY;
  public static int cameraMode;
  public static int cameraShake = 0;
  public static int spinType;
  public static int snapPending;
  public static Puck focusUnit;
  public static int leadAhead;
  public static int focusX;
  public static int focusY;
  public static int targetDistance;
  public static int targetPitch;
  public static int targetYaw;
  public static int targetFov;
  public static int easedStepX;
  public static int easedStepY;
  public static float viewOffsetX = 0.0F;
  public static float viewOffsetY = 0.0F;
  public static int cameraTimeLeft = 0;
  public static int distanceStep;
  public static int fovStep;
  public static int pitchStep;
  public static int yawStep;
  public static float[] cameraVector = new float[3];
  public static FixedMath cameraDelta = new FixedMath();
  public static FixedMath lookAt = new FixedMath();
  public static FixedMath cameraPosition = new FixedMath();
  public static float cameraDistance = 0.0F;
  public static float closingStep = 0.0F;
  public static int followingTarget = 0;
  public static int followPending = 0;
  public static int cameraAttached = 0;
  public static FixedMath currentPosition = new FixedMath();
  public static FixedMath previousPosition = new FixedMath();
  public static int[] scratchMatrix;
  public static Unit targetUnit;
  public static int targetTimer;
  public static FixedMath sideVector;
  public static FixedMath directionVector;
  public static FixedMath upVector;
  public static int[] segmentYaws;
  public static int segmentCount;
  public static int segmentIndex;
  public static int[] segmentFrames;
  public static int minTrackYShift;
  public static int maxTrackYShift;
  public static int easeAngleX;
  public static int easeAngleY;
  public static int lastDeltaX;
  public static int lastDeltaY;
  public static int focusOnPlayer;
  public static int scrollStep;
  public static int orbitRadius;
  public static int freeCameraControl;
  public static int cameraLocked;
  public static int fixtureRows;
  public static int fixtureY;
  // Quarter sine wave, one entry per degree, scaled by 256
  public static final int[] sinTable;
  public static int tanLimit;
  // Tangent per degree, scaled by 256
  public static final int[] tanTable;
  public static int tanRatio;
  public static short[][] shortTables;
  public static final short[] indexOrder;
  public static int gridRow;
  public static int gridColumn;
  public static int pageColumn;
  public static int resourceIndex;
  public static int firstColumn;
  public static int lastColumn;
  public static int[] chosenCells;
  public static String resourceName;
  public static byte[] pauseMenuScreens;
  public static byte[] pauseSubMenuScreens;
  public static int gameState;
  public static int nextState;
  public static int previousState;
  public static int stateTimer;
  public static int unlockedTeam;
  public static int stateParam;
  public static int menuIndex;
  public static int menuCount;
  public static int menuOffset;
  public static Image titleImage;
  public static Image logoImage;
  public static Puck menuUnit;
  public static Image fontImage;
  public static Image smallFontImage;
  public static boolean imagesLoaded;
  public static Image backgroundImage;
  public static Image frameImage;
  public static Image arrowImage;
  public static Image cursorImage;
  public static Image buttonImage;
  public static Image iconImage;
  public static Image barImage;
  public static Image cachedBackground;
  public static Image radarImage;
  public static Image markerImage;
  public static Image targetImage;
  public static Image crosshairImage;
  public static Image flagImage;
  public static Image medalImage;
  public static Image panelImage;
  public static Image boxImage;
  public static Image lineImage;
  public static Image digitImage;
  public static Image letterImage;
  public static Image symbolImage;
  public static Image softkeyImage;
  public static Image hintImage;
  public static Image splashImage;
  public static Image overlayImage;
  public static Image shadowImage;
  public static Graphics screenGraphics;
  public static Graphics bufferGraphics;
  public static Graphics overlayGraphics;
  public static int drawOffsetX;
  public static int drawScale;
  private static int drawCounter;
  public static boolean redrawAll;
  public static int pendingState;
  public static int visibleRows;
  public static int mainMenuEntries;
  public static int screenTicks;
  public static int selectedRow;
  public static int selectedItem;
  public static int itemCount;
  public static int firstVisibleItem;
  public static int visibleItemCount;
  public static int durationIndex;
  public static int pickingSide;
  public static int[] cursorPosition;
  public static int markedRow;
  public static int cellWidth;
  public static int cellHeight;
  public static int panelWidth;
  public static int firstVisibleRow;
  public static int panelTop;
  public static StringBuffer textBuffer;
  public static int textIndex;
  public static byte[] saveData;
  public static byte[] substitutionPairs;
  public static byte[] substitutionsLeft;
  public static byte[] defaultVolumeLevels;
  public static byte[] optionBytes;
  public static byte[] scoreBytes;
  public static int soundState;
  public static int scrollTextY;
  public static int knockoutStage;
  public static int languageIndex;
  public static String statusText;
  public static int hintTextId;
  public static int hintX;
  public static int trackPosition;
  public static int loopCount;
  public static int scrollClipX;
  public static int scrollRestartX;
  public static int soundTimer;
  public static int soundId;
  public static int soundPriority;
  public static final String midletVersion;
  public static int textWindowTop;
  public static int textAreaWidth;
  public static int bootLoading;
  public static int loadingClearPending;
  public static int loadProgressOffset;
  public static int tipTitleOffset;
  public static int animationTick;
  public static int barInset;
  public static int sweepX;
  public static int ammo;
  public static int bonus;
  public static int strongerStats;
  public static int pointerX;
  public static int[][] radarY;
  public static int[][] radarX;
  public static int pointerY;
  public static int wobbleTicks;
  public static int statValue;
  public static int statLimit;
  public static int statCount;
  public static final byte[] digitOrder;
  public static int inputCode;
  public static int shootoutChosen;
  public static int extraTimeChoice;
  public static int kitChoice;
  public static int tacticStyle;
  public static int attackLevel;
  public static int defenceLevel;
  public static String[] promptText;
  public static int matchPaused;
  public static int promptState;
  public static int dialogState;
  public static int formationChoice;
  public static int redrawPending;
  public static int listOffset;
  public static int[] listEntries;
  public static int menuEntryChosen;
  public static int listCursor;
  public static final int[] stepValues;
  public static int layoutTop;
  public static final int layoutMiddle;
  public static final int layoutBottom;
  public static int effectTimer;
  public static int menuAnimationStep;
  public static int effectX;
  public static int scrollTextX;
  public static int effectWidth;
  public static int scrollTextWidth;
  public static int effectType;
  public static SpriteSheet activePanel;
  public static int panelState;
  public static int panelStep;
  public static int[] rotationMatrix;
  public static final int[] shortIdSet;
  public static final int[] mediumIdSet;
  public static final int[] longIdSet;
  private static int trophyCursor;
  public static final int[] fullIndices;
  public static final int[] fullCodes;
  public static final int[] reducedIndices;
  public static final int[] reducedCodes;
  public static final int[] selectionCodes;
  public static final int[][][] animationScripts;
  public static final int[][][] animationOffsets;
  // Rotations as quaternions in 16.16 fixed point
  public static final int[][][] animationRotations;
  public static int pitchSurface;

  static {
    new FixedMath();
    scratchMatrix = new int[12];
    targetTimer = -1;
    sideVector = new FixedMath();
    directionVector = new FixedMath();
    upVector = new FixedMath();
    segmentYaws = new int[8];
    segmentCount = 0;
    segmentIndex = 0;
    segmentFrames = new int[8];
    minTrackYShift = 20;
    maxTrackYShift = -60;
    easeAngleX = 0;
    easeAngleY = 0;
    lastDeltaX = 0;
    lastDeltaY = 0;
    focusOnPlayer = 0;
    orbitRadius = 0;
    freeCameraControl = 0;
    cameraLocked = 0;
    fixtureRows = 1;
    fixtureY = 0;
    sinTable = new int[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100,
        104, 108, 112, 116, 120, 124, 127, 131, 135, 139, 143, 146, 150, 154, 157, 161, 164, 167, 171, 174, 177,
        181, 184, 187, 190, 193, 196, 198, 201, 204, 207, 209, 212, 214, 217, 219, 221, 223, 226, 228, 230, 232,
        233, 235, 237, 238, 240, 242, 243, 244, 246, 247, 248, 249, 250, 251, 252, 252, 253, 254, 254, 255, 255,
        255, 255, 255, 256};
    tanLimit = 14666;
    tanTable = new int[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 45, 49, 54, 59, 63, 68, 73, 78, 83, 88, 93, 98, 103, 108,
        113, 119, 124, 130, 136, 141, 147, 153, 159, 166, 172, 179, 185, 192, 200, 207, 214, 222, 230, 238, 247,
        256, 265, 274, 284, 294, 305, 316, 327, 339, 352, 365, 379, 394, 409, 426, 443, 461, 481, 502, 524, 548,
        574, 603, 633, 666, 703, 743, 787, 837, 892, 955, 1026, 1108, 1204, 1317, 1451, 1616, 1821, 2084, 2435,
        2926, 3660, 4884, 7330, 14666};
    indexOrder = new short[]{11, 49, 1, 4, 6, 22, 21, 23, 50, 51, 10, 7, 24, 13, 25, 26, 27, 15, 29, 18, 28, 30, 32, 31, 0,
        8, 16, 33, 34, 35, 36, 9, 19, 20, 2, 38, 37, 39, 3, 12, 42, 14, 43, 41, 40, 17, 44, 5, 46, 47, 45, 48};
    chosenCells = new int[4];
    pauseMenuScreens = null;
    pauseSubMenuScreens = null;
    nextState = 101;
    menuOffset = 0;
    drawOffsetX = 0;
    drawScale = 1;
    drawCounter = 0;
    redrawAll = false;
    pendingState = 101;
    visibleRows = 11;
    mainMenuEntries = 9;
    selectedItem = -1;
    durationIndex = 1;
    pickingSide = 0;
    cursorPosition = new int[2];
    markedRow = -1;
    cellWidth = 12;
    cellHeight = 12;
    panelWidth = 132;
    textBuffer = new StringBuffer();
    textIndex = -1;
    substitutionsLeft = new byte[]{3, 3};
    defaultVolumeLevels = new byte[]{3, 3};
    optionBytes = new byte[6];
    soundState = 0;
    scrollTextY = 0;
    knockoutStage = 0;
    languageIndex = 0;
    hintTextId = -1;
    loopCount = 0;
    soundTimer = 0;
    soundPriority = 0;
    midletVersion = GloftRF83.instance.getAppProperty("MIDlet-Version");
    textWindowTop = 0;
    textAreaWidth = 234;
    bootLoading = 1;
    loadingClearPending = 0;
    loadProgressOffset = 0;
    tipTitleOffset = 75;
    animationTick = 0;
    barInset = 0;
    sweepX = 0;
    ammo = 40;
    bonus = 0;
    strongerStats = 7;
    pointerX = 0;
    short[] levels = {176, 176, 135, 133, 132, 131, 130, 128};
    radarY = new int[3][6];
    radarX = new int[3][6];
    pointerY = 0;
    wobbleTicks = 0;
    statValue = 0;
    statLimit = 5;
    digitOrder = new byte[]{4, 1, 2, 3, 5, 6, 9, 7, 8, 0};
    inputCode = 0;
    shootoutChosen = 0;
    extraTimeChoice = 0;
    tacticStyle = 2;
    attackLevel = 5;
    defenceLevel = 5;
    promptText = new String[2];
    matchPaused = 0;
    promptState = 0;
    dialogState = 0;
    formationChoice = 0;
    redrawPending = 0;
    Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    listOffset = 0;
    menuEntryChosen = 0;
    stepValues = new int[]{60, 65, 70, 75, 80, 85, 90, 95};
    layoutTop = 108;
    layoutMiddle = layoutTop + 45 - 13;
    layoutBottom = layoutMiddle + 26;
    effectTimer = 0;
    menuAnimationStep = 1;
    effectX = 0;
    scrollTextX = 0;
    effectWidth = 0;
    scrollTextWidth = 0;
    activePanel = null;
    panelState = 0;
    panelStep = 1;
    rotationMatrix = new int[12];
    shortIdSet = new int[]{245, 250, 251};
    mediumIdSet = new int[]{245, 249, 250, 251};
    longIdSet = new int[]{245, 246, 247, 248, 249, 250, 251};
    trophyCursor = 0;
    fullIndices = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};
    fullCodes = new int[]{27, 37, 30, 38, 32, 34, 33, 35, 36};
    reducedIndices = new int[]{0, 1, 2, 3, 4, 6, 7, 8};
    reducedCodes = new int[]{27, 37, 30, 38, 32, 33, 35, 36};
    selectionCodes = new int[]{19, 11, 15};
    animationScripts = new int[][][]{{{14, 53, 3, 0}, {0}, {-2, 6}, {-1}}, {{14, 0, 3, 0}, {0}, {-2, 5}, {-1}},
        {{14, 1, 1, 0}, {0}, {-2, 7}, {-1}}, {{14, 5, 2, 0}, {0}, {-2, 6}, {-1}},
        {{0}, {14, 24, 2, 0}, {14, 11, 2, 1}, {-2, 7}, {-1}}, {{14, 53, 2, 0}, {0}, {-2, 6}, {-1}},
        {{14, 3, 2, 0}, {0}, {-2, 5}, {-1}}, {{0}, {14, 4, 2, 0}, {14, 48, 2, 1}, {-2, 8}, {-1}},
        {{14, 5, 2, 0}, {14, 2, 0, 0}, {0}, {1, 2}, {-2, 13}, {-1}}, {{14, 0, 4, 0}, {0}, {-2, 7}, {-1}},
        {{14, 104, 2, 1}, {14, 1, 0, 0}, {0}, {14, 5, 2, 0}, {14, 4, 0, 0}, {-2, 12}, {-1}},
        {{14, 0, 4, 0}, {0}, {-2, 10}, {-1}}, {{14, 2, 0, 0}, {14, 0, 0, 1}, {1, 0}, {-2, 10}, {-1}},
        {{14, 2, 0, 0}, {0}, {1, 1}, {1, 1}, {1, 1}, {1, 1}, {-2, 10}, {-1}}, {{14, 20, 10, 0}, {-2, 4}, {-1}},
        {{14, 5, 2, 0}, {0}, {-2, 9}, {-1}}, new int[0][], new int[0][],
        {{14, 16, 3, 0}, {14, 11, 3, 1}, {14, 24, 2, 0}, {-2, 8}, {0}, {-1}},
        {{14, 19, 1, 0}, {0}, {-2, 5}, {-1}},
        {{14, 17, 2, 0}, {14, 65, 2, 0}, {14, 17, 0, 0}, {-2, 8}, {0}, {0}, {0}, {-1}}, new int[0][],
        {{14, 7, 2, 0}, {14, 112, 2, 1}, {-2, 8}, {-1}},
        {{14, 18, 1, 0}, {14, 19, 1, 1}, {0}, {0}, {-2, 8}, {-1}}};
    animationOffsets = new int[][][]{{{0, 0, 0}, {0, 29, 30}, {4, 17, 0}, {104, -1, 19}},
        {{0, 0, 0}, {0, 9, 1}, {-2, -2, 0}, {71, 51, 63}}, {{0, 0, 0}, {-2, 19, 1}, {-5, 3, 0}, {68, 47, 53}},
        {{0, 0, 0}, {0, 17, 4}, {0, 0, 0}, {65, 70, 56}},
        {{3, 7, 2}, {0, -6, 0}, {0, 7, 0}, {0, -2, 0}, {56, 94, 61}},
        {{0, 0, 0}, {0, 12, 2}, {4, 12, 0}, {51, -82, 50}}, {{0, 0, 0}, {0, 13, 4}, {0, 2, 0}, {68, 86, 24}},
        {{-1, 20, 1}, {0, 0, 0}, {5, 22, 6}, {10, 16, 0}, {115, 35, 39}},
        {{0, 0, 0}, {0, 49, 0}, {0, 19, 3}, {0, 48, 29}, {0, 27, 0}, {223, 22, 25}},
        {{0, 0, 0}, {0, 23, 3}, {-5, 17, 0}, {83, -44, 50}},
        {{-2, 29, 0}, {17, 69, 0}, {-31, 24, 0}, {-39, 12, 0}, {24, -20, 0}, {4, 22, 0}, {109, 133, 152}},
        {{0, 0, 0}, {0, 23, 3}, {0, 13, 0}, {82, -44, 49}},
        {{3, -30, 0}, {12, 11, 0}, {4, -28, 24}, {17, -14, 0}, {-16, 129, 75}},
        {{0, 0, 0}, {0, 6, 2}, {0, 1, 28}, {-12, 1, 28}, {-23, 1, 28}, {-33, 1, 28}, {-14, 28, 0}, {6, 194, 3}},
        {{0, 1, 0}, {3, -2, 0}, {-22, 12, 75}}, {{0, 0, 0}, {0, 50, 1}, {0, 28, 0}, {53, -69, 66}},
        new int[0][], new int[0][], {{-8, 11, 0}, {0, 12, 0}, {9, 8, 0}, {4, -5, 0}, {-4, 19, 0}, {3, 107, 50}},
        {{0, 0, 0}, {4, 2, 1}, {0, 0, 0}, {-48, 96, 50}},
        {{14, -6, 0}, {0, 1, 0}, {-14, 9, 0}, {0, -9, 0}, {-3, 4, 2}, {15, -2, 1}, {-16, 20, 2}, {-1, 128, 60}},
        new int[0][], {{5, -1, 0}, {-7, 7, 0}, {0, -7, 0}, {-55, 107, 33}},
        {{-6, 1, 0}, {4, 0, 0}, {11, 7, 1}, {-4, 9, 1}, {2, -3, 0}, {11, 116, 32}}};
    animationRotations = new int[][][]{{{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {34286, 29841, 30670, 35892}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {-14529, -29004, -50318, -26658}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {-16805, -29440, -48180, -28713}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {-12817, -31671, -51840, -20979}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -26414, 59977}, {0, 0, -46340, 46340},
        {-10949, -33398, -53997, -11993}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {35842, 10137, 14859, 51833}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {-14265, -41146, -46216, -16201}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -20350, 62296}, {0, 0, -46340, 46340},
        {-29590, -27351, -44124, -26912}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340},
        {32235, 31819, 33272, 33708}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {32627, 17878, 25926, 47313}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -21905, 61766}, {0, 0, 23257, 61270},
        {0, 0, -46340, 46340}, {-9181, -23687, -56534, -21294}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {32627, 17878, 25926, 47313}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340},
        {2989, -35032, -55085, 4937}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536},
        {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {-2713, -47625, -44868, -2483}},
        {{0, 0, 0, 65536}, {0, 0, -46340, 46340}, {2810, -10986, -43265, 47900}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {30685, 8293, 15160, 55269}}, new int[0][],
        new int[0][],
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {0, 0, 0, 65536},
        {-156, -35855, -54856, -239}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {8914, -36289, -52317, 12706}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {0, 0, 0, 65536},
        {0, 0, 0, 65536}, {0, 0, 0, 65536}, {-306, -36907, -54154, -136}}, new int[0][],
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340}, {10049, -41493, -48297, 11815}},
        {{0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, 0, 65536}, {0, 0, -46340, 46340},
        {-1816, -41746, -50438, -2194}}};
    pitchSurface = 4;
  }

  public static final Image loadImage(String name, int size) throws IOException {
    byte data[] = new byte[size];
    PackedResourceReader reader;
    (reader = new PackedResourceReader(name)).readFully(data);
    reader.close();
    return Image.createImage(data, 0, size);
  }

  public static final Object3D[] loadObject3D(String name, int size) throws IOException {
    byte data[] = new byte[size];
    PackedResourceReader reader;
    (reader = new PackedResourceReader(name)).readFully(data);
    reader.close();
    return Loader.load(data, 0);
  }

  public static final int debugReadData(String name, byte buffer[]) {
    PackedResourceReader reader = new PackedResourceReader(name);
    try {
      int count = reader.read(buffer);
      reader.close();
      return count;
    } catch (Exception exception) {
      return -1;
    }
  }

  // Reads a little-endian 32-bit value
  public static final int readInteger(PackedResourceReader reader)
      throws Exception {
    int byte0 = reader.readByte();
    int byte1 = reader.readByte();
    int byte2 = reader.readByte();
    int byte3 = reader.readByte();
    int i = byte0 & 0xff;
    i |= (byte1 & 0xff) << 8;
    i |= (byte2 & 0xff) << 16;
    i |= (byte3 & 0xff) << 24;
    return i;
  }

  // Reads a little-endian unsigned 16-bit value
  public static final int readUnsignedShort(PackedResourceReader reader)
      throws Exception {
    int byte0 = reader.readByte();
    int byte1 = reader.readByte();
    int i = byte0 & 0xff;
    i |= (byte1 & 0xff) << 8;
    return i;
  }


    // The data starts with a section count followed by a table of section offsets.
    public static final void loadTables(byte[] data, int section) {
        int offset = 2 + readShortBE(data, 0) * 2;
        if (section != 0) {
            offset += readShortBE(data, 2 + (section - 1) * 2);
        }
        if (section == 1) {
            byte count;
            shortTables = new short[count = data[offset++]][];
            for (int row = 0; row < count; row++) {
                short length = readShortBE(data, offset);
                offset += 2;
                shortTables[row] = new short[length];
                for (int col = 0; col < length; col++) {
                    shortTables[row][col] = readShortBE(data, offset);
                    offset += 2;
                }
            }
        } else if (section >= 2 && section <= 7) {
            byte count;
            byte[] bytes = new byte[count = data[offset++]];
            System.arraycopy(data, offset, bytes, 0, count);
            if (section == 2) {
                GameCanvas.section2Bytes = bytes;
                return;
            }
            if (section == 3) {
                GameCanvas.section3Bytes = bytes;
                return;
            }
            if (section == 4) {
                GameCanvas.section4Bytes = bytes;
                return;
            }
            if (section == 5) {
                GameCanvas.section5Bytes = bytes;
                return;
            }
            if (section == 6) {
                pauseMenuScreens = bytes;
                return;
            }
            if (section == 7) {
                pauseSubMenuScreens = bytes;
                return;
            }
        } else if (section == 8) {
            byte count;
            GameCanvas.section8Shorts = new short[count = data[offset++]];
            for (int index = 0; index < count; index++) {
                GameCanvas.section8Shorts[index] = readShortBE(data, offset);
                offset += 2;
            }
        }
    }

    // Big-endian 16-bit value.
    public static final short readShortBE(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) << 8 | data[offset + 1] & 0xff);
    }

    // Little-endian 32-bit value.
    public static final int readIntLE(byte[] data, int offset) {
        return (data[offset + 3] & 0xff) << 24 | (data[offset + 2] & 0xff) << 16 | (data[offset + 1] & 0xff) << 8 | data[offset] & 0xff;
    }

    // Little-endian 16-bit value.
    public static final short readShortLE(byte[] data, int offset) {
        return (short) (data[offset++] & 0xff | (data[offset] & 0xff) << 8);
    }

    public static final void updateCheat() {
        if (cheatEnabled == 0) {
            if (soundPriority == 0) {
                cheatStep = 0;
            }
            if (GameCanvas.isKeyPressed(cheatKeys[cheatStep])) {
                cheatStep++;
            } else if (GameCanvas.anyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatKeys.length) {
                cheatEnabled = 1;
                cheatStep = 0;
            }
        }
        if (cheatEnabled == 1) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.drawString("\u0427\u0438\u0442\u0435\u0440\u0441\u0442\u0432\u043e \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043e :)",
                    0, 20, 0);
        }
    }

    public static final void updateDebugMenu() {
        if (!GameCanvas.isDebugEnabled()) {
            return;
        }
        if (GameCanvas.isKeyPressed(4096)) {
            debugMenuShown = 1 - debugMenuShown;
            if (debugMenuShown == 0) {
                GameCanvas.needsRedraw = true;
            }
        }
        if (debugMenuShown == 1) {
            GameCanvas.clearScreen(0);
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.drawString(GameCanvas.texts[518], 0, 0, 0);
            GameCanvas.graphics.drawString(GameCanvas.texts[519], 0, 24, 0);
            GameCanvas.graphics.drawString(GameCanvas.texts[520], 0, 36, 0);
            GameCanvas.graphics.drawString(GameCanvas.texts[521], 0, 48, 0);
            GameCanvas.graphics.drawString(GameCanvas.texts[522], 0, 60, 0);
            if (GameCanvas.isKeyPressed(64)) {
                Match.home.score = 3;
                Match.away.score = 0;
                GameCanvas.matchPeriod = 99;
                GameCanvas.endMatch();
                debugMenuShown = 0;
            } else if (GameCanvas.isKeyPressed(256)) {
                Match.home.score = 0;
                Match.away.score = 0;
                GameCanvas.matchPeriod = 99;
                GameCanvas.endMatch();
                debugMenuShown = 0;
            } else if (GameCanvas.isKeyPressed(4)) {
                Match.home.score = 0;
                Match.away.score = 3;
                GameCanvas.matchPeriod = 99;
                GameCanvas.endMatch();
                debugMenuShown = 0;
            } else if (GameCanvas.isKeyPressed(1)) {
                Match.home.score++;
                if (GameCanvas.tutorialActive) {
                    GameCanvas.exitTutorial();
                }
                Match.startAction(1, 1, 0, 0);
                debugMenuShown = 0;
            } else if (GameCanvas.isKeyPressed(16)) {
                Match.away.score++;
                if (GameCanvas.tutorialActive) {
                    GameCanvas.exitTutorial();
                }
                Match.startAction(1, 0, 0, 0);
                debugMenuShown = 0;
            }
            if (Match.home.aiControlled == 0) {
                GameCanvas.graphics.drawString(GameCanvas.texts[523], 0, 84, 0);
                GameCanvas.graphics.drawString(GameCanvas.texts[524], 0, 96, 0);
                if (GameCanvas.isKeyPressed(1024)) {
                    Unit.startAutoPlay();
                    GameCanvas.autoPlayLevel = 3;
                    Match.home.aiControlled = 1;
                    debugMenuShown = 0;
                }
            } else {
                GameCanvas.graphics.drawString(GameCanvas.texts[525], 0, 84, 0);
                GameCanvas.graphics.drawString(GameCanvas.texts[526], 0, 96, 0);
                if (GameCanvas.isKeyPressed(1024)) {
                    Match.home.resetControl(true);
                    GameCanvas.autoPlayLevel = 0;
                    Match.home.aiControlled = 0;
                    debugMenuShown = 0;
                }
            }
        }
    }

    public static final void updateSecretCode() {
        if (secretCodeAccepted == 0) {
            if (soundPriority == 1) {
                secretCodeStep = 0;
            }
            if (secretCodeStep == 0 && GameCanvas.isKeyPressed(1024) || secretCodeStep == 1 && GameCanvas.isKeyPressed(128)
                    || secretCodeStep == 2 && GameCanvas.isKeyPressed(2) || secretCodeStep == 3 && GameCanvas.isKeyPressed(1024)) {
                secretCodeStep++;
            } else if (GameCanvas.anyKeyPressed()) {
                secretCodeStep = 0;
            }
            if (secretCodeStep == 4) {
                secretCodeAccepted = 1;
                GameCanvas.secretCounter = 0;
            }
        }
        if (secretCodeAccepted == 1) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.drawString(GameCanvas.texts[527], 0, 180, 0);
        }
    }

    public static final void setCameraPreset(int preset) {
        switch (preset) {
            case 0:
                initialDistance = 260;
                initialFov = 20;
                initialPitch = 62;
                initialOffset = -488;
                return;
            case 1:
                initialDistance = 264;
                initialFov = 20;
                initialPitch = 58;
                initialOffset = -422;
                break;
            case 2:
                initialDistance = 260;
                initialFov = 18;
                initialPitch = 56;
                initialOffset = -388;
                minTrackYShift = -20;
                maxTrackYShift = 0;
                break;
            default:
                break;
        }
    }

    public static final int getCameraSector() {
        int angle;
        if ((angle = -(currentYaw >> 8) + 22) >= 360) {
            angle -= 360;
        } else if (angle < 0) {
            angle += 360;
        }
        return angle / 45;
    }

    public static final void setFollowView(boolean snap, int x, int y, int z, int angle, int distance) {
        cameraMode = 3;
        snapPending = snap ? 1 : 0;
        GameCanvas.worldToView(x, y, z);
        if (Match.phase == 8) {
            focusX = GameCanvas.viewX - (180 * cosDegrees(angle) >> 8);
            targetFov = 27;
            targetDistance = 20;
            targetPitch = 22528;
        } else if (Match.phase == 4) {
            focusX = GameCanvas.viewX - (200 * cosDegrees(angle) >> 8);
            targetFov = 21;
            targetDistance = 21;
            targetPitch = 23552;
        } else if (Match.phase == 3) {
            targetFov = 18;
            targetDistance = 50;
            focusX = GameCanvas.viewX - (160 * cosDegrees(angle) >> 8);
            targetPitch = 20480;
        } else if (Match.phase == 7) {
            targetFov = 18;
            targetDistance = 40;
            focusX = GameCanvas.viewX - (200 * cosDegrees(angle) >> 8);
            targetPitch = 21504;
        } else {
            targetFov = 18;
            targetDistance = 50;
            focusX = GameCanvas.viewX - (160 * cosDegrees(angle) >> 8);
            targetPitch = 23552;
        }
        if (Match.phase == 7 || Match.phase == 8) {
            Puck.shadowMarker.x = 128000000;
            Puck.shadowMarker.y = 128000000;
        }
        if (Match.phase == 8) {
            focusY = 0;
            if (focusX < 0) {
                targetYaw = 23040;
            }
            if (focusX > 0) {
                targetYaw = 69120;
                return;
            }
        } else {
            if (Match.phase == 7) {
                focusY = GameCanvas.viewY + (200 * sinDegrees(angle) >> 8);
                targetYaw = 270 - angle << 8;
                return;
            }
            if (Match.phase == 4) {
                focusY = GameCanvas.viewY + (200 * sinDegrees(angle) >> 8);
                targetYaw = 270 - angle << 8;
                return;
            }
            focusY = GameCanvas.viewY + (160 * sinDegrees(angle) >> 8);
            targetYaw = 270 - angle << 8;
        }
    }

    public static final void applyCamera(float cx, float cy, float distance, int pitch, int yaw, float fov) {
        try {
            if (cameraMode == 4) {
                MeshRenderer.updatePerspective(fov, 0.75F, 30.0F, 24000.0F);
                GameCanvas.nearPlane = 30;
                GameCanvas.farPlane = 24000;
            } else if (!(20.0F < distance) && cameraMode != 3) {
                int distanceInt;
                if ((distanceInt = (int) distance - 30) <= 0) {
                    distanceInt = 1;
                }
                MeshRenderer.updatePerspective(fov, 0.75F, distanceInt, 24000.0F);
                GameCanvas.nearPlane = distanceInt;
                GameCanvas.farPlane = 24000;
            } else {
                MeshRenderer.updatePerspective(fov, 0.75F, 20.0F, 24000.0F);
                GameCanvas.nearPlane = 20;
                GameCanvas.farPlane = 24000;
            }
            camera.setTranslation(cx, cy, distance);
            camera.setOrientation(pitch / 256.0F, 1.0F, 0.0F, 0.0F);
            float angle;
            if ((angle = yaw / 256.0F) == 180.0F) {
                angle = 179.5F;
            }
            camera.preRotate(angle, 0.0F, 0.0F, 1.0F);
            camera.getCompositeTransform(MeshRenderer.viewTransform);
            MeshRenderer.extractTransform(MeshRenderer.viewTransform, MeshRenderer.viewMatrix);
        } catch (Exception e) {}
        MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
        try {
            GameCanvas.setProjection(MeshRenderer.projFloatOut);
        } catch (Exception e) {}
    }

    public static final void applyCameraOrbit(float distance, int pitch, int yaw, float fov) {
        applyCamera(0.0F, 0.0F, distance, pitch, yaw, fov);
        GameCanvas.computeOffsets(0.0F, 0.0F, MeshRenderer.projFloatOut);
        viewOffsetX = -GameCanvas.panX;
        viewOffsetY = -GameCanvas.panY;
    }

    public static final void startCameraSpin(int type, boolean flag) {
        cameraMode = 4;
        snapPending = 1;
        spinType = type;
        if (Match.phase == 6) {
            targetFov = 19;
            targetPitch = 16896;
        } else {
            targetFov = 21;
            targetPitch = 18688;
        }
        targetDistance = 177;
        if (spinType != 2) {
            targetYaw = 90;
        } else {
            targetYaw = GameCanvas.randomInRange(0, 180);
        }
        if (!flag) {
            targetYaw -= 180;
        }
        targetYaw <<= 8;
        applyCameraOrbit(targetDistance, targetPitch, targetYaw, targetFov);
        orbitRadius = targetDistance / cosDegrees(targetPitch >> 8) << 8;
    }

    public static final void resetCamera(boolean snap) {
        cameraAttached = 0;
        followPending = 0;
        followingTarget = 0;
        cameraMode = 0;
        snapPending = snap ? 1 : 0;
    }

    public static final void setCameraTarget(boolean snap, Puck target, boolean lead) {
        cameraMode = 1;
        snapPending = snap ? 1 : 0;
        focusUnit = target;
        leadAhead = lead ? 1 : 0;
    }

    public static final void setCameraDirection(boolean snap, int screenX, int screenY, int input, int direction) {
        int mappedX;
        int mappedY;
        switch (direction) {
            case 0:
                mappedX = screenX;
                mappedY = screenY - 10;
                break;
            case 1:
            case 2:
            case 3:
                mappedX = screenX + 40;
                mappedY = screenY;
                break;
            case 4:
                mappedX = screenX;
                mappedY = screenY + 10;
                break;
            case 5:
            case 6:
            case 7:
                mappedX = screenX - 40;
                mappedY = screenY;
                break;
            default:
                mappedX = screenX;
                mappedY = screenY;
        }
        cameraMode = 2;
        snapPending = snap ? 1 : 0;
        if (focusX != mappedX || focusY != mappedY) {
            focusX = mappedX;
            focusY = mappedY;
        }
    }

    public static final void updateCameraPath() {
        if (cameraTimeLeft >= 0) {
            currentDistance = ((targetDistance << 8) - cameraTimeLeft * distanceStep) / 256.0F;
            currentFov = ((targetFov << 8) - cameraTimeLeft * fovStep) / 256.0F;
            currentPitch = targetPitch - cameraTimeLeft * pitchStep;
            currentYaw = targetYaw - cameraTimeLeft * yawStep;
            applyCameraOrbit(currentDistance, currentPitch, currentYaw, currentFov);
            applyCamera(focusX + viewOffsetX, focusY + viewOffsetY, currentDistance, currentPitch, currentYaw, currentFov);
            cameraTimeLeft--;
        }
    }

    public static final void setTargetFov(int fov) {
        targetFov = fov;
        cameraMode = 5;
    }

    public static final void startCameraPath(int frames, int x, int y, int startDistance, int startPitch, int startYaw, int startFov,
            int endDistance, int endPitch, int endYaw, int endFov) {
        cameraTimeLeft = frames;
        distanceStep = (endDistance - startDistance << 8) / frames;
        pitchStep = (endPitch - startPitch << 8) / frames;
        yawStep = (endYaw - startYaw << 8) / frames;
        fovStep = (endFov - startFov << 8) / frames;
        focusX = x;
        focusY = y;
        targetDistance = endDistance;
        targetFov = endFov;
        targetYaw = endYaw << 8;
        targetPitch = endPitch << 8;
    }

    public static final void startTransition(int frames, int extra) {
        cameraAttached = 0;
        followPending = 0;
        followingTarget = 0;
        int yaw = initialYaw;
        int pitch = initialPitch;
        int distance = initialDistance;
        switch (cameraShake) {
            case 0:
                startCameraPath(frames, 0, 0, distance, pitch, yaw, 8, distance, pitch, yaw, initialFov);
                cameraMode = 6;
                break;
            default:
                break;
        }
    }

    public static final void followTarget(int frames, Unit actor, int closeDistance) {
        camera.getTranslation(cameraVector);
        cameraPosition.setComponents((int) cameraVector[0] << 16, (int) cameraVector[1] << 16, (int) cameraVector[2] << 16);
        GameCanvas.worldToView(actor.x, actor.y, 0);
        lookAt.setComponents(GameCanvas.viewX << 16, GameCanvas.viewY << 16, 720896);
        cameraDelta.setComponents((int) (cameraVector[0] - GameCanvas.viewX) << 16, (int) (cameraVector[1] - GameCanvas.viewY) << 16, (int) cameraVector[2] << 16);
        cameraDistance = (float) Math.sqrt((cameraDelta.vx >> 16) * (cameraDelta.vx >> 16) + (cameraDelta.vy >> 16) * (cameraDelta.vy >> 16) + (cameraDelta.vz >> 16) * (cameraDelta.vz >> 16));
        cameraDelta.normalizeExact();
        cameraDelta.scale((int) cameraDistance << 16);
        closingStep = (cameraDistance - closeDistance) / frames;
        targetUnit = actor;
        cameraTimeLeft = frames;
        MeshRenderer.buildTransformMatrix(MeshRenderer.viewMatrix, cameraPosition.vx >> 5, cameraPosition.vy >> 5, cameraPosition.vz >> 5, lookAt.vx >> 5, lookAt.vy >> 5, lookAt.vz >> 5);
        MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
    }

    public static final void updateFollow() {
        if (cameraTimeLeft < 0) {
            targetUnit = null;
            return;
        }
        cameraDistance -= closingStep;
        cameraDelta.normalizeExact();
        cameraDelta.scale((int) cameraDistance << 16);
        GameCanvas.worldToView(targetUnit.x, targetUnit.y, 0);
        lookAt.setComponents(GameCanvas.viewX << 16, GameCanvas.viewY << 16, 720896);
        cameraPosition.set(lookAt);
        cameraPosition.add(cameraDelta);
        MeshRenderer.buildTransformMatrix(MeshRenderer.viewMatrix, cameraPosition.vx >> 5, cameraPosition.vy >> 5, cameraPosition.vz >> 5, lookAt.vx >> 5, lookAt.vy >> 5, lookAt.vz >> 5);
        MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
        cameraTimeLeft--;
    }

    public static final void setTarget(Unit target) {
        targetTimer = 0;
        targetUnit = target;
        followPending = 1;
    }

    public static final void setTargetIfAllowed(Unit target) {
        if (statValue != 1 && Match.phase != 8 && GameCanvas.matchPeriod != 99
                && (!GameCanvas.tutorialActive || GameCanvas.tutorialSteps[3 * GameCanvas.tutorialStep] != 64 && GameCanvas.tutorialSteps[3 * GameCanvas.tutorialStep] != 16)) {
            targetUnit = target;
            targetTimer = 0;
        }
    }

    public static final void prepareCameraFrame(int frame) {
        if (statValue != 1 && (!GameCanvas.tutorialActive || GameCanvas.tutorialSteps[3 * GameCanvas.tutorialStep] != 64 && GameCanvas.tutorialSteps[3 * GameCanvas.tutorialStep] != 16)) {
            Puck target;
            if ((target = targetUnit) == null) {
                return;
            }
            cameraAttached = 1;
            sideVector.setComponents(0, 0, 0);
            directionVector.setComponents(0, 0, 0);
            upVector.setComponents(0, 0, 0);
            GameCanvas.worldToView(target.prevX, target.prevY, 0);
            previousPosition.setComponents(GameCanvas.viewX << 16, GameCanvas.viewY << 16, 0);
            GameCanvas.worldToView(target.x, target.y, 0);
            currentPosition.setComponents(GameCanvas.viewX << 16, GameCanvas.viewY << 16, 0);
            directionVector.set(previousPosition);
            directionVector.subtract(currentPosition);
            directionVector.normalizeExact();
            upVector.setComponents(0, 0, FixedMath.ONE);
            upVector.normalizeExact();
            sideVector.set(directionVector);
            sideVector.cross(upVector);
            sideVector.normalizeExact();
            int[] transform;
            FixedMath.setIdentity(transform = scratchMatrix);
            transform[0] = sideVector.vx;
            transform[3] = directionVector.vx;
            transform[6] = 0;
            transform[1] = sideVector.vy;
            transform[4] = directionVector.vy;
            transform[7] = 0;
            transform[2] = sideVector.vz;
            transform[5] = directionVector.vz;
            transform[8] = FixedMath.ONE;
            transform[9] = GameCanvas.viewX << 11;
            transform[10] = GameCanvas.viewY << 11;
            transform[11] = 0;
            MeshRenderer.currentIndex = 5 + GameCanvas.randomInRange(0, 1);
            if (MeshRenderer.currentIndex >= MeshRenderer.maxTimes.length) {
                MeshRenderer.currentIndex = 0;
            }
            MeshRenderer.currentDuration = MeshRenderer.maxTimes[MeshRenderer.currentIndex];
            cameraTimeLeft = MeshRenderer.currentDuration;
        }
    }

    public static final void refreshTargetTransform() {
        GameCanvas.worldToView(targetUnit.x, targetUnit.y, 0);
        scratchMatrix[9] = GameCanvas.viewX << 11;
        scratchMatrix[10] = GameCanvas.viewY << 11;
        scratchMatrix[11] = 0;
    }

    public static final void refreshAndUpdate() {
        refreshTargetTransform();
        MeshRenderer.updateAnimation();
    }

    public static final void stepCameraSegments() {
        if (segmentIndex < segmentCount && segmentCount > 0) {
            if (cameraTimeLeft < 0 && (!Puck.moving || segmentIndex != 1)) {
                segmentIndex++;
                if (segmentIndex < segmentCount) {
                    cameraTimeLeft = segmentFrames[segmentIndex];
                    targetYaw = segmentYaws[segmentIndex + 1];
                    yawStep = (targetYaw - segmentYaws[segmentIndex] << 8) / cameraTimeLeft;
                    targetYaw <<= 8;
                }
            }
            if (cameraTimeLeft >= 0) {
                currentYaw = targetYaw - cameraTimeLeft * yawStep;
                cameraTimeLeft--;
            }
        }
        if (segmentIndex >= segmentCount) {
            cameraLocked = 0;
        }
    }

    public static final void setCameraLocked(boolean locked) {
        cameraLocked = locked ? 1 : 0;
    }

    public static final int isCameraLocked() {
        return cameraLocked;
    }


    public static final void updateCamera(boolean snap)
    {
        if (snapPending == 1) {
            snap = true;
            if (cameraMode != 4) {
                snapPending = 0;
            }
        }
        if (cameraMode == 0)
        {
            if ((Unit.carrier != null && (Unit.carrierTime > 2 || !GameCanvas.isFocusLocked()) || Unit.passTarget != null)
                    && Match.phase != 2 && Match.phase != 1)
            {
                if (Unit.carrier != null) {
                    focusUnit = Unit.carrier;
                } else if (Unit.passTarget != null) {
                    focusUnit = Unit.passTarget;
                } else {
                    focusUnit = Puck.ball;
                }
                leadAhead = 1;
            }
            else
            {
                focusUnit = Puck.ball;
                leadAhead = 0;
            }
        }
        if ((cameraMode == 0) || (cameraMode == 1))
        {
            GameCanvas.worldToView(focusUnit.x, focusUnit.y, 0);
            focusX = GameCanvas.viewX;
            focusY = GameCanvas.viewY;
            if (leadAhead == 1)
            {
                Unit focusPlayer;
                if (focusUnit.type == 0) {
                    focusPlayer = Unit.activeUnit;
                } else {
                    focusPlayer = (Unit) focusUnit;
                }
                if (focusPlayer != null)
                {
                    int direction = focusPlayer.facing;
                    int rightShift;
                    int leftShift;
                    if (focusPlayer.team.side == Match.playerSide)
                    {
                        rightShift = 40;
                        leftShift = 0;
                    }
                    else
                    {
                        rightShift = 0;
                        leftShift = 40;
                    }
                    switch (direction)
                    {
                    case 0:
                        focusY -= 10;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        focusX += rightShift;
                        break;
                    case 4:
                        focusY += 10;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        focusX -= leftShift;
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        if (cameraMode == 4)
        {
            focusUnit = Puck.ball;
            GameCanvas.worldToView(focusUnit.x, focusUnit.y, 0);
            focusX = GameCanvas.viewX;
            focusY = GameCanvas.viewY;
        }
        if (snap)
        {
            trackedX = focusX;
            trackedY = focusY;
            lastStepX = 0;
            lastStepY = 0;
        }
        else if (cameraMode != 2)
        {
            int dx = focusX - trackedX;
            int dy = focusY - trackedY;
            int stepX = clampStep(dx, lastDeltaX, 0);
            lastDeltaX = dx;
            int stepY = clampStep(dy, lastDeltaY, 1);
            lastDeltaY = dy;
            easedStepX = stepX;
            easedStepY = stepY;
            int scaledX = scaleStep(dx, easedStepX);
            int scaledY = scaleStep(dy, easedStepY);
            // never reverse direction within a single frame
            if (((lastStepX > 0) && (scaledX < 0)) || ((lastStepX < 0) && (scaledX > 0))) {
                scaledX = 0;
            }
            if (((lastStepY > 0) && (scaledY < 0)) || ((lastStepY < 0) && (scaledY > 0))) {
                scaledY = 0;
            }
            if (abs(Puck.ball.x) < 528 && ((Puck.ball.velX > 0 && scaledX < 0) || (Puck.ball.velX < 0 && scaledX > 0))) {
                scaledX = 0;
            }
            if (((Puck.ball.velY < 0) && (scaledY < 0)) || ((Puck.ball.velY > 0) && (scaledY > 0))) {
                scaledY = 0;
            }
            trackedX += scaledX;
            trackedY += scaledY;
            lastStepX = scaledX;
            lastStepY = scaledY;
        }
        if (cameraMode == 3) {
            trackedY = GameCanvas.clamp(trackedY, -608, 608);
        }
        if ((cameraMode == 0) || (cameraMode == 1))
        {
            int limitX = 462;
            int limitUp = 226;
            int limitDown = 226;
            if (cameraMode == 4)
            {
                int angle;
                if ((angle = targetYaw >> 8) > 90) {
                    angle = 180 - angle;
                } else if (angle < -90) {
                    angle = -180 - angle;
                }
                if (angle > 45)
                {
                    if (Puck.ball.x > 0) {
                        limitX = 462 - angle;
                    }
                    limitUp = 226 + (angle >> 1);
                }
                else if (angle < -45)
                {
                    if (Puck.ball.x < 0) {
                        limitX = 462 + angle;
                    }
                    limitUp = 226 - (angle >> 1);
                }
                else
                {
                    limitX += 50;
                    limitUp -= 20;
                }
                if (Match.phase == 6)
                {
                    limitX -= 64;
                    limitUp -= 48;
                }
                limitDown = limitUp;
            }
            else if (Match.phase != 1 && Match.phase != 107
                    && (GameCanvas.matchType != 6 || gameState != 51 || screenTicks != 0))
            {
                if (isCameraLocked() == 1) {
                    limitX = 662;
                }
            }
            else
            {
                limitX += 50;
                limitDown += 96;
                limitUp += 32;
            }
            trackedX = GameCanvas.clamp(trackedX, -limitX - 32, limitX + 32);
            trackedY = GameCanvas.clamp(trackedY, -limitUp + minTrackYShift, limitDown + maxTrackYShift);
        }
    }

    public static final int clampStep(int delta, int previous, int axis)
    {
        int absDelta = abs(delta);
        int product = delta * previous;
        int step;
        if (axis == 0) {
            step = easeAngleX;
        } else {
            step = easeAngleY;
        }
        int reversed;
        if ((reversed = product < 0 ? 1 : 0) != 0)
        {
            step = 0;
        }
        else if (reversed != 0)
        {
            step = 10;
        }
        else if (absDelta < 4)
        {
            if ((step -= 256) < 10) {
                step = 10;
            }
        }
        else
        {
            if (focusUnit == Puck.ball)
            {
                step += 100;
                focusOnPlayer = 0;
            }
            else
            {
                if (focusOnPlayer == 0) {
                    step = 0;
                }
                step += 20;
                focusOnPlayer = 1;
            }
            if (step > 1024) {
                step = 1024;
            }
        }
        int result = FixedMath.fixedMultiply(delta, FixedMath.sin(step));
        if (axis == 0) {
            easeAngleX = step;
        } else {
            easeAngleY = step;
        }
        return result;
    }

    public static final void updateFocus()
    {
        if ((cameraMode == 0) || (cameraMode == 1))
        {
            int unitX = focusUnit.x;
            if (cameraShake == 0)
            {
                if (cameraLocked == 0) {
                    targetYaw = unitX * (-9 - initialYaw) / 528 + (initialYaw << 8);
                }
                targetDistance = initialDistance;
                targetFov = initialFov;
                targetPitch = initialPitch << 8;
            }
        }
        currentDistance = targetDistance;
        currentPitch = targetPitch;
        if (cameraLocked == 0) {
            currentYaw = targetYaw;
        }
        currentFov = targetFov;
    }

    public static final void updateOffset()
    {
        if ((cameraMode != 0) && (cameraMode != 1))
        {
            if (cameraMode == 3)
            {
                viewOffsetY = 0.0F;
                viewOffsetX = 0.0F;
            }
        }
        else if (cameraShake == 0)
        {
            viewOffsetY = initialOffset;
            viewOffsetX = -(initialOffset * currentYaw / 57) >> 8;
        }
    }

    public static final void updateFreeCamera()
    {
        focusUnit = Puck.ball;
        GameCanvas.worldToView(focusUnit.x, focusUnit.y, 0);
        focusX = GameCanvas.viewX;
        focusY = GameCanvas.viewY;
        if (GameCanvas.isKeyHeld(1))
        {
            freeCameraControl = 1;
            targetFov--;
        }
        else if (GameCanvas.isKeyHeld(16))
        {
            freeCameraControl = 1;
            targetFov++;
        }
        targetFov = GameCanvas.clamp(targetFov, 6, 24);
        if (GameCanvas.isKeyHeld(128))
        {
            freeCameraControl = 2;
            targetYaw -= 1024;
        }
        else if (GameCanvas.isKeyHeld(2))
        {
            freeCameraControl = 2;
            targetYaw += 1024;
        }
        if (GameCanvas.isKeyHeld(32))
        {
            freeCameraControl = 3;
            targetPitch -= 512;
        }
        else if (GameCanvas.isKeyHeld(8))
        {
            freeCameraControl = 3;
            targetPitch += 512;
        }
        targetPitch = GameCanvas.clamp(targetPitch, 0, 22528);
        if ((focusX + viewOffsetX < -700.0F) || (focusX + viewOffsetX > 700.0F) || (focusY + viewOffsetY < -500.0F) || (focusY + viewOffsetY > 500.0F)) {
            targetPitch = GameCanvas.clamp(targetPitch, 0, 19968);
        }
        targetDistance = orbitRadius * cosDegrees(targetPitch >> 8) >> 8;
        applyCameraOrbit(targetDistance, targetPitch, targetYaw, targetFov);
        applyCamera(focusX + viewOffsetX, focusY + viewOffsetY, targetDistance, targetPitch, targetYaw, targetFov);
    }

    public static final void updateFrame(boolean snap)
    {
        if (targetTimer >= 0)
        {
            targetTimer++;
            if (targetTimer > 20)
            {
                if (followPending == 0)
                {
                    prepareCameraFrame(80);
                }
                else
                {
                    followingTarget = 1;
                    followPending = 0;
                    followTarget(88, targetUnit, 360);
                }
                targetTimer = -1;
            }
            return;
        }
        if (cameraAttached == 1)
        {
            refreshAndUpdate();
            return;
        }
        if (followingTarget == 1)
        {
            updateFollow();
            return;
        }
        if (cameraMode == 5)
        {
            MeshRenderer.updateAnimation();
            return;
        }
        if (cameraMode == 6)
        {
            updateCameraPath();
            return;
        }
        updateCamera(snap);
        updateFocus();
        if (cameraLocked == 1)
        {
            stepCameraSegments();
            applyCameraOrbit(currentDistance, currentPitch, currentYaw, currentFov);
        }
        else
        {
            updateOffset();
        }
        float lookX = trackedX + viewOffsetX;
        lookX = lookX <= 1300.0F ? lookX : 1300.0F;
        applyCamera(lookX, trackedY + viewOffsetY, currentDistance, currentPitch, currentYaw, currentFov);
    }

    public static final int scaleStep(int delta, int previous)
    {
        if ((delta >= 0 ? delta : -delta) > (previous >= 0 ? previous : -previous)) {
            if (delta > 0)
            {
                int base;
                if (delta < 16) {
                    base = 1;
                } else {
                    base = 2;
                }
                if (previous > 0) {
                    delta = base + previous;
                } else {
                    delta = base - previous;
                }
            }
            else
            {
                int base;
                if (delta > -16) {
                    base = -1;
                } else {
                    base = -2;
                }
                if (previous < 0) {
                    delta = base + previous;
                } else {
                    delta = base - previous;
                }
            }
        }
        return delta;
    }

    public static final int sinDegrees(int degrees) {
        return FixedMath.sin(FixedMath.angleToIndex(FixedMath.fromInt(degrees))) >> 8;
    }

    public static final int cosDegrees(int degrees)
    {
        return FixedMath.cos(FixedMath.angleToIndex(FixedMath.fromInt(degrees))) >> 8;
    }

    public static final int atan2Degrees(int dx, int dy, int divisor)
    {
        int ratio;
        if ((ratio = (dy << 8) / divisor) < 0) {
            ratio = -ratio;
        }
        int low = 0;
        int high = 90;
        int mid = 45;
        // binary search in the sine table, falling back to the nearest entry
        while (sinTable[mid] != ratio && low < high)
        {
            if (low + 1 == high)
            {
                mid = ratio - sinTable[low] < sinTable[high] - ratio ? low : high;
                break;
            }
            if (ratio < sinTable[mid]) {
                high = mid;
            } else {
                low = mid;
            }
            mid = (low + high >> 1);
        }
        if (dx >= 0)
        {
            if (dy >= 0) {
                return mid;
            }
            return 360 - mid;
        }
        if (dy >= 0) {
            return 180 - mid;
        }
        return mid + 180;
    }

    public static final int searchAngleIndex()
    {
        int low = 0;
        int high = 89;
        int mid = 44;
        while (low + 1 < high)
        {
            mid = low + high >> 1;
            if (tanRatio == tanTable[mid]) {
                return mid;
            }
            if (tanRatio < tanTable[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        return mid;
    }

    public static final int tangentAngle(int dx, int dy)
    {
        if (dx == 0) {
            tanRatio = tanLimit + 1;
        } else {
            tanRatio = (dy << 8) / dx;
        }
        if (tanRatio < 0) {
            tanRatio = -tanRatio;
        }
        if (tanRatio > tanLimit)
        {
            if (dy > 0) {
                return 90;
            }
            if (dy == 0) {
                return 0;
            }
            return 270;
        }
        if (dx > 0)
        {
            if (dy > 0) {
                return searchAngleIndex();
            }
            if (dy == 0) {
                return 0;
            }
            return 360 - searchAngleIndex();
        }
        if (dy > 0) {
            return 180 - searchAngleIndex();
        }
        if (dy == 0) {
            return 180;
        }
        return 180 + searchAngleIndex();
    }

    public static final int wrapIndex(int value, int count)
    {
        return (value + count) % count;
    }

    public static final int wrapRange(int value, int max, int min)
    {
        return min + (value - min + max - min) % (max - min);
    }

    public static final int adjustIndexWrap(int decreaseKey, int increaseKey, int index, int count, boolean markChanged)
    {
        if (GameCanvas.isKeyPressed(decreaseKey) || GameCanvas.isKeyPressed(increaseKey))
        {
            if (GameCanvas.isKeyPressed(decreaseKey)) {
                index--;
            } else {
                index++;
            }
            index = wrapIndex(index, count);
            if (markChanged) {
                redrawPending = 1;
            }
        }
        return index;
    }

    public static final int adjustIndexRange(int decreaseKey, int increaseKey, int index, int max, int min, boolean markChanged)
    {
        if (GameCanvas.isKeyPressed(decreaseKey) || GameCanvas.isKeyPressed(increaseKey))
        {
            if (GameCanvas.isKeyPressed(decreaseKey)) {
                index--;
            } else {
                index++;
            }
            index = wrapRange(index, max, min);
            if (markChanged) {
                redrawPending = 1;
            }
        }
        return index;
    }

    public static final void loadCachedImage()
    {
        try
        {
            if (cachedBackground == null) {
                cachedBackground = loadImage(GameCanvas.resourceName(15), 16279);
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    public static final void releaseCachedImage()
    {
        if (GameCanvas.cacheImages != 0) {
            return;
        }
        cachedBackground = null;
    }

    public static final void drawMessage(String msg, int type)
    {
        GameCanvas.graphics.setClip(0, 0, 360, 360);
        if (gameState != 113)
        {
            drawOutlineBox(6, 83, 226, 152, 4, 7104883);
            drawFilledBox(6, 83, 226, 152, 4, 13816534, true);
        }
        GameCanvas.graphics.setClip(6, 93, 226, 138);
        GameCanvas.graphics.setColor(16777215);
        if (GameCanvas.texts[370] == msg) {
            panelStep = 0;
        }
        GameCanvas.textClipFlag = 0;
        int lines = drawText(msg, gameState != 121 ? 120 : 20, scrollTextY, 12, 1, gameState != 121 ? 2 : 1, 0, -1, false, true);
        GameCanvas.textClipFlag = 1;
        if (GameCanvas.texts[370] == msg) {
            panelStep = 1;
        }
        // scroll the text upwards and restart once it has left the box
        scrollTextY -= 2;
        if (scrollTextY + lines * 12 < 77) {
            scrollTextY = 247;
        }
    }


    public static final void paintPanel(boolean compact) {
        int playerIndex;
        int cellWalkable;
        int cellAttackable;
        if (!compact) {
            if (iconImage != null) {
                GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.competitionMode == 0 ? cursorPosition[0] : GameCanvas.bracketTeams[cursorPosition[0]], 16, 37);
            } else {
                GameCanvas.drawSideFlag(0, 16, 37);
            }
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[0], 39, 39, 1, 1, 5);
            int rowY = 76;
            drawOutlineBox(2, 71, 132, 197, 4, 7104883);
            GameCanvas.graphics.setColor(15132394);
            GameCanvas.graphics.fillRect(6, 74, 129, 196);
            int percentWidth = GameCanvas.stringWidth("99%", 2) ;
            for (int i = firstVisibleRow; i < firstVisibleRow + visibleRows; ++i) {
                GameCanvas.graphics.setClip(0, 0, 360, 360);
                if (i > 10) {
                    GameCanvas.graphics.setColor(10855847);
                    GameCanvas.graphics.fillRect(6, rowY - 3, panelWidth - 3, 17);
                } else if (Match.home.units[i].status == 1) {
                    GameCanvas.graphics.setColor(7566195);
                    GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 17);
                }
                if (gameState == 105) {
                    int fillColor = 0;
                    int lowerLineColor = 0;
                    int upperLineColor = 0;
                    if (i == markedRow) {
                        upperLineColor = 0xff4e6a;
                        lowerLineColor = 0x750013;
                        fillColor = 0xe10024;
                    } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                        upperLineColor = 0xfea063;
                        lowerLineColor = 0x943c02;
                        fillColor = 0xff6c0c;
                    }
                    if (fillColor != 0) {
                        GameCanvas.graphics.setColor(upperLineColor);
                        GameCanvas.graphics.drawLine(6, rowY - 3, 4 + panelWidth - 2, rowY - 3);
                        GameCanvas.graphics.setColor(lowerLineColor);
                        GameCanvas.graphics.drawLine(6, rowY - 3 + 18 - 2, 4 + panelWidth - 2, rowY - 3 + 18 - 2);
                        GameCanvas.graphics.setColor(fillColor);
                        GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 15);
                    }
                }
                playerIndex = saveData[i] % 42;
                String text = "";
                if (i >= 11) {
                    for (int j = 0; j < 4; ++j) {
                        if ((GameCanvas.squadData[0 + i * 14 + 7] & 7) == 0 && j == 0) {
                            text = GameCanvas.texts[276];
                            break;
                        }
                        if ((GameCanvas.squadData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                            text = GameCanvas.texts[276 + j];
                            break;
                        }
                    }
                } else {
                    text = GameCanvas.texts[276 + Match.sides[0].units[i].position];
                }
                cellWalkable = 5;
                if (i == markedRow) {
                    cellWalkable = 2;
                } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                    cellWalkable = 1;
                } else if (i > 10) {
                    cellWalkable = 6;
                } else if (Match.home.units[i].status == 1) {
                    cellWalkable = 0;
                }
                GameCanvas.drawString(GameCanvas.graphics, text, 7, rowY + 1, 2, 1, cellWalkable);
                if (i != selectedRow || (drawScale != 0 && matchPaused != 1) || GameCanvas.stringWidth(GameCanvas.playerNames[0][playerIndex], 2) <= 70) {
                    scrollClipX = 24;
                    scrollRestartX = 62;
                    GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                    GameCanvas.textClipFlag = 0;
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex], 27, rowY + 1, 2, 1, cellWalkable);
                    GameCanvas.textClipFlag = 1;
                } else {
                    // A long name of the selected unit scrolls sideways
                    scrollClipX = 28;
                    scrollRestartX = 97;
                    loopCount = 1;
                    GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                    GameCanvas.textClipFlag = 0;
                    scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex], scrollTextX, rowY - 1, 2, 1, cellWalkable);
                    GameCanvas.textClipFlag = 1;
                    scrollTextX -= 3;
                    loopCount = 0;
                    if (scrollTextX + scrollTextWidth < 31) {
                        scrollTextX = scrollRestartX;
                    }
                }
                textBuffer.delete(0, textBuffer.length());
                if (i < 11) {
                    if ((cellAttackable = 99 - (saveData[i] > 10 ? 0 : GameCanvas.clamp(Match.home.units[i].fatigue, 0, 99) >> 1)) < 10) {
                        textBuffer.append('0');
                    }
                    textBuffer.append(cellAttackable);
                    textBuffer.append("%");
                } else if (matchPaused == 1) {
                    textBuffer.append("--%");
                } else {
                    textBuffer.append("99%");
                }
                GameCanvas.drawString(GameCanvas.graphics, textBuffer.toString(), 133, rowY + 1, 2, 4, cellWalkable);
                int k = 4 + panelWidth - percentWidth - 6 - cellWidth;
                rowY--;
                cellAttackable = 0;
                GameCanvas.graphics.setClip(k, rowY, cellWidth + cellAttackable, cellHeight);
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(k + cellAttackable, rowY, cellWidth, cellHeight);
                cellWalkable = GameCanvas.squadData[0 + playerIndex * 14 + 4];
                if (i < 11 && saveData[i] < 11 && Match.home.units[i].yellowCards > 0) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * (Match.home.units[i].yellowCards + 3), 20);
                } else if (cellWalkable == 0) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY, 20);
                } else if (cellWalkable == 1) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight, 20);
                } else if (cellWalkable == 2) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 2, 20);
                } else {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 3, 20);
                }
                rowY++;
                GameCanvas.graphics.setClip(0, 0, 360, 360);
                GameCanvas.graphics.setColor(16777215);
                GameCanvas.graphics.drawLine(6, rowY + 18 - 4, panelWidth + 2, rowY + 18 - 4);
                rowY += 18;
            }
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.graphics.drawLine(25, 74, 25, 269);
            int k = 4 + panelWidth - percentWidth - 7 - cellWidth;
            GameCanvas.graphics.drawLine(k, 74, k, 269);
            k = 4 + panelWidth - percentWidth - 6;
            GameCanvas.graphics.drawLine(k, 74, k, 269);
            drawOutlineBox(143, 71, 91, 197, 4, 7104883);
            drawFilledBox(147, 75, 84, 189, 4, 15394538 , false);
            cellWalkable = logoImage.getWidth() * 360 >> 8;
            cellAttackable = logoImage.getHeight() * 281 >> 8;
            setBounds((384 - cellWalkable) / 2, 77 - cellAttackable + logoImage.getHeight(), cellWalkable, cellAttackable);
            GameCanvas.graphics.drawImage(logoImage, 192, 77, 17);
            playerIndex = saveData[selectedRow] % 42;
            cellAttackable = 0 + playerIndex * 14;
            if (!redrawAll) {
                GameCanvas.graphics.setClip(219, 168, 12, 13);
                GameCanvas.graphics.setColor(15394538);
                GameCanvas.graphics.fillRect(219, 168, 12, 13);
                GameCanvas.drawSideArrows(193, 168, 27, 4, 1);
                drawHexagon(strongerStats, 193, 173, 22, selectedRow == 0 || selectedRow == 11);
                drawRadarPolygon(193, 173, 2, GameCanvas.squadData, cellAttackable, 1, 16777215);
                if (markedRow != -1 ) {
                    int currentUnit = 0 + saveData[markedRow] % 42 * 14;
                    drawRadarPolygonColored(193, 173, 2, GameCanvas.squadData, currentUnit, 2, 16777215, 49139);
                }
                String text = "";
                for (int i = 0; i < 4; ++i) {
                    if ((GameCanvas.squadData[0 +  playerIndex * 14 + 7] & 7) == 0 && i == 0) {
                        text = new StringBuffer().append(text).append(GameCanvas.texts[276]).toString();
                        continue;
                    }
                    if ((GameCanvas.squadData[0 + playerIndex * 14 + 7] & 1 << i - 1) == 0) continue;
                    if (text != GameCanvas.texts[508]) {
                        text = new StringBuffer().append(text).append(' ').toString();
                    }
                    text = new StringBuffer().append(text).append(GameCanvas.texts[276 + i]).toString();
                }
                GameCanvas.drawString(GameCanvas.graphics, text, 188, 212, 2, 2, 5);
                cellWalkable = GameCanvas.squadData[0 + playerIndex * 14 + 12];
                GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[175], 188, 224, 2, 2, 7);
                if (cellWalkable != 0) {
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[176 + cellWalkable - 1], 191, 236, 2, 2, 7);
                }
            } else {
                drawStatComparison(GameCanvas.squadData, cellAttackable, selectedRow == 0 || selectedRow == 11);
            }
        } else if (compact) {
            int rowY = 76;
            int percentWidth = GameCanvas.stringWidth("99%", 2);
            if (effectType != 0) {
                drawOutlineBox(2, 71, 132, 197, 4, 7104883);
                GameCanvas.graphics.setColor(15132394);
                GameCanvas.graphics.fillRect(6, 74, 129, 196);
                for (int i = firstVisibleRow; i < firstVisibleRow + visibleRows; ++i) {
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    if (i > 10) {
                        GameCanvas.graphics.setColor(10855847);
                        GameCanvas.graphics.fillRect(6, rowY - 3, panelWidth - 3, 17);
                    } else if (Match.home.units[i].status == 1) {
                        GameCanvas.graphics.setColor(7566195);
                        GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 17);
                    }
                    if (gameState == 105) {
                        int fillColor = 0;
                        int lowerLineColor = 0;
                        int upperLineColor = 0;
                        if (i == markedRow) {
                            upperLineColor = 0xff4e6a;
                            lowerLineColor = 0x750013;
                            fillColor = 0xe10024;
                        } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                            upperLineColor = 0xfea063;
                            lowerLineColor = 0x943c02;
                            fillColor = 0xff6c0c;
                        }
                        if (fillColor != 0) {
                            GameCanvas.graphics.setColor(upperLineColor);
                            GameCanvas.graphics.drawLine(6, rowY - 3, 4 + panelWidth - 2, rowY - 3);
                            GameCanvas.graphics.setColor(lowerLineColor);
                            GameCanvas.graphics.drawLine(6, rowY - 3 + 18 - 2, 4 + panelWidth - 2, rowY - 3 + 18 - 2);
                            GameCanvas.graphics.setColor(fillColor);
                            GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 15);
                        }
                    }
                    playerIndex = saveData[i] % 42;
                    String text = "";
                    if (i >= 11) {
                        for (int j = 0; j < 4; ++j) {
                            if ((GameCanvas.squadData[0 + i * 14 +  7] & 7) == 0 && j == 0) {
                                text = GameCanvas.texts[276];
                                break;
                            }
                            if ((GameCanvas.squadData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                                text = GameCanvas.texts[276 + j];
                                break;
                            }
                        }
                    } else {
                        text = GameCanvas.texts[276 + Match.sides[0].units[i].position];
                    }
                    cellWalkable = 5;
                    if (i == markedRow) {
                        cellWalkable = 2;
                    } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                        cellWalkable = 1;
                    } else if (i > 10) {
                        cellWalkable = 6;
                    } else if (Match.home.units[i].status == 1) {
                        cellWalkable = 0;
                    }
                    GameCanvas.drawString(GameCanvas.graphics, text, 7, rowY + 1, 2, 1, cellWalkable);
                    if (i != selectedRow || (drawScale != 0 && matchPaused != 1) || GameCanvas.stringWidth(GameCanvas.playerNames[0][playerIndex], 2) <= 70) {
                        scrollClipX = 24;
                        scrollRestartX = 62;
                        GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                        GameCanvas.textClipFlag = 0;
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex],  27, rowY + 1, 2, 1, cellWalkable);
                        GameCanvas.textClipFlag = 1;
                    } else {
                        scrollClipX = 28;
                        scrollRestartX = 97;
                        loopCount = 1;
                        GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                        GameCanvas.textClipFlag = 0;
                        scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex], scrollTextX,rowY - 1, 2, 1, cellWalkable);
                        GameCanvas.textClipFlag = 1;
                        scrollTextX -= 3;
                        loopCount = 0;
                        if (scrollTextX + scrollTextWidth < 31) {
                            scrollTextX = scrollRestartX;
                        }
                    }
                    textBuffer.delete(0, textBuffer.length());
                    if (i < 11) {
                        if ((cellAttackable = 99 - (saveData[i] > 10 ? 0 : GameCanvas.clamp(Match.home.units[i].fatigue, 0, 99) >> 1)) < 10) {
                            textBuffer.append('0');
                        }
                        textBuffer.append(cellAttackable);
                        textBuffer.append("%");
                    } else if (matchPaused == 1) {
                        textBuffer.append("--%");
                    } else {
                        textBuffer.append("99%");
                    }
                    GameCanvas.drawString(GameCanvas.graphics, textBuffer.toString(), 133, rowY + 1, 2, 4, cellWalkable);
                    int k = 4 + panelWidth - percentWidth - 6 - cellWidth;
                    rowY--;
                    cellAttackable = 0;
                    GameCanvas.graphics.setClip(k, rowY, cellWidth + cellAttackable, cellHeight);
                    GameCanvas.graphics.setColor(0);
                    GameCanvas.graphics.fillRect(k + cellAttackable, rowY, cellWidth, cellHeight);
                    cellWalkable = GameCanvas.squadData[0 + playerIndex * 14 + 4];
                    if (i < 11 && saveData[i] < 11 && Match.home.units[i].yellowCards > 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * (Match.home.units[i].yellowCards + 3), 20);
                    } else if (cellWalkable == 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY, 20);
                    } else if (cellWalkable == 1) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight, 20);
                    } else if (cellWalkable == 2) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 2, 20);
                    } else {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 3, 20);
                    }
                    rowY++;
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    GameCanvas.graphics.setColor(16777215);
                    GameCanvas.graphics.drawLine(6, rowY + 18 - 4, panelWidth + 2, rowY + 18 - 4);
                    rowY += 18;
                }
            } else {
                // Only the selected row is repainted
                for (int i = firstVisibleRow; i < firstVisibleRow + visibleRows; ++i) {
                    if (i != selectedRow) {
                        rowY += 18;
                        continue;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    if (i > 10) {
                        GameCanvas.graphics.setColor(10855847);
                        GameCanvas.graphics.fillRect(6, rowY - 3, panelWidth - 3, 17);
                    } else if (Match.home.units[i].status == 1) {
                        GameCanvas.graphics.setColor(7566195);
                        GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 17);
                    }
                    if (gameState == 105) {
                        int fillColor = 0;
                        int lowerLineColor = 0;
                        int upperLineColor = 0;
                        if (i == markedRow) {
                            upperLineColor = 0xff4e6a;
                            lowerLineColor = 0x750013;
                            fillColor = 0xe10024;
                        } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                            upperLineColor = 0xfea063;
                            lowerLineColor = 0x943c02;
                            fillColor = 0xff6c0c;
                        }
                        if (fillColor != 0) {
                            GameCanvas.graphics.setColor(upperLineColor);
                            GameCanvas.graphics.drawLine(6, rowY - 3, 4 + panelWidth - 2, rowY - 3);
                            GameCanvas.graphics.setColor(lowerLineColor);
                            GameCanvas.graphics.drawLine(6, rowY - 3 + 18 - 2, 4 + panelWidth - 2, rowY - 3 + 18 - 2);
                            GameCanvas.graphics.setColor(fillColor);
                            GameCanvas.graphics.fillRect(6, rowY - 2, panelWidth - 3, 15);
                        }
                    }
                    playerIndex = saveData[i] % 42;
                    String text = "";
                    if (i >= 11) {
                        for (int j = 0; j < 4; ++j) {
                            if ((GameCanvas.squadData[0 + i * 14 + 7] & 7) == 0 && j == 0) {
                                text = GameCanvas.texts[276];
                                break;
                            }
                            if ((GameCanvas.squadData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                                text = GameCanvas.texts[276 + j];
                                break;
                            }
                        }
                    } else {
                        text = GameCanvas.texts[276 + Match.sides[0].units[i].position];
                    }
                    cellWalkable = 5;
                    if (i == markedRow) {
                        cellWalkable = 2;
                    } else if (i == selectedRow && (drawScale == 0 || matchPaused == 1)) {
                        cellWalkable = 1;
                    } else if (i > 10) {
                        cellWalkable = 6;
                    } else if (Match.home.units[i].status == 1) {
                        cellWalkable = 0;
                    }
                    GameCanvas.drawString(GameCanvas.graphics, text, 7, rowY + 1, 2, 1, cellWalkable);
                    if (i != selectedRow || (drawScale != 0 && matchPaused != 1) || GameCanvas.stringWidth(GameCanvas.playerNames[0][playerIndex], 2) <= 70) {
                        scrollClipX = 24;
                        scrollRestartX = 62;
                        GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                        GameCanvas.textClipFlag = 0;
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex], 27, rowY + 1, 2, 1, cellWalkable);
                        GameCanvas.textClipFlag = 1;
                    } else {
                        scrollClipX = 28;
                        scrollRestartX = 97;
                        loopCount = 1;
                        GameCanvas.graphics.setClip(scrollClipX - 2, rowY - 2, 75, 20);
                        GameCanvas.textClipFlag = 0;
                        scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][playerIndex], scrollTextX, rowY - 1, 2, 1, cellWalkable);
                        GameCanvas.textClipFlag = 1;
                        scrollTextX -= 3;
                        loopCount = 0;
                        if (scrollTextX + scrollTextWidth < 31) {
                            scrollTextX = scrollRestartX;
                        }
                    }
                    textBuffer.delete(0, textBuffer.length());
                    if (i < 11) {
                        if ((cellAttackable = 99 - (saveData[i] > 10 ? 0 : GameCanvas.clamp(Match.home.units[i].fatigue, 0, 99) >> 1)) < 10) {
                            textBuffer.append('0');
                        }
                        textBuffer.append(cellAttackable);
                        textBuffer.append("%");
                    } else if (matchPaused == 1) {
                        textBuffer.append("--%");
                    } else {
                        textBuffer.append("99%");
                    }
                    GameCanvas.drawString(GameCanvas.graphics, textBuffer.toString(), 133, rowY + 1, 2, 4, cellWalkable);
                    int k = 4 + panelWidth - percentWidth - 6 - cellWidth;
                    rowY--;
                    cellAttackable = 0;
                    GameCanvas.graphics.setClip(k, rowY, cellWidth + cellAttackable, cellHeight);
                    GameCanvas.graphics.setColor(0);
                    GameCanvas.graphics.fillRect(k + cellAttackable, rowY, cellWidth, cellHeight);
                    cellWalkable = GameCanvas.squadData[0 + playerIndex * 14 + 4];
                    if (i < 11 && saveData[i] < 11 && Match.home.units[i].yellowCards > 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * (Match.home.units[i].yellowCards + 3), 20);
                    } else if (cellWalkable == 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY, 20);
                    } else if (cellWalkable == 1) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight, 20);
                    } else if (cellWalkable == 2) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 2, 20);
                    } else {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, rowY - cellHeight * 3, 20);
                    }
                    rowY++;
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    GameCanvas.graphics.setColor(16777215);
                    GameCanvas.graphics.drawLine(6, rowY + 18 - 4, panelWidth + 2, rowY + 18 - 4);
                    rowY += 18;
                }
            }
            if (!redrawAll || redrawAll) {
                for (int i = 0; i < 11; ++i) {
                    Unit unit = Match.sides[0].units[i];
                    cellWalkable = unit.position;
                    int k = -(-16 + (unit.formationX + 16) / 2 << 5);
                    int l = unit.formationY << 5;
                    computePointer(0, k, l);
                    if (Match.home.units[i].status != 0) continue;
                    GameCanvas.drawPlayerMarker(pointerX - 3, pointerY - 3, cellWalkable, i == selectedRow && drawScale == 0);
                }
            }
            String text = "";
            playerIndex = saveData[selectedRow] % 42;
            int dataOffset = 0 + playerIndex * 14;
            if (effectType != 0) {
                drawOutlineBox(143, 71, 91, 197, 4, 7104883);
                drawFilledBox(147, 75, 84, 189, 4, 15394538, false);
                cellWalkable = logoImage.getWidth() * 360 >> 8;
                cellAttackable = logoImage.getHeight() * 281 >> 8;
                setBounds((384 - cellWalkable) / 2, 77 - cellAttackable + logoImage.getHeight(), cellWalkable, cellAttackable);
                GameCanvas.graphics.drawImage(logoImage, 192, 77, 17);
                if (!redrawAll) {
                    GameCanvas.graphics.setClip(219, 168, 12, 13);
                    GameCanvas.graphics.setColor(15394538);
                    GameCanvas.graphics.fillRect(219, 168, 12, 13);
                    GameCanvas.drawSideArrows(193, 168, 27, 4, 1);
                    drawHexagon(strongerStats, 193, 173, 22, selectedRow == 0 || selectedRow == 11);
                    drawRadarPolygon(193, 173, 2, GameCanvas.squadData, dataOffset, 1, 16777215);
                    if (markedRow != -1) {
                        int currentUnit = 0 + saveData[markedRow] % 42 * 14;
                        drawRadarPolygonColored(193, 173, 2, GameCanvas.squadData, currentUnit, 2, 16777215, 49139);
                    }
                    String txt = "";
                    for (int i = 0; i < 4; ++i) {
                        if ((GameCanvas.squadData[0 + playerIndex * 14 + 7] & 7) == 0 && i == 0) {
                            txt = new StringBuffer().append(txt).append(GameCanvas.texts[276]).toString();
                            continue;
                        }
                        if ((GameCanvas.squadData[0 + playerIndex * 14 + 7] & 1 << i - 1) == 0) continue;
                        if (txt != GameCanvas.texts[508]) {
                            txt = new StringBuffer().append(txt).append(' ').toString();
                        }
                        txt = new StringBuffer().append(txt).append(GameCanvas.texts[276 + i]).toString();
                    }
                    GameCanvas.drawString(GameCanvas.graphics, txt, 188, 212, 2, 2, 5);
                    cellWalkable = GameCanvas.squadData[0 + playerIndex * 14 + 12];
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[175], 188, 224, 2, 2, 7);
                    if (cellWalkable != 0) {
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[176 + cellWalkable - 1], 191, 236, 2, 2, 7);
                    }
                } else {
                    drawStatComparison(GameCanvas.squadData, dataOffset, selectedRow == 0 || selectedRow == 11);
                }
            }
            for (int i = 0; i < 8; ++i) {
                if ((GameCanvas.squadData[playerIndex * 14 + 6] & 1 << i) == 0) continue;
                text = new StringBuffer().append(text).append("  | ").append(GameCanvas.texts[281 + i]).append(GameCanvas.texts[498]).toString();
            }
            if (!redrawAll) {
                if (!text.equals("")) {
                    GameCanvas.graphics.setClip(148, 247, 81, 22);
                    GameCanvas.graphics.setColor(15394538);
                    GameCanvas.graphics.fillRect(148, 247, 81, 22);
                    drawLabelBox(text.trim(), 148, 249, 81, 18);
                }
                GameCanvas.graphics.setClip(219, 168, 12, 13);
                GameCanvas.graphics.setColor(15394538);
                GameCanvas.graphics.fillRect(219, 168, 12, 13);
                GameCanvas.drawSideArrows(193, 168, 27, 4, 1);
            }
            if (!(gameState == 105 && GameCanvas.practiceMode)) {
                GameCanvas.graphics.setClip(68, 276, 12, 10);
                drawBackground();
                GameCanvas.graphics.setClip(68, 58, 12, 10);
                drawBackground();
                GameCanvas.drawArrow(68, 172, 112, 0);
            }
        }
        if (effectType != 0) {
            effectType = 0;
        }
    }


    public static final int drawText(String text, int x, int y, int lineHeight, int fontHint, int anchor, int style, int maxLines) {
        return drawText(text, x, y, lineHeight, fontHint, anchor, style, maxLines, false, false);
    }

    public static final int drawText(String text, int x, int y, int lineHeight, int fontHint, int anchor, int style, int maxLines, boolean splitOnSpaces, boolean exactLineHeight) {
        int appendSuffix = 0;
        if (GameCanvas.texts[370] == text) {
            appendSuffix = 1;
        }
        int width = textWidth(text);
        int left = x;
        if ((anchor & 4) != 0) {
            left -= width;
        } else if ((anchor & 2) != 0) {
            left -= width >> 1;
        }
        if (left < 240 - textAreaWidth) {
            left = 240 - textAreaWidth;
        }
        if (panelStep != 0) {
            text = fitText(text, left, textAreaWidth);
        }
        if (!exactLineHeight) {
            lineHeight = lineHeight * 4 / 3;
        }
        if (text == null) {
            return 0;
        }
        int length = text.length();
        int start = 0;
        int lines = 0;
        while (start < length) {
            int end;
            if ((end = text.indexOf(splitOnSpaces ? ' ' : '^', start)) == -1) {
                end = length;
            }
            if (y > 0 && y < 240) {
                String line = text.substring(start, end);
                if (gameState == 119 || gameState == 121 || gameState == 113 || gameState == -1) {
                    if (lines == 4 && gameState != 121 && appendSuffix != 0) {
                        line = new StringBuffer().append(line).append(midletVersion).toString();
                    }
                    GameCanvas.graphics.setColor(16777215);
                    // A leading '-' marks a highlighted line
                    if (line.length() != 0 && line.charAt(0) == '-') {
                        GameCanvas.graphics.setColor(16776960);
                        line = line.substring(1, line.length());
                    }
                }
                if (gameState != 119 && gameState != 121 && gameState != 113 && gameState != -1) {
                    int font = 2;
                    if ((previousState == 0 || stateTimer == 0) && gameState == 113) {
                        font = 1;
                    }
                    if (maxLines == -1) {
                        GameCanvas.drawString(GameCanvas.graphics, line, x, y, font, anchor, style);
                    } else if (y >= textWindowTop && y <= textWindowTop + lineHeight * (maxLines - 1)) {
                        GameCanvas.drawString(GameCanvas.graphics, line, x, y, font, anchor, style);
                    }
                } else if (y >= 89 && y <= 247 - GameCanvas.fontHeights[2] * 2) {
                    if (gameState != 119 && gameState != 113) {
                        if (gameState == -1) {
                            GameCanvas.drawString(GameCanvas.graphics, line, x, y, 2, 1, 5);
                        } else {
                            GameCanvas.drawString(GameCanvas.graphics, line, x, y, 2, 1, 5);
                        }
                    } else {
                        GameCanvas.drawString(GameCanvas.graphics, line, x, y, 2, 2, 5);
                    }
                }
            }
            String segment;
            String trimmed;
            if ((gameState == 119 || gameState == 121 || gameState == 113 || gameState == -1)
                    && (segment = text.substring(start, end)) != null
                    && !(trimmed = segment.trim()).equals("")) {
                trimmed.charAt(0);
            }
            y += lineHeight;
            start = end + 1;
            lines++;
        }
        return lines;
    }

    public static final void drawLoading() {
        if (GameCanvas.frameCounter == 0) {
            return;
        }
        GameCanvas.graphics.setClip(0, 0, 360, 360);
        if (bootLoading == 1) {
            GameCanvas.clearScreen(0);
            menuUnit.sprite.drawGroup(GameCanvas.graphics, 0, 180, 180 - GameCanvas.scale(15, 240, 220), 0, 0, 0);
            drawProgressBar(60, 300, 240, GameCanvas.frameCounter + loadProgressOffset,
                    65 + GameCanvas.resourceCount + GameCanvas.extraResourceCount);
            return;
        }
        if (loadingClearPending == 1) {
            GameCanvas.clearScreen(29238);
            loadingClearPending = 0;
        }
        drawOutlineBox(19, 137, 202, 42, 4, 7104883);
        drawFilledBox(19, 137, 202, 42, 4, 13816534, true);
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[371], 180, 152, 2, 18, 4);
        if (GameCanvas.frameCounter != 0) {
            drawProgressBar(65, 166, 110, GameCanvas.frameCounter, 40);
        }
    }

    public static final void drawLanguageMenu() {
        if (redrawPending != 0) {
            if (ammo == 1) {
                GameCanvas.clearScreen(16777215);
            } else {
                GameCanvas.clearScreen(5133);
            }
            redrawPending = 0;
            int panelHeight = GameCanvas.languageCount * 24 + 40;
            int panelY = (320 - panelHeight >> 1) - 2;
            drawOutlineBox(18, panelY, 204, panelHeight, 4, 7170676);
            drawFilledBox(18, panelY, 204, panelHeight, 4, 16777215, true);
            int titleY = panelY + GameCanvas.fontHeights[2] - 3;
            int listOffset = 19 * GameCanvas.languageCount / 9;
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.drawString(GameCanvas.graphics, "\u0412\u044b\u0431\u0435\u0440\u0438 \u044f\u0437\u044b\u043a", 120, titleY, 1, 2, 4);
            for (int item = 0; item < GameCanvas.languageCount; item++) {
                int frameCount = Puck.menuHud.sprite.getSequenceLength(4);
                int frameHeight = Puck.menuHud.sprite.getGroupHeight(Puck.menuHud.sprite.getSequenceFrame(4, 0));
                int itemX = (240 - Puck.menuHud.sprite.getGroupWidth(Puck.menuHud.sprite.getSequenceFrame(4, 0))) / 2;
                int itemY = panelY + listOffset + GameCanvas.fontHeights[2] + item * 25;
                if (item == selectedRow) {
                    Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 4, (GameCanvas.frameCounter >> 1) % frameCount, itemX, itemY, 0, 0);
                } else {
                    Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 2, 0, itemX, itemY, 0, 0);
                }
                int textIndex = item;
                if (GameCanvas.languageVariant == 2 && item == GameCanvas.languageCount - 1) {
                    textIndex++;
                }
                GameCanvas.drawString(GameCanvas.graphics, GameCanvas.fixedTexts[114 + textIndex], 120, itemY + frameHeight / 2 + 0, 1, 18,
                        item == selectedRow ? 1 : 0);
            }
            GameCanvas.drawString(GameCanvas.graphics, "\u0412\u044b\u0431\u0440\u0430\u0442\u044c", 8, 357, 2, 9, 0);
            return;
        }
        // Only the selected item is redrawn to animate its highlight
        int panelY = (320 - (GameCanvas.languageCount * 24 + 40) >> 1) - 2;
        int listOffset = 19 * GameCanvas.languageCount / 9;
        int selected = selectedRow;
        int frameCount = Puck.menuHud.sprite.getSequenceLength(4);
        int frameHeight = Puck.menuHud.sprite.getGroupHeight(Puck.menuHud.sprite.getSequenceFrame(4, 0));
        int itemX = (240 - Puck.menuHud.sprite.getGroupWidth(Puck.menuHud.sprite.getSequenceFrame(4, 0))) / 2;
        int itemY = panelY + listOffset + GameCanvas.fontHeights[2] + selected * 25;
        Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 4, (GameCanvas.frameCounter >> 1) % frameCount, itemX, itemY, 0, 0);
        int textIndex = selected;
        if (GameCanvas.languageVariant == 2 && selected == GameCanvas.languageCount - 1) {
            textIndex++;
        }
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.fixedTexts[114 + textIndex], 120, itemY + frameHeight / 2 + 0, 1, 18,
                selected == selectedRow ? 1 : 0);
    }

    public static final void drawConfirmDialog() {
        if (ammo == 1) {
            GameCanvas.clearScreen(16777215);
        } else {
            GameCanvas.clearScreen(5133);
        }
        drawOutlineBox(8, layoutTop, 220, 83, 4, 7170676);
        drawFilledBox(8, layoutTop, 220, 83, 4, 16777215, true);
        int frameCount = Puck.menuHud.sprite.getSequenceLength(4);
        Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 4, (GameCanvas.frameCounter >> 1) % frameCount, 43,
                selectedRow == 0 ? layoutMiddle : layoutBottom, 0, 0);
        Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 2, 0, 43, selectedRow == 0 ? layoutBottom : layoutMiddle, 0, 0);
        GameCanvas.graphics.setColor(16777215);
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[455 + (gameState == 16 ? 1 : 0)], 120, layoutTop + GameCanvas.fontHeights[2], 1, 2, 4);
        listEntries = new int[]{289, 290};
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[289], 120, layoutMiddle + GameCanvas.fontHeights[1] / 2, 1, 2, selectedRow == 0 ? 1 : 0);
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[290], 120, layoutBottom + GameCanvas.fontHeights[1] / 2, 1, 2, selectedRow == 1 ? 1 : 0);
        GameCanvas.drawSoftKey(21, false);
    }

    public static final String fitText(String text, int left, int maxWidth) {
        if (left + textWidth(text) > maxWidth) {
            text = wrapText(text, maxWidth - left);
        }
        return text;
    }

    // Width of the widest '^'-separated line
    public static final int textWidth(String text) {
        int index = 0;
        int lineStart = 0;
        int widest = 0;
        if (text.indexOf('^') == -1) {
            return GameCanvas.stringWidth(text, 2);
        }
        for (; index < text.length(); index++) {
            if (text.charAt(index) == '^' || index == text.length() - 1) {
                int lineEnd = text.charAt(index) == '^' ? index : index + 1;
                String line = "";
                if (lineStart < lineEnd) {
                    line = text.substring(lineStart, lineEnd);
                }
                int lineWidth = GameCanvas.stringWidth(line, 2);
                if (widest < lineWidth) {
                    widest = lineWidth;
                }
                lineStart = index + 1;
            }
        }
        return widest;
    }

    // Drops single line breaks, then breaks the text again at spaces to fit the width
    public static final String wrapText(String text, int maxWidth) {
        int lineStart = 0;
        int lineEnd = 1;
        String result = "";
        int pos = 0;
        while (pos < text.length()) {
            if (pos != 0 && pos != text.length() - 1 && text.charAt(pos - 1) != '^' && text.charAt(pos) == '^'
                    && text.charAt(pos + 1) != '^' && text.charAt(pos + 1) != '|') {
                String before = text.substring(0, pos);
                String after = text.substring(pos + 1, text.length());
                String separator = "";
                if (text.charAt(pos - 1) != ' ' && text.charAt(pos + 1) != ' ') {
                    separator = " ";
                    pos++;
                }
                text = new StringBuffer().append(before).append(separator).append(after).toString();
                continue;
            }
            pos++;
        }
        do {
            if (GameCanvas.stringWidth(text.substring(lineStart, lineEnd), 2) < maxWidth - 5 && text.charAt(lineEnd) != '^') {
                lineEnd++;
            } else {
                if (text.charAt(lineEnd) != '^') {
                    if (text.charAt(lineEnd) == ' ') {
                        lineEnd--;
                    }
                    for (; lineEnd >= 0 && text.charAt(lineEnd) != ' ' && text.substring(lineStart, lineEnd).indexOf(' ') != -1; lineEnd--) {}
                }
                result = new StringBuffer().append(result).append(text.substring(lineStart, lineEnd)).append("^").toString();
                lineEnd = (lineStart = lineEnd + 1) + 1;
            }
        } while (lineEnd < text.length());
        int length = text.length();
        return new StringBuffer().append(result).append(text.substring(lineStart, length)).toString();
    }

    public static final void renderScene(int scene) {
        if (scene != 23 && scene != 22) {
            if (scene >= animationScripts.length) {
                return;
            }
            if (animationScripts[scene].length == 0) {
                return;
            }
            int cameraIndex = 0;
            int type = 100;
            for (; cameraIndex < animationScripts[scene].length && (type = animationScripts[scene][cameraIndex][0]) != -1; cameraIndex++) {}
            if (type != -1) {
                return;
            }
            // The object of type -1 places the camera
            MeshRenderer.updatePerspective(26.0F, 1.2666667F, 1.0F, 24000.0F);
            GameCanvas.projectionMode = 1;
            GameCanvas.farPlane = 24000;
            FixedMath.fromQuaternion(MeshRenderer.viewMatrix, animationRotations[scene][cameraIndex], 0);
            int camX = MeshRenderer.intToFixed(animationOffsets[scene][cameraIndex][0]);
            int camY = MeshRenderer.intToFixed(animationOffsets[scene][cameraIndex][1]);
            int camZ = MeshRenderer.intToFixed(animationOffsets[scene][cameraIndex][2]);
            FixedMath.setTranslationOnly(MeshRenderer.viewMatrix, camX, camY, camZ);
            MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
            Texture2D shadowTexture = null;
            try {
                Image image = loadImage(GameCanvas.resourceName(71), 8868);
                Image2D image2D = new Image2D(Image2D.RGBA, image);
                (shadowTexture = new Texture2D(image2D)).setBlending(Texture2D.FUNC_REPLACE);
                GameCanvas.graphics3D.bindTarget(GameCanvas.graphics);
                GameCanvas.clearBackground.setColorClearEnable(false);
                GameCanvas.clearBackground.setDepthClearEnable(true);
                GameCanvas.graphics3D.clear(GameCanvas.clearBackground);
            } catch (Exception ex) {
                try {
                    GameCanvas.graphics3D.releaseTarget();
                    GameCanvas.graphics3D.bindTarget(GameCanvas.graphics);
                    GameCanvas.graphics3D.clear(GameCanvas.clearBackground);
                } catch (Exception ignored) {}
            }
            GameCanvas.graphics3D.setViewport(8, 53, 228, 180);
            Appearance appearance = new Appearance();
            CompositingMode compositingMode;
            (compositingMode = new CompositingMode()).setBlending(CompositingMode.ALPHA);
            appearance.setCompositingMode(compositingMode);
            appearance.setTexture(0, shadowTexture);
            compositingMode.setDepthTestEnable(false);
            compositingMode.setDepthWriteEnable(false);
            if (GameCanvas.fullCompositing != 0) {
                compositingMode.setColorWriteEnable(true);
                compositingMode.setAlphaWriteEnable(true);
            }
            PolygonMode polygonMode;
            (polygonMode = new PolygonMode()).setCulling(PolygonMode.CULL_NONE);
            polygonMode.setPerspectiveCorrectionEnable(true);
            appearance.setPolygonMode(polygonMode);
            for (int item = 0; item < animationScripts[scene].length; item++) {
                int objectType;
                if ((objectType = animationScripts[scene][item][0]) == -2) {
                    int size = animationScripts[scene][item][1];
                    MeshRenderer.translateFixed(animationOffsets[scene][item][0], animationOffsets[scene][item][1], 0);
                    FixedMath.fromQuaternion(rotationMatrix, animationRotations[scene][item], 0);
                    MeshRenderer.multiplyMatrix(rotationMatrix);
                    MeshRenderer.scaleBy(size, size, size);
                    MeshRenderer.renderMesh(GameCanvas.quadVertices, GameCanvas.quadIndices, appearance);
                }
            }
            for (int item = 0; item < animationScripts[scene].length; item++) {
                int objectType;
                if ((objectType = animationScripts[scene][item][0]) == 0 || objectType == 14) {
                    MeshRenderer.translateFixed(animationOffsets[scene][item][0], animationOffsets[scene][item][1], 0);
                    if (objectType == 0) {
                        MeshRenderer.scaleBy(0.5F, 0.5F, 0.5F);
                    }
                    MeshRenderer.renderMesh(GameCanvas.quadVertices, GameCanvas.quadIndices, GameCanvas.shadowAppearance);
                }
            }
            for (int item = 0; item < animationScripts[scene].length; item++) {
                int objectType;
                if ((objectType = animationScripts[scene][item][0]) != -1 && objectType != 1) {
                    if (objectType == 0) {
                        MeshRenderer.translateFixed(animationOffsets[scene][item][0], animationOffsets[scene][item][1], animationOffsets[scene][item][2]);
                        MeshRenderer.renderDrawable(GameCanvas.ballModel);
                    } else if (objectType == 14) {
                        int outfit = animationScripts[scene][item][3] * 21 + 1;
                        int shirt = GameCanvas.outfitTable[outfit][1];
                        int shorts = GameCanvas.outfitTable[outfit][2];
                        int skin = GameCanvas.outfitTable[outfit][0];
                        int pose = GameCanvas.outfitTable[outfit][3];
                        GameCanvas.outfitAppearances[1] = GameCanvas.shirtAppearances[shirt];
                        GameCanvas.outfitAppearances[2] = GameCanvas.shortsAppearances[shorts];
                        GameCanvas.outfitAppearances[0] = GameCanvas.skinAppearance;
                        GameCanvas.skinAppearance.setTexture(0, GameCanvas.skinTextures[skin]);
                        if (GameCanvas.playerModelType != 1 && GameCanvas.playerModelType != 2) {
                            GameCanvas.activePlayerModel = GameCanvas.playerModel;
                        } else {
                            GameCanvas.activePlayerModel = GameCanvas.altPlayerModel;
                        }
                        if (GameCanvas.activePlayerModel != null && GameCanvas.outfitAppearances != null) {
                            GameCanvas.activePlayerModel.appearances = GameCanvas.outfitAppearances;
                            MeshRenderer.translateFixed(animationOffsets[scene][item][0], animationOffsets[scene][item][1], animationOffsets[scene][item][2]);
                            FixedMath.fromQuaternion(rotationMatrix, animationRotations[scene][item], 0);
                            MeshRenderer.multiplyMatrix(rotationMatrix);
                            MeshRenderer.rotateX(90);
                            MeshRenderer.renderDrawableAt(GameCanvas.activePlayerModel, animationScripts[scene][item][1], animationScripts[scene][item][2]);
                            MeshRenderer.translateFixed(animationOffsets[scene][item][0], animationOffsets[scene][item][1], animationOffsets[scene][item][2]);
                            FixedMath.fromQuaternion(rotationMatrix, animationRotations[scene][item], 0);
                            MeshRenderer.multiplyMatrix(rotationMatrix);
                            MeshRenderer.rotateX(90);
                            GameCanvas.applyPose(GameCanvas.activePlayerModel, (byte) (pose >> 2 & 3), (byte) (pose >> 4 & 3), 0);
                        }
                    }
                }
            }
            try {
                GameCanvas.graphics3D.releaseTarget();
            } catch (Exception ignored) {}
            for (int item = 0; item < animationScripts[scene].length; item++) {
                if (item >= animationScripts[scene].length) {
                    return;
                }
                int objectType;
                if ((objectType = animationScripts[scene][item][0]) == 1) {
                    int animation = animationScripts[scene][item][1];
                    Puck.menuCharacter.setState(selectionCodes[animation], true);
                    Puck.menuCharacter.flipX = false;
                    Puck.menuCharacter.flipY = false;
                    int savedViewportY = GameCanvas.viewportY;
                    int savedViewportHeight = GameCanvas.viewportHeight;
                    GameCanvas.viewportHeight = 180;
                    GameCanvas.viewportY = 53;
                    GameCanvas.viewToScreen(animationOffsets[scene][item][0], animationOffsets[scene][item][1], animationOffsets[scene][item][2],
                            MeshRenderer.projFloatOut);
                    GameCanvas.viewportY = savedViewportY;
                    GameCanvas.viewportHeight = savedViewportHeight;
                    Puck.menuCharacter.screenX = GameCanvas.screenX;
                    Puck.menuCharacter.screenY = GameCanvas.screenY;
                    Puck.menuCharacter.paint(GameCanvas.graphics);
                }
            }
            return;
        }
    }

    public static final void drawTipScreen() {
        GameCanvas.clearScreen(5133);
        drawOutlineBox(4, 37, 231, 232, 4, 7104883);
        drawFilledBox(4, 37, 231, 232, 4, 13816534, true);
        int scene;
        if ((scene = GameCanvas.randomInRange(0, animationScripts.length - 1)) == 9 || scene == 11) {
            scene = GameCanvas.randomInRange(0, 8);
        }
        String tip = wrapText(GameCanvas.texts[375 + scene], 223);
        if (GameCanvas.matchType == 2) {
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[162], 120, 253, 2, 2, 4);
        } else if (GameCanvas.matchType == 6) {
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[160 + Match.trainingSlot], 120, 253, 2, 2, 4);
        } else if (GameCanvas.frameCounter < 7) {
            if (GameCanvas.teamNames[0] != null) {
                GameCanvas.drawString(GameCanvas.graphics,
                        new StringBuffer().append(GameCanvas.teamNames[0]).append(" ").append(GameCanvas.texts[487]).append(" ").append(GameCanvas.teamNames[1])
                        .toString(), 120, 253, 2, 2, 4);
            }
        } else if ((GameCanvas.frameCounter - 7) / 3 < 11) {
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.tipTexts[0][(GameCanvas.frameCounter - 7) / 3], 120, 253, 2, 2, 4);
        }
        try {
            renderScene(scene);
        } catch (Exception ignored) {}
        Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 31, 0, 120 - tipTitleOffset, 43, 0, 0);
        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[302], 120, 43 + GameCanvas.fontHeights[1] / 2 - 2, 1, 2, 1);
        // First pass counts the lines, second pass draws them above the bottom edge
        GameCanvas.textClipFlag = 0;
        int lineCount = drawText(tip, 120, 43 + GameCanvas.fontHeights[1] * 2, GameCanvas.lineSpacing, 1, 2, 4, -1);
        GameCanvas.textClipFlag = 1;
        lineCount += 2;
        drawText(tip, 120, 264 - GameCanvas.fontHeights[2] * lineCount, GameCanvas.lineSpacing, 1, 2, 4, -1);
    }

    public static final void drawProgressBar(int x, int y, int width, int value, int max) {
        GameCanvas.graphics.setClip(0, 0, 360, 360);
        if (bootLoading == 1) {
            GameCanvas.graphics.setColor(1515606);
            GameCanvas.graphics.fillRect(x, y + 2, width, 1 + (bootLoading == 1 ? 1 : 0));
            GameCanvas.graphics.setColor(16742144);
            if (value > max) {
                value = max;
            }
            GameCanvas.graphics.fillRect(x, y + 2, value * width / max, 1 + (bootLoading == 1 ? 1 : 0));
            GameCanvas.graphics.setColor(13421772);
            GameCanvas.graphics.drawRect(x - 2, y, width + 3, 4 + (bootLoading == 1 ? 1 : 0));
            return;
        }
        GameCanvas.graphics.setColor(16777215);
        GameCanvas.graphics.fillRect(x, y, width, 4);
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.drawRect(x, y, width - 1, 3);
        GameCanvas.graphics.setColor(16742144);
        if (value > max) {
            value = max;
        }
        GameCanvas.graphics.fillRect(x + 1, y + 1, value * width / max - 2, 2);
    }

    public static final void drawTitleBar(int x, int y, String text, int font, int style, int anchor, boolean withIcon) {
        GameCanvas.graphics.setClip(0, 0, 360, 360);
        if (withIcon) {
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, 1, x, y, 0, 0);
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 14, 0, x + 40, y + 2, 0, 0);
        } else {
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 31, 0, x + 28, y + 1, 0, 0);
        }
        if ((anchor & 2) != 0) {
            GameCanvas.drawString(GameCanvas.graphics, text, 120, y + 4, font, anchor, style);
            return;
        }
        GameCanvas.drawString(GameCanvas.graphics, text, x, y + 4, font, anchor, style);
    }

    public static final void drawBanner(String text) {
        if (GameCanvas.bannerDisabled) {
            return;
        }
        GameCanvas.graphics.setClip(0, 54, 360, 43);
        if (animationTick < 23) {
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.drawLine(0, 54 + barInset, animationTick * 36, 54 + barInset);
            GameCanvas.graphics.drawLine(360 - animationTick * 36, 95 - barInset, 360, 95 - barInset);
        } else {
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.drawLine(sweepX, 54 + barInset, 360, 54 + barInset);
        }
        if (animationTick > 6) {
            if (Match.replayFlag == 0 && Match.phase >= 3 && Match.phase <= 8 && GameCanvas.matchPeriod != 99 && animationTick == 7) {
                GameCanvas.playSound(GameCanvas.bannerSound);
            }
            GameCanvas.graphics.setColor(16739340);
            GameCanvas.graphics.fillRect(0, 55 + barInset, 360, 40 - barInset * 2);
            GameCanvas.graphics.setClip(0, 66, 360, 360);
            int imageX = 216 - fontImage.getWidth();
            if (animationTick < 17) {
                GameCanvas.graphics.setClip(imageX, 46, cellWidth, cellHeight);
                GameCanvas.graphics.drawImage(fontImage, imageX, 46, 0);
            }
            if (animationTick < 18) {
                GameCanvas.drawString(GameCanvas.graphics, text, imageX >> 1, 75, 0, 18, 0);
            }
            if (animationTick > 17 && animationTick < 23) {
                barInset += 4;
            }
            if (animationTick > 22) {
                sweepX += 120;
            }
        }
        animationTick++;
    }


	public static final void drawHexagon(int n, int xcentre, int ycentre,
			int radius, boolean fill) {
		int[] xPos = new int[6];
		int[] yPos = new int[6];
		xPos[3] = xcentre;
		yPos[3] = ycentre + radius;
		xPos[0] = xcentre;
		yPos[0] = ycentre - radius;
		xPos[1] = xPos[2] = xcentre + (radius * 222 >> 8);
		yPos[1] = yPos[5] = ycentre - (radius * 128 >> 8);
		yPos[2] = yPos[4] = ycentre + (radius * 128 >> 8);
		xPos[4] = xPos[5] = xcentre - (radius * 222 >> 8);

		GameCanvas.graphics.setColor(0xbfc1bf);

		// short ticks along each spoke, tilted to follow the spoke direction
		for (int i = 0; i < xPos.length; i++)
			for (int tick = 0; tick < 4; ++tick) {
				int tilt = (i == 0 || i == 3) ? 0
						: ((i == 1 || i == 4) ? -1 : 1);
				GameCanvas.graphics
						.drawLine(xcentre + (xPos[i] - xcentre) * (4 - tick) / 4
								- 1,
								ycentre + (yPos[i] - ycentre) * (4 - tick) / 4
										+ tilt,
								xcentre + (xPos[i] - xcentre) * (4 - tick) / 4
										- -1,
								ycentre + (yPos[i] - ycentre) * (4 - tick) / 4
										- tilt);
			}
	}

	public static final void drawRadarPolygon(int x, int y, int radius,
			byte[] drawStats, int drawStatsOffset, int index, int line_color) {
		drawRadarPolygonColored(x, y, radius, drawStats, drawStatsOffset,
				index, line_color, 0xff6c0c);
	}

	public static final void drawRadarPolygonColored(int xcentre, int ycentre,
			int radius, byte[] drawStats, int drawStatsOffset, int index,
			int line_color, int fill_colour) {

		byte[] stats = null;
		if (drawStats == GameCanvas.teamAttributes[0]
				|| drawStats == GameCanvas.teamAttributes[1])
			stats = GameCanvas.teamStatOrder;
		else
			stats = GameCanvas.playerStatOrder;
		byte health = drawStats[stats[0] + drawStatsOffset];
		byte defence = drawStats[stats[1] + drawStatsOffset];
		byte luck = drawStats[stats[2] + drawStatsOffset];
		byte agility = drawStats[stats[3] + drawStatsOffset];
		byte strength = drawStats[stats[4] + drawStatsOffset];
		byte ferocity = drawStats[stats[5] + drawStatsOffset];

		radarX[index][0] = xcentre;
		radarY[index][0] = ycentre - (10 - health) * radius;

		radarX[index][1] = xcentre + ((10 - agility) * radius * 222 >> 8);
		radarY[index][1] = ycentre - ((10 - agility) * radius * 128 >> 8);

		radarX[index][2] = xcentre + ((10 - strength) * radius * 222 >> 8);
		radarY[index][2] = ycentre + ((10 - strength) * radius * 128 >> 8);

		radarX[index][3] = xcentre;
		radarY[index][3] = ycentre + (10 - defence) * radius;

		radarX[index][4] = xcentre - ((10 - ferocity) * radius * 222 >> 8);
		radarY[index][4] = ycentre + ((10 - ferocity) * radius * 128 >> 8);
		radarX[index][5] = xcentre - ((10 - luck) * radius * 222 >> 8);
		radarY[index][5] = ycentre - ((10 - luck) * radius * 128 >> 8);

		GameCanvas.graphics.setColor(fill_colour);

		for (int i = 1; i < radarX[0].length - 1; i++)
			GameCanvas.graphics.fillTriangle(radarX[index][0], radarY[index][0],
					radarX[index][i], radarY[index][i], radarX[index][i + 1],
					radarY[index][i + 1]);

		GameCanvas.graphics.setColor(0x95d67f);
		// draw spokes
		for (int i = 0; i < radarX[index].length; i++) {
			GameCanvas.graphics.drawLine(radarX[index][i], radarY[index][i],
					xcentre, ycentre);
		}

		drawHexagon(0, xcentre, ycentre, 22, false);

		GameCanvas.graphics.setColor(line_color);

		for (int i = 0; i < radarX[0].length; i++) {
			GameCanvas.graphics.drawLine(radarX[index][i % radarX[0].length],
					radarY[index][i % radarX[0].length],
					radarX[index][(i + 1) % radarX[0].length],
					radarY[index][(i + 1) % radarX[0].length]);
		}
	}

	public static final void drawCrosshair(int x, int y, int fillClr,
			int outlineClr) {
		GameCanvas.graphics.setColor(fillClr);
		GameCanvas.graphics.fillRect(x, y, 3, 3);
		GameCanvas.graphics.setColor(outlineClr);
		GameCanvas.graphics.drawLine(x - 1, y, x - 1, y + 2);
		GameCanvas.graphics.drawLine(x + 3, y, x + 3, y + 2);
		GameCanvas.graphics.drawLine(x, y - 1, x + 2, y - 1);
		GameCanvas.graphics.drawLine(x, y + 3, x + 2, y + 3);
	}

	public static final int abs(int x) {
		return x < 0 ? -x : x;
	}

	public static final void resetAnimation() {
		animationTick = 0;
		barInset = sweepX = 0;
	}

	public static final void drawScanLine(int menu_height, int y, int delay,
			int linesToDrawin, int allLinesToDrawInDuration) {
		if (animationTick - delay < linesToDrawin + 1 && animationTick - delay >= 0) {
			if (360 - sweepX - 1 > menu_height) {
				sweepX += (360 - menu_height) >> 1;
			}
		} else if (animationTick - delay > linesToDrawin + 1
				&& animationTick - delay < linesToDrawin + 3) {
			sweepX = menu_height;
		} else if (animationTick - delay < linesToDrawin
				+ allLinesToDrawInDuration + 1
				&& animationTick - delay >= allLinesToDrawInDuration) {
			GameCanvas.graphics.setClip(0, y - 1, 360, 2);
			GameCanvas.graphics.setColor(0xffffff);
			GameCanvas.graphics.drawLine(sweepX, y, sweepX + 70, y);
			if (sweepX < 360) {
				sweepX += (360 - menu_height) >> 1;
			}
		}
		animationTick++;
	}

	public static final void drawWipeBar(int y, int height, int duration,
			int fillclr) {
		if (animationTick > duration + 20) {
			return;
		}
		int speed = (height >> 1) / 4;
		GameCanvas.graphics.setClip(0, y, 360, height + 1);
		GameCanvas.graphics.setColor(0x000000);
		if (animationTick < duration) {
			GameCanvas.graphics.drawLine(0, y + barInset,
					(animationTick * 36), y + barInset);
			GameCanvas.graphics.drawLine(360 - (animationTick * 36), y + height
					- barInset, 360, y + height - barInset);
		} else {
			GameCanvas.graphics.drawLine(sweepX, y + height / 2, 360,
					y + height / 2);
		}

		if (animationTick > 6) {
			GameCanvas.graphics.setColor(fillclr);
			GameCanvas.graphics.fillRect(0, y + 1 + barInset, 360, height
					- 1 - barInset * 2);
			if (animationTick > duration - 6 && animationTick < duration)
				barInset += speed;
			if (animationTick > duration)
				sweepX += 120;
		}

		animationTick++;
	}

	public static final void setBounds(int x, int y, int width, int height) {
		GameCanvas.pitchX = x;
		GameCanvas.pitchY = y;
		GameCanvas.pitchWidth = width;
		GameCanvas.pitchHeight = height;
		GameCanvas.pitchTopX = x + 30;
		GameCanvas.pitchTopY = GameCanvas.pitchY;
		GameCanvas.pitchTopWidth = width - 60;
		GameCanvas.pitchBottomX = x;
		GameCanvas.pitchBottomY = GameCanvas.pitchY + height - 5;
		GameCanvas.pitchBottomWidth = width;
	}

	public static final void computePointer(final int playerScoring, int along,
			int across) {
		// the far side is mirrored in the tutorial and on screen 135
		if (playerScoring != Match.playerSide)
			if (GameCanvas.gameState == 8 || gameState == 135)
				along = 528 - along;
		int multiplier = along * 2
				* (GameCanvas.pitchBottomY - GameCanvas.pitchTopY) / 1056;

		int multiplied_length = (GameCanvas.pitchBottomWidth * multiplier + GameCanvas.pitchTopWidth
				* ((GameCanvas.pitchBottomY - GameCanvas.pitchTopY) - multiplier))
				/ (GameCanvas.pitchBottomY - GameCanvas.pitchTopY);

		pointerX = (playerScoring == Match.playerSide ? across
				: -across)
				* multiplied_length
				* 2 / 672;
		pointerX >>= 1;
		pointerX += GameCanvas.pitchWidth >> 1;
		pointerX += GameCanvas.pitchX;
		pointerY = GameCanvas.pitchTopY + multiplier;
	}

	public static final void drawDial(final int playerScoring, int x, int y,
			int width, int height) {
		Graphics g = GameCanvas.graphics;
		g.setClip(x, y, width, height);
		if (smallFontImage != null && GameCanvas.gameState == 8) {
			Puck.menuHud.sprite.drawClipped(g, 31, 0, 95, 43, 0,
					0);

			GameCanvas.drawString(g, GameCanvas.teamNames[playerScoring],
					85 + 43, 3 + 43, 1, 1, 1);

			GameCanvas.drawSideFlag(playerScoring, 103, 45);
		}

		g.setColor(0xFFFFFF);

		g.setClip(x, y, width, height);

		g.drawLine(GameCanvas.pitchTopX, GameCanvas.pitchTopY,
				GameCanvas.pitchTopX + GameCanvas.pitchTopWidth,
				GameCanvas.pitchTopY);
		g.drawLine(GameCanvas.pitchBottomX, GameCanvas.pitchBottomY,
				GameCanvas.pitchBottomX + GameCanvas.pitchBottomWidth,
				GameCanvas.pitchBottomY);

		g.drawLine(GameCanvas.pitchTopX, GameCanvas.pitchTopY,
				GameCanvas.pitchBottomX, GameCanvas.pitchBottomY);
		g.drawLine(GameCanvas.pitchTopX + GameCanvas.pitchTopWidth,
				GameCanvas.pitchTopY,
				GameCanvas.pitchBottomX + GameCanvas.pitchBottomWidth,
				GameCanvas.pitchBottomY);

		int goalLineY = playerScoring == Match.playerSide ? GameCanvas.pitchBottomY
				: GameCanvas.pitchTopY;

		computePointer(playerScoring, 484, -72);
		int myX = pointerX;
		int myY = pointerY;

		computePointer(playerScoring, 528, -72);
		g.drawLine(myX, myY, pointerX, goalLineY);

		computePointer(playerScoring, 484, 72);

		g.drawLine(myX, myY, pointerX, pointerY);

		myX = pointerX;
		myY = pointerY;

		computePointer(playerScoring, 528, 72);

		g.drawLine(myX, myY, pointerX, goalLineY);

		computePointer(playerScoring, 363, -201);
		int myX1 = pointerX;
		int myY1 = pointerY;
		if (playerScoring == Match.playerSide)
			g.drawArc(myX1 + 25, myY1 - 5, ((GameCanvas.pitchWidth >> 1)
					+ GameCanvas.pitchX - myX1 - 25) * 2, 10, 0, 180);
		else
			g.drawArc(myX1 + 18, myY1 - 5, ((GameCanvas.pitchWidth >> 1)
					+ GameCanvas.pitchX - myX1 - 18) * 2, 10, 0, -180);
		computePointer(playerScoring, 528, -201);
		g.drawLine(myX1, myY1, pointerX, goalLineY);

		computePointer(playerScoring, 363, 201);
		g.drawLine(myX1, myY1, pointerX, pointerY);
		myX1 = pointerX;
		myY1 = pointerY;

		computePointer(playerScoring, 528, 201);
		g.drawLine(myX1, myY1, pointerX, goalLineY);

		if (playerScoring == Match.playerSide)
			g.drawArc((GameCanvas.pitchWidth >> 1) + GameCanvas.pitchX - 20,
					GameCanvas.pitchTopY - 10, 40, 20, 0, -180);
		else
			g.drawArc((GameCanvas.pitchWidth >> 1) + GameCanvas.pitchX - 30,
					GameCanvas.pitchBottomY - 15, 60, 30, 0, 180);
	}

	public static final void drawBackground() {
		if (matchPaused == 0) {
			if (cachedBackground != null)
				GameCanvas.graphics.drawImage(cachedBackground, 0, 0, 0);
		} else if (buttonImage != null) {
			for (int k = 0; k < 360; k += 2)
				GameCanvas.graphics.drawImage(buttonImage, 0, k, 0);
		}
	}

	public static final void drawHeader() {
		int competition = 0;

		Graphics g = GameCanvas.graphics;

		switch (GameCanvas.competitionType) {
		case 0:
			competition = 0;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			competition = GameCanvas.competitionType - 1;
			break;
		case 5:
			competition = (GameCanvas.competitionType - 1) + GameCanvas.leagueIndex;
			break;
		case 6:
		case 7:
			competition = (GameCanvas.competitionType - 1) + 4;
			break;
		}

		// Clip area for title message
		g.setClip(0, 0, 360, 360);

		// box for the title text
		g.setColor(0xd7ebb0);
		g.fillRect(0, 82, 360, 156);
		g.setColor(0xe3f1b0);
		g.fillRect(0, 82 + 14 + 14, 360, 156 - 2 * 28);
		// Orange outline around the box
		if (headerTick > 49) {
			g.setColor(0xff6200);
			g.drawLine(0, 82, 360, 82);
			g.drawLine(0, 82 + 156 - 1, 360, 82 + 156 - 1);
			g.setColor(0);
			g.drawLine(0, 83, 360, 83);
			g.drawLine(0, 82 + 156, 360, 82 + 156);
		}

		// horizontal bobbing offsets for the title text
		byte[] waveX = { 0, 1, 2, 1, 0, -1, -2, -1 };

		if (headerTick < 45 && headerTick >= 8) {
			GameCanvas.drawCompetitionIcon(digitOrder[competition], 0);
			String suffix = GameCanvas.texts[514];
			String title = (GameCanvas.competitionType == 5) ? GameCanvas.texts[544 + GameCanvas.leagueIndex]
					: GameCanvas.texts[39 + ((GameCanvas.competitionType == 0) ? GameCanvas.competitionType
							: GameCanvas.competitionType - 1)];
			title += suffix;
			drawText(title, 120 + (waveX[(headerTick / 2) & 7]), 89,
					GameCanvas.fontHeights[1], 1, 2, 1, -1, false, true);
		}
		if (headerTick > 56) {
			drawMessage(GameCanvas.texts[370], 35);
		}
		headerTick++;
	}

	/**
	 * Replaces the first occurrence of marker in text with replacement.
	 */
	public static final String replaceChar(String text, char marker,
			String replacement) {
		StringBuffer buffer = new StringBuffer(text);
		int index = text.indexOf(marker);
		if (index != -1) {
			buffer.deleteCharAt(index);
			return buffer.insert(index, replacement).toString();
		}
		return text;
	}

	public static final void cycleMenuAnimation() {
		int[] sequence = { 0, 1, 0, 1, 0, 1, 6, 2, 3, 2, 3, 2, 3, 7, 4, 5, 4,
				5, 4, 5, 8 };
		Puck character = Puck.menuCharacter;
		int animation = character.frame;
		if (character.frame < 9) {
			if (menuEntryChosen == 1) {
				int next;
				if (character.frame < 6)
					next = (animation - animation % 2) / 2 + 9;
				else
					next = (animation - 5) * 2 % 6;
				character.setState(next, false);
				return;
			}
			menuAnimationStep++;
			if (menuAnimationStep == sequence.length)
				menuAnimationStep = 0;
			character.setState(sequence[menuAnimationStep], false);
		}
	}

	public static final void updateScreen(int screen) {
		Graphics g = GameCanvas.graphics;
		switch (screen) {
		case 3: {
			boolean fromLobby = GameCanvas.matchPeriod == 99;
			boolean reducedMenu = fromLobby || !GameCanvas.isMatchActive()
					|| GameCanvas.matchType == 1 || GameCanvas.matchType == 2
					|| GameCanvas.matchType == 5 || GameCanvas.matchType == 6
					|| (Match.gameMode == 9 && GameCanvas.isMatchOver());
			int count = promptState == 1 ? pauseSubMenuScreens.length
					: reducedMenu ? pauseMenuScreens.length - 3
							: pauseMenuScreens.length;
			if (redrawPending == 1 || Puck.menuHud.frame != 2) {
				if (redrawPending == 1) {
					if (promptState == 1) {
						GameCanvas.closeSubMenu();
					} else {
						GameCanvas.resetMenuItems();
						GameCanvas.loadMenuItems();
					}
					GameCanvas.drawPausedMatch();
					drawFrame(true, true);
					redrawPending = 0;
				}
				GameCanvas.prepareMenu();
			}
			if (promptState == 1)
				listEntries = shortIdSet;
			else if (reducedMenu)
				listEntries = mediumIdSet;
			else
				listEntries = longIdSet;
			if (panelState != 0) {
				drawScrollList(g, 40, 75, count, selectedRow, listEntries, 0,
						false, false);
				panelState = 0;
			} else {
				drawScrollList(g, 40, 75, count, selectedRow, listEntries, 0,
						false, true);
			}
			if (0 == GameCanvas.matchType) {
				String score = GameCanvas.teamNames[0] + " "
						+ Match.home.score + ":"
						+ Match.away.score + " "
						+ GameCanvas.teamNames[1];
				drawTextBox(score, 0, 39, 360, GameCanvas.fontHeights[2] + 5,
						0x48ba04);
			}
			drawHeader(GameCanvas.texts[303], promptState != 1, true);
			selectedRow = adjustIndexWrap(1, 16, selectedRow, count, false);
			if (GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(16))
				panelState = 1;
			// the reduced main menu skips three entries after the first one
			int selected = selectedRow;
			if (reducedMenu && promptState == 0 && selected > 0)
				selected += 3;
			if (GameCanvas.isKeyPressed(8448)) {
				GameCanvas.playSound(selected == 0 && promptState == 0 ? 8
						: 6);
				if (selected == 0) {
					if (promptState == 1) {
						GameCanvas.closeSubMenu();
						setScreen(50);
						promptState = 0;
						return;
					}
					matchPaused = 0;
					return;
				}
				setScreen(promptState == 1 ? pauseSubMenuScreens[selected]
						: pauseMenuScreens[selected]);
				if (selected == 5 || selected == 6)
					dialogState = selected - 5;
				if (promptState == 1) {
					dialogState = selected - 1;
					return;
				}
				break;
			}
			if (GameCanvas.isKeyPressed(4096) && promptState == 0) {
				GameCanvas.playSound(8);
				matchPaused = 0;
			}
			break;
		}
		case 50: {
			GameCanvas.updateReplay();
			if (GameCanvas.replayRedrawPending) {
				GameCanvas.redrawReplay();
				GameCanvas.replayRedrawPending = false;
			}
			if (GameCanvas.isKeyPressed(256))
				GameCanvas.hudVisible = !GameCanvas.hudVisible;
			if (GameCanvas.isKeyPressed(4096)) {
				GameCanvas.replayPaused = false;
				GameCanvas.hudVisible = true;
				Match.refreshScreen = true;
				freeCameraControl = 0;
				GameCanvas.stopReplay();
				if (GameCanvas.highlightsMode
						&& (GameCanvas.highlightsLeft < 0 || GameCanvas.highlightsLeft > 0
								&& GameCanvas.hasMoreHighlights())) {
					if (GameCanvas.highlightsLeft > 0)
						GameCanvas.skipHighlight();
					GameCanvas.playNextHighlight();
					nextState = 136;
					return;
				}
				resetCamera(true);
				GameCanvas.playSound(8);
				scrollStep = 0;
				GameCanvas.matchResumed = true;
				return;
			}
			GameCanvas.drawSoftKey(275, false);
			if (screenTicks % 10 < 5)
				GameCanvas.drawString(g, "R", 5, 8, 0, 1, 0);
			int barY = 360 - GameCanvas.fontHeights[2];
			// left and right arrows, highlighted while their key is down
			for (int k = 0; k < 2; k++) {
				if ((!GameCanvas.isKeyPressed(64) && !GameCanvas.isKeyHeld(64) || k != 0)
						&& (!GameCanvas.isKeyPressed(4) && !GameCanvas.isKeyHeld(4) || k != 1)) {
					g.setColor(0xffffff);
				} else {
					g.setColor(251, 207, 2);
					GameCanvas.hudVisible = false;
				}
				GameCanvas.drawString(g, k == 0 ? "4" : "6",
						GameCanvas.scale((k == 0 ? 4 : 77) + 22, 360, 176),
						359, 2, 9, 0);
				g.setClip(0, 0, 360, 360);
				g.fillRect(GameCanvas.scale((k == 0 ? 20 : 63) + 22, 360, 176),
						barY - 1, 2, 8);
				g.fillTriangle(
						GameCanvas.scale((k == 0 ? 20 : 67) + 22, 360, 176),
						barY - 1,
						GameCanvas.scale((k == 0 ? 12 : 75) + 22, 360, 176),
						barY + 4 - 1,
						GameCanvas.scale((k == 0 ? 20 : 67) + 22, 360, 176),
						barY + 8 - 1);
			}
			g.setClip(0, 0, 360, 360);
			g.setColor(240, 240, 240);
			for (int k = 1; k <= 3; k++) {
				if (GameCanvas.replayPaused && freeCameraControl == k)
					activePanel.drawFrame(g, (k - 1) * 2 + 1, 2 + k * 40, 336, 0);
				else
					activePanel.drawFrame(g, (k - 1) * 2, 2 + k * 40, 336, 0);
				String leftLabel = k == 1 ? "2" : k == 3 ? "7" : "1";
				GameCanvas.drawString(g, leftLabel, 2 + k * 40 - 8, 336, 2, 2, 0);
				String rightLabel = k == 1 ? "8" : k == 3 ? "9" : "3";
				GameCanvas.drawString(g, rightLabel, 2 + k * 40 + 16, 336, 2, 2,
						0);
			}
			freeCameraControl = 0;
			// replay progress bar; positions wrap around the replay ring
			g.setColor(228, 140, 6);
			int progress = GameCanvas.replayPosition - GameCanvas.replayStart;
			int length = GameCanvas.replayEnd - GameCanvas.replayStart;
			if (progress < 0)
				progress = GameCanvas.replayPosition + GameCanvas.REPLAY_RING
						- GameCanvas.replayStart;
			if (length <= 0)
				length = GameCanvas.replayEnd + GameCanvas.REPLAY_RING - GameCanvas.replayStart;
			if (progress > length)
				progress = length;
			g.fillRect(1 + GameCanvas.scale(46, 360, 176), barY + 0 + 1,
					(GameCanvas.scale(36, 360, 176) - 1) * progress / length, 4);
			g.setColor(0xffffff);
			g.drawRect(GameCanvas.scale(46, 360, 176), barY + 0,
					GameCanvas.scale(36, 360, 176), 5);
			g.setColor(0xff0000);
			if (GameCanvas.replayPosition == GameCanvas.replayEnd)
				return;
			if (screenTicks % 10 < 5) {
				if (!GameCanvas.replayPaused) {
					g.fillRect(GameCanvas.scale(112, 360, 176), barY - 1, 4, 8);
					g.fillRect(GameCanvas.scale(118, 360, 176), barY - 1, 4, 8);
				} else {
					g.fillTriangle(GameCanvas.scale(113, 360, 176), barY - 1,
							GameCanvas.scale(121, 360, 176), barY + 4 - 1,
							GameCanvas.scale(113, 360, 176), barY + 8 - 1);
				}
				GameCanvas.drawString(g, "5", GameCanvas.scale(126, 360, 176),
						360, 2, 9, 0);
				return;
			}
			break;
		}
		case 51:
			easeAngleY = 0;
			easeAngleX = 0;
			GameCanvas.replayPaused = false;
			freeCameraControl = 0;
			GameCanvas.replayPosition = GameCanvas.replayStart;
			if (Match.gameMode == 6 && !Match.showReplay) {
				GameCanvas.hudVisible = true;
				Match.refreshScreen = true;
				resetCamera(false);
				GameCanvas.playSound(8);
				if (Match.period == 4)
					Match.clockRunning = false;
			} else {
				setScreen(50);
			}
			Match.showReplay = false;
			return;
		default:
			break;
		}
	}


   public static final void paintScreen(int screen) {
      switch(screen) {
      case 101: {
         if(screenTicks == 1 && GameCanvas.introSoundPending == 1) {
            GameCanvas.playSound(10);
            if(GameCanvas.soundEnabled) {
               GameCanvas.introSoundPending = 0;
            }
         }

         // Which scroll arrows to draw (0 = both)
         int arrows = 0;
         if(menuOffset == 0) {
            arrows = 6;
         } else if(menuOffset == mainMenuEntries - 7) {
            arrows = 5;
         }

         if(redrawPending != 1 && menuEntryChosen != 1) {
            Puck.menuCharacter.sprite.computeBounds(quadValues, Puck.menuCharacter.prevCell, 185, 289, 0, 0, 0);
            GameCanvas.graphics.setClip(quadValues[0] - 1, quadValues[1] - 1, quadValues[2] + 2, quadValues[3] + 2);
            drawBackground();
            Puck.menuCharacter.sprite.drawWithFlags(GameCanvas.graphics, 185, 289, false, false, Puck.menuCharacter.cell, 0);
            Puck.menuCharacter.advanceFrame();
            if(Puck.menuCharacter.finished) {
               cycleMenuAnimation();
            }

            drawScrollList(GameCanvas.graphics, 32, 58, 7, selectedRow, listEntries, 0, false, true);
            if(arrows == 6) {
               GameCanvas.graphics.setClip(85, 252, 12, 10);
               drawBackground();
               GameCanvas.drawArrow(85, 154, 106, arrows);
            } else if(arrows == 5) {
               GameCanvas.graphics.setClip(85, 46, 12, 10);
               drawBackground();
               GameCanvas.drawArrow(85, 154, 106, arrows);
            } else if(arrows == 0) {
               GameCanvas.graphics.setClip(85, 252, 12, 10);
               drawBackground();
               GameCanvas.drawArrow(85, 154, 106, 6);
               GameCanvas.graphics.setClip(85, 46, 12, 10);
               drawBackground();
               GameCanvas.drawArrow(85, 154, 106, 5);
            }
         } else {
            redrawPending = 0;
            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            Puck.menuCharacter.sprite.drawWithFlags(GameCanvas.graphics, 185, 289, false, false, Puck.menuCharacter.cell, 0);
            Puck.menuCharacter.advanceFrame();
            if(Puck.menuCharacter.finished) {
               cycleMenuAnimation();
            }

            listEntries = fullCodes;
            workTable = fullIndices;
            if(!imagesLoaded) {
               listEntries = reducedCodes;
               workTable = reducedIndices;
            }

            drawScrollList(GameCanvas.graphics, 32, 58, 7, selectedRow, listEntries, 0, false, false);
            drawHeader(GameCanvas.texts[0], false, true);
            GameCanvas.drawArrow(85, 154, 106, arrows);
         }

         drawTextBox(GameCanvas.texts[334], 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         if(GameCanvas.screenChanged()) {
            redrawPending = 1;
         }

         updateState();
         updateCheat();
         break;
      }
      case 102: {
         int numItems = GameCanvas.competitionMode == 0?8:2;
         if(pendingState == 120) {
            numItems = 2;
            GameCanvas.competitionMode = 120;
         }

         int startY = 137 - (numItems + 1) * 20 / 2 + 10;
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawHeader(GameCanvas.texts[1], true, pendingState != 120);
            drawOutlineBox(9, startY, 221, (GameCanvas.competitionMode == 0?8:2) * 24 + 5, 3, 7104883);
            drawFilledBox(9, startY, 221, (GameCanvas.competitionMode == 0?8:2) * 24 + 5, 3, 16777215, true);
            listEntries = new int[] { 180, 181, 182, 183, 184, 186, 187, 188 };
            int frames = Puck.menuHud.sprite.getSequenceLength(16);
            for(int row = 0; row < (GameCanvas.competitionMode == 0?8 + listCursor:numItems); ++row) {
               int rowY = startY + 11 + (row - listCursor) * 24;
               if(row == selectedRow) {
                  Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % frames, 19, rowY, 0, 0);
               } else {
                  Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 15, 0, 19, rowY, 0, 0);
               }

               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 12, 0, 137, rowY + 1, 0, 0);
               if(row == selectedRow) {
                  GameCanvas.drawSideArrows(173, rowY + 3, 38, 1, 0);
               }

               int selectedRow = rowY + (GameCanvas.fontHeights[1] / 2 + 2);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[listEntries[row]], 24, selectedRow, 1, 17, row == ScreenRenderer.selectedRow?1:5);
               String valueText = "";
               switch(row) {
               case 0:
                  valueText = "" + GameCanvas.durationMinutes[durationIndex] + GameCanvas.texts[166];
                  break;
               case 1:
                  valueText = GameCanvas.texts[197 + (GameCanvas.skillLevel - 1)];
                  break;
               case 2:
                  valueText = GameCanvas.texts[289 + extraTimeChoice];
                  break;
               case 3:
                  valueText = GameCanvas.texts[GameCanvas.skyCondition == 2?189:191 + GameCanvas.skyCondition];
                  break;
               case 4:
                  valueText = GameCanvas.texts[GameCanvas.weather == 3?189:203 + GameCanvas.weather];
                  break;
               case 5:
                  valueText = GameCanvas.texts[GameCanvas.stadiumIndex == 4?189:208 + GameCanvas.stadiumIndex];
                  break;
               case 6:
                  valueText = GameCanvas.texts[304 + (GameCanvas.offside?0:1)];
                  break;
               case 7:
                  valueText = GameCanvas.texts[pitchSurface == 4?189:212 + pitchSurface];
                  break;
               default:
                  break;
               }

               GameCanvas.drawString(GameCanvas.graphics, valueText, 176, selectedRow + 1, 1, 18, 4);
            }
         }

         int current = selectedRow;
         int frames = Puck.menuHud.sprite.getSequenceLength(16);
         int rowY = startY + 11 + (current - listCursor) * 24;
         Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % frames, 19, rowY, 0, 0);
         Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 12, 0, 137, rowY + 1, 0, 0);
         String valueText = "";
         switch(current) {
         case 0:
            valueText = "" + GameCanvas.durationMinutes[durationIndex] + GameCanvas.texts[166];
            break;
         case 1:
            valueText = GameCanvas.texts[197 + (GameCanvas.skillLevel - 1)];
            break;
         case 2:
            valueText = GameCanvas.texts[289 + extraTimeChoice];
            break;
         case 3:
            valueText = GameCanvas.texts[GameCanvas.skyCondition == 2?189:191 + GameCanvas.skyCondition];
            break;
         case 4:
            valueText = GameCanvas.texts[GameCanvas.weather == 3?189:203 + GameCanvas.weather];
            break;
         case 5:
            valueText = GameCanvas.texts[GameCanvas.stadiumIndex == 4?189:208 + GameCanvas.stadiumIndex];
            break;
         case 6:
            valueText = GameCanvas.texts[304 + (GameCanvas.offside?0:1)];
            break;
         case 7:
            valueText = GameCanvas.texts[pitchSurface == 4?189:212 + pitchSurface];
            break;
         default:
            break;
         }

         GameCanvas.drawSideArrows(173, rowY + 3, 38, 1, 0);
         int selectedRow = rowY + (GameCanvas.fontHeights[1] / 2 + 2);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[listEntries[current]], 24, selectedRow, 1, 17, current == ScreenRenderer.selectedRow?1:5);
         GameCanvas.drawString(GameCanvas.graphics, valueText, 176, selectedRow + 1, 1, 18, 4);
         ScreenRenderer.selectedRow = adjustIndexWrap(1, 16, ScreenRenderer.selectedRow, numItems, true);
         if(ScreenRenderer.selectedRow == 0) {
            durationIndex = adjustIndexWrap(64, 4, durationIndex, 5, false);
         }

         if(ScreenRenderer.selectedRow == 1) {
            GameCanvas.skillLevel = adjustIndexRange(64, 4, GameCanvas.skillLevel, 6, 1, false);
         } else if(ScreenRenderer.selectedRow == 2) {
            extraTimeChoice = adjustIndexWrap(64, 4, extraTimeChoice, 2, false);
         } else if(ScreenRenderer.selectedRow == 3) {
            GameCanvas.skyCondition = adjustIndexWrap(64, 4, GameCanvas.skyCondition, 3, false);
         } else if(ScreenRenderer.selectedRow == 4) {
            GameCanvas.weather = adjustIndexWrap(64, 4, GameCanvas.weather, 4, false);
         } else if(ScreenRenderer.selectedRow == 5) {
            GameCanvas.stadiumIndex = adjustIndexWrap(64, 4, GameCanvas.stadiumIndex, 5, false);
         } else if(ScreenRenderer.selectedRow == 6) {
            if(GameCanvas.isKeyPressed(64) || GameCanvas.isKeyPressed(4)) {
               GameCanvas.offside = !GameCanvas.offside;
            }
         } else if(ScreenRenderer.selectedRow == 7) {
            pitchSurface = adjustIndexWrap(64, 4, pitchSurface, 5, false);
         }

         drawTextBox(GameCanvas.texts[17] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 103: {
         hintTextId = -1;
         String detailText = "";
         if(redrawPending == 1) {
            drawFrame(true, false);
            strongerStats = 0;
            if(pickingSide > 0 && GameCanvas.competitionMode == 0) {
               for(int i = 0; i < 6; ++i) {
                  if(GameCanvas.teamAttributes[0][GameCanvas.teamStatOrder[i]] > GameCanvas.teamAttributes[1][GameCanvas.teamStatOrder[i]]) {
                     strongerStats += 1 << i;
                  }
               }
            }

            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            if(!GameCanvas.editMode) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               GameCanvas.graphics.setColor(15132394);
               GameCanvas.graphics.fillRect(6, 83, 229, 12);
               drawOutlineBox(5, 46, 226, 113, 4, 7170676);
               drawFilledBox(5, 46, 226, 113, 4, 13816534, true);
               GameCanvas.graphics.setColor(15394538);
               GameCanvas.graphics.fillRect(6, 82, 226, 13);
               GameCanvas.graphics.setColor(7170676);
               GameCanvas.graphics.drawLine(5, 82, 235, 82);
               GameCanvas.graphics.drawLine(5, 95, 235, 95);
               GameCanvas.graphics.drawLine(119, 46, 119, 163);
               GameCanvas.graphics.drawLine(120, 46, 120, 163);
               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 17, 0, 95, 32, 0, 0);

               for(int side = 0; side < (GameCanvas.competitionMode == 0?2:1); ++side) {
                  if(pickingSide == 0 && side == 1) {
                     GameCanvas.graphics.fillRect(172, 55, 21, 14);
                  } else {
                     GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.isTeamLocked(cursorPosition[side])?-1:cursorPosition[side], side == 0?47:172, 55);
                  }

                  GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.isTeamLocked(cursorPosition[side])?-1:cursorPosition[side], side == 0?47:172, 55);
                  GameCanvas.graphics.setClip(0, 0, 360, 360);
                  GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[273], 10 + side * 116, 85, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, pickingSide == 0 && side == 1?GameCanvas.texts[509]:promptText[side], 110 + side * 116, 85, 2, 4, 4);
               }

               drawHexagon(strongerStats, 62, 128, 22, false);
               drawOutlineBox(5, 167, 226, 110, 4, 7170676);
               drawFilledBox(5, 167, 226, 110, 4, 13816534, true);
               if(GameCanvas.competitionMode == 0) {
                  drawRadarPolygon(62, 128, 2, GameCanvas.teamAttributes[0], 0, 1, 16777215);
                  if(pickingSide > 0) {
                     drawHexagon(strongerStats, 178, 128, 22, false);
                     drawRadarPolygon(178, 128, 2, GameCanvas.teamAttributes[1], 0, 2, 16777215);
                  }
               }

               if(GameCanvas.competitionMode == 1 || GameCanvas.competitionMode == 2 || GameCanvas.competitionMode == 4) {
                  drawRadarPolygon(62, 128, 2, GameCanvas.teamAttributes[0], 0, 1, 16777215);
               }

               int page = gridColumn >> 3;
               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 14, 0, 58, 174, 0, 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[538 + (page > 15?page - 16:page)], 120, 177, 2, 2, 4);
               if(lastColumn - firstColumn > 7) {
                  GameCanvas.drawArrow(120, 175, 81, 2);
               } else {
                  GameCanvas.graphics.setColor(13816534);
                  GameCanvas.graphics.fillRect(11, 191, 218, 86);
               }

               for(int row = 0; row < 4; ++row) {
                  for(int col = 0; col < 8; ++col) {
                     short team;
                     if((team = shortTables[row][page * 8 + col]) != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.isTeamLocked(team)?-1:team, 15 + col * 27, 196 + row * 21);
                        GameCanvas.drawFlagFrame(GameCanvas.graphics, team, 15 + col * 27, 196 + row * 21);
                     }
                  }
               }

               GameCanvas.graphics.setClip(0, 0, 360, 360);
               GameCanvas.graphics.setColor(16777215);

               for(int cursor = 0; cursor < 2; ++cursor) {
                  if(pickingSide > cursor && chosenCells[1] / 8 == gridColumn / 8) {
                     GameCanvas.graphics.drawRect(15 + chosenCells[cursor * 2 + 1] % 8 * 27 - 1, 196 + chosenCells[cursor * 2] % 8 * 21 - 1, 22, 15);
                     GameCanvas.graphics.drawRect(15 + chosenCells[cursor * 2 + 1] % 8 * 27 - 2, 196 + chosenCells[cursor * 2] % 8 * 21 - 2, 24, 17);
                  }
               }
            }

            drawHeader(GameCanvas.texts[2], true, true);
            redrawPending = 0;
         }

         if(GameCanvas.editMode) {
            if(selectedRow == 7 && GameCanvas.competitionMode == 4) {
               drawOutlineBox(6, 55, 223, 159, 4, 7104883);
               drawFilledBox(6, 55, 223, 129, 4, 13816534, true);
               drawTitleBar(17, 193, GameCanvas.texts[530], 1, 4, 2, true);
               GameCanvas.drawSideArrows(120, 197, 72, 1, 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[295], 103, 74, 2, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[491], 185, 74, 2, 2, 5);

               for(int row = visibleItemCount; row < 2 + visibleItemCount; ++row) {
                  int slot = row % 8 + 8 * selectedRow;
                  int style = 5;
                  if(slot % 8 == firstVisibleItem || slot == itemCount && GameCanvas.swapPending) {
                     GameCanvas.graphics.setColor(slot % 8 == firstVisibleItem?16739340:4766212);
                     GameCanvas.graphics.fillRect(48, 94 + (row - visibleItemCount) * 21, 182, 14);
                     style = slot % 8 == firstVisibleItem?1:3;
                  }

                  if(slot != GameCanvas.playerSlot || screenTicks % 10 < 5) {
                     if(GameCanvas.bracketTeams[slot] != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[slot], 27, 94 + (row - visibleItemCount) * 21);
                     } else {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        GameCanvas.graphics.setColor(3618872);
                        GameCanvas.graphics.fillRect(27, 94 + (row - visibleItemCount) * 21, 21, 14);
                     }

                     GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 27, 94 + (row - visibleItemCount) * 21);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.bracketTeams[slot] != -1?GameCanvas.slotNames[slot]:GameCanvas.texts[510]), 103, 98 + (row - visibleItemCount) * 21, 2, 2, style);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (slot == GameCanvas.playerSlot?GameCanvas.texts[492]:GameCanvas.texts[493]), 185, 98 + (row - visibleItemCount) * 21, 2, 2, style);
               }
            } else {
               drawOutlineBox(6, 55, 223, 159, 4, 7104883);
               drawFilledBox(6, 55, 223, 129, 4, 13816534, true);
               drawTitleBar(17, 193, GameCanvas.texts[GameCanvas.competitionType > 3 && GameCanvas.competitionType < 6?29:260] + " " + (char)(65 + selectedRow), 1, 4, 2, true);
               hintTextId = 349;
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[295], 103, 74, 1, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[491], 185, 74, 1, 2, 5);

               int groupSize;
               if(GameCanvas.competitionType <= 3) {
                  groupSize = 4;
               } else if(GameCanvas.competitionType < 5) {
                  groupSize = GameCanvas.teamCount >> 1;
               } else if(GameCanvas.competitionType == 5) {
                  groupSize = GameCanvas.leagueSizes[GameCanvas.leagueIndex];
               } else {
                  groupSize = 8;
               }

               for(int row = visibleItemCount; row < 4 + visibleItemCount; ++row) {
                  int style = 5;
                  int slot;
                  if((slot = row % groupSize + groupSize * selectedRow) % groupSize == firstVisibleItem || slot == itemCount && GameCanvas.swapPending) {
                     GameCanvas.graphics.setColor(slot % groupSize == firstVisibleItem?16739340:4766212);
                     GameCanvas.graphics.fillRect(48, 94 + (row - visibleItemCount) * 21, 182, 14);
                     style = slot % groupSize == firstVisibleItem?1:3;
                  }

                  if(slot != GameCanvas.playerSlot || screenTicks % 10 < 5) {
                     if(GameCanvas.bracketTeams[slot] != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[slot], 27, 94 + (row - visibleItemCount) * 21);
                     } else {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        GameCanvas.graphics.setColor(3618872);
                        GameCanvas.graphics.fillRect(27, 94 + (row - visibleItemCount) * 21, 21, 14);
                     }

                     GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 27, 94 + (row - visibleItemCount) * 21);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.bracketTeams[slot] != -1?GameCanvas.slotNames[slot]:GameCanvas.texts[510]), 103, 98 + (row - visibleItemCount) * 21, 2, 2, style);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (slot == GameCanvas.playerSlot?GameCanvas.texts[492]:GameCanvas.texts[493]), 185, 98 + (row - visibleItemCount) * 21, 2, 2, style);
               }

               if(groupSize != 4 || GameCanvas.leagueSizes[GameCanvas.leagueIndex] != 4 && GameCanvas.competitionType == 5) {
                  GameCanvas.drawArrow(120, 121, 62, 0);
               }

               if(GameCanvas.competitionType != 5) {
                  GameCanvas.drawSideArrows(120, 197, 72, 1, 0);
               }

               trackPosition = 1;
            }
         } else {
            // Once a name is too wide for its header, it scrolls from then on
            boolean scrolling = false;
            for(int side = 0; side < (GameCanvas.competitionMode == 0?2:1); ++side) {
               String labelText = pickingSide == 0 && side == 1?GameCanvas.texts[511]:GameCanvas.teamNames[side];
               int centerX = side == 0?57:183;
               GameCanvas.graphics.setClip(centerX - 50, 72, 100, 12);
               GameCanvas.graphics.setColor(15394538);
               GameCanvas.graphics.fillRect(6, 82, 226, 13);
               GameCanvas.graphics.setColor(7170676);
               GameCanvas.graphics.drawLine(5, 82, 235, 82);
               GameCanvas.graphics.drawLine(5, 95, 235, 95);
               int width = GameCanvas.stringWidth(labelText, 2);
               int offset;
               if(width > 100) {
                  scrolling = true;
                  offset = scrollTextX;
               } else {
                  offset = 0;
               }

               GameCanvas.textClipFlag = 0;
               GameCanvas.drawString(GameCanvas.graphics, labelText, centerX + offset, 72, 2, 2, 5);
               GameCanvas.textClipFlag = 1;
               if(scrolling) {
                  if(GameCanvas.screenChanged()) {
                     scrollTextX = 0;
                  }

                  scrollTextX -= 3;
                  if(scrollTextX < -150) {
                     scrollTextX = 100;
                  }
               }

               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[273], 10 + side * 116, 85, 2, 1, 4);
               GameCanvas.drawString(GameCanvas.graphics, pickingSide == 0 && side == 1?GameCanvas.texts[509]:promptText[side], 110 + side * 116, 85, 2, 4, 4);
            }

            short team = shortTables[gridRow][gridColumn];
            if(GameCanvas.competitionMode == 0 || GameCanvas.competitionType == 0) {
               detailText = detailText + GameCanvas.teamNames[pickingSide] + ":" + GameCanvas.texts[498];

               for(int i = 0; i < 3; ++i) {
                  detailText = detailText + (GameCanvas.teamRecords[3 * team + i] + (GameCanvas.teamRecords[3 * team + i] < 0?256:0)) + GameCanvas.texts[498] + GameCanvas.texts[326 + i] + GameCanvas.texts[499];
               }
            }

            int frames = Puck.menuHud.sprite.getSequenceLength(32);
            if(pickingSide < 2 && screenTicks % 7 < 6) {
               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, pickingSide == 0?32:33, screenTicks % frames, 13 + gridColumn % 8 * 27 - 2, 192 + gridRow * 21 - 1, 0, 0);
            }
         }

         String labelText;
         if(trackPosition == 1) {
            labelText = (hintTextId != -1?GameCanvas.texts[hintTextId]:"") + detailText;
         } else if(GameCanvas.competitionType == 5) {
            labelText = GameCanvas.texts[334];
         } else {
            labelText = GameCanvas.texts[335] + "   " + (hintTextId != -1?GameCanvas.texts[hintTextId]:"") + detailText;
         }
         drawTextBox(labelText, 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         updateSecretCode();
         return;
      }
      case 104: {
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawOutlineBox(5, 46, 226, 113, 4, 7170676);
            GameCanvas.graphics.setColor(7170676);
            GameCanvas.graphics.drawLine(5, 82, 235, 82);
            GameCanvas.graphics.drawLine(5, 83, 235, 83);
            GameCanvas.graphics.drawLine(119, 46, 119, 222);
            GameCanvas.graphics.drawLine(120, 46, 120, 222);
            GameCanvas.graphics.drawLine(119, 46, 119, 163);
            GameCanvas.graphics.drawLine(120, 46, 120, 163);
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 17, 0, 95, 32, 0, 0);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[Match.playerSide], 59, 72, 2, 2, 4);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[1 - Match.playerSide], 180, 72, 2, 2, 4);
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.competitionMode == 0?cursorPosition[Match.playerSide]:GameCanvas.bracketTeams[cursorPosition[Match.playerSide]], 49, 53);
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.competitionMode == 0?cursorPosition[1 - Match.playerSide]:GameCanvas.bracketTeams[cursorPosition[1 - Match.playerSide]], 170, 53);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 49, 53);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 170, 53);
            drawOutlineBox(5, 164, 226, 55, 4, 7104883);

            for(int side = 0; side < 2; ++side) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[167], 120 + (side * 2 - 1) * 58, 169, 1, 2, 4);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[168 + GameCanvas.ratingLevel(GameCanvas.teamAttributes[side][6], 6)], 120 + (side * 2 - 1) * 58, 187, 2, 2, 4);
               textWindowTop = 201;
               drawText(wrapText(GameCanvas.texts[172 + GameCanvas.ratingLevel(GameCanvas.teamAttributes[side][7], 7)], 113), 120 + (side * 2 - 1) * 58, 201, 10, 2, 2, 4, -1, false, true);
            }

            drawHeader(GameCanvas.texts[3], true, true);
         }

         GameCanvas.graphics.setClip(0, 0, 360, 360);
         int frames = Puck.menuHud.sprite.getSequenceLength(16);
         Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % frames, 16, 244, 0, 0);
         Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 14, 0, 58, 245, 0, 0);
         GameCanvas.drawSideArrows(120, 249, 68, 1, 0);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[232 + (GameCanvas.playerIsHome?kitChoice / 2:kitChoice % 2)], 85, 252, 2, 18, 4);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[232 + (GameCanvas.playerIsHome?kitChoice % 2:kitChoice / 2)], 155, 252, 2, 18, 4);
         GameCanvas.graphics.setClip(0, 0, 360, 360);
         setBounds(23, 91 - logoImage.getHeight() / 2, logoImage.getWidth(), logoImage.getHeight());
         GameCanvas.graphics.drawImage(logoImage, 60 - (logoImage.getWidth() >> 1), 135, 6);
         GameCanvas.graphics.drawImage(logoImage, 180 - (logoImage.getWidth() >> 1), 135, 6);
         Puck.spareUnit.active = true;
         Puck.spareUnit.advanceFrame();
         int pose = (screenTicks + 200) % 400 / 50;
         if(Puck.spareUnit.finished) {
            GameCanvas.celebrationIndex = ++GameCanvas.celebrationIndex % GameCanvas.celebrationAnims.length;
            Puck.spareUnit.setStateTimed(GameCanvas.celebrationAnims[GameCanvas.celebrationIndex], true, pose);
         }

         GameCanvas.drawCelebration(0, pose, 0);
         drawTextBox(GameCanvas.texts[16] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 105:
         if(redrawPending == 1) {
            redrawPending = 0;
            drawFrame(matchPaused == 0, matchPaused == 1);
            GameCanvas.prepareFormationName();
            strongerStats = 0;
            if(markedRow != -1) {
               for(int i = 0; i < 6; ++i) {
                  if(GameCanvas.teamAttributes[0][GameCanvas.teamStatOrder[i]] > GameCanvas.teamAttributes[1][GameCanvas.teamStatOrder[i]]) {
                     strongerStats += 1 << i;
                  }
               }
            }

            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            paintPanel(false);
            drawHeader(GameCanvas.texts[12], true, matchPaused != 1);
         }

         paintPanel(true);
         if(effectTimer == 1 && matchPaused == 0 && drawScale == 1) {
             drawTextBox(GameCanvas.texts[14], 0, 286, 360,
                     GameCanvas.fontHeights[2] + 5, 4766212);
         }

         updateState();
         return;
      case 106:
         hintTextId = -1;
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         GameCanvas.graphics.setClip(0, 0, 360, 360);
         drawOutlineBox(6, 119, 225, 145, 4, 7104883);
         drawFilledBox(6, 119, 225, 145, 4, 15394538, true);
         if(inputCode == 0) {
            hintTextId = 348;
         }

         if(GameCanvas.statsVisible) {
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 31, 0, 85, 84, 0, 0);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[GameCanvas.statsPage], 85 + bonus + 10, 87, 1, 2, 1);
            GameCanvas.drawSideFlag(GameCanvas.statsPage, 92, 86);
            GameCanvas.drawSideArrows(152, 88, 72, 4, 0);
            --scrollTextY;
            int rowCount = 14 - substitutionsLeft[GameCanvas.statsPage];
            if(scrollTextY + rowCount * 13 < 121) {
               scrollTextY = 264 - GameCanvas.fontHeights[2] - 2;
            }

            byte[] order = new byte[21];

            for(int i = 0; i < 21; ++i) {
               order[i] = (byte)i;
            }

            // Apply the recorded substitutions to the player order
            for(int swap = 0; swap < 3; ++swap) {
               if(substitutionPairs[GameCanvas.statsPage * 6 + swap] != -1) {
                  byte saved = order[substitutionPairs[GameCanvas.statsPage * 6 + swap]];
                  order[substitutionPairs[GameCanvas.statsPage * 6 + swap]] = order[substitutionPairs[GameCanvas.statsPage * 6 + swap + 3]];
                  order[substitutionPairs[GameCanvas.statsPage * 6 + swap + 3]] = saved;
               }
            }

            for(int row = 0; row < rowCount; ++row) {
               if(scrollTextY + row * 13 >= 129 && scrollTextY + row * 13 <= 264 - GameCanvas.fontHeights[2] - 2) {
                  GameCanvas.drawString(GameCanvas.graphics, "" + (row + 1), 30, scrollTextY + row * 13 + 3, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, row < 11?GameCanvas.texts[276 + Match.sides[GameCanvas.statsPage].units[row].position]:GameCanvas.texts[506], 50, scrollTextY + row * 13 + 3, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[GameCanvas.statsPage][order[row]], 130, scrollTextY + row * 13 + 3, 2, 2, 4);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (row < 11?Match.sides[GameCanvas.statsPage].units[row].rating:GameCanvas.benchRating) + GameCanvas.texts[507], 210, scrollTextY + row * 13 + 3, 2, 4, 4);
               }
            }
         } else {
            int leftTeam = GameCanvas.competitionMode == 0?cursorPosition[Match.playerSide]:GameCanvas.bracketTeams[cursorPosition[Match.playerSide]];
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 31, 0, 8 - bonus, 82, 0, 0);
            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 31, 0, 232 - bonus, 82, 0, 0);
            GameCanvas.drawFlag(GameCanvas.graphics, leftTeam, 43, 84);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, leftTeam, 43, 84);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[leftTeam], 8, 85 + GameCanvas.fontAscents[1] - 3, 1, 1, 1);
            int rightTeam = GameCanvas.competitionMode == 0?cursorPosition[Match.otherSide]:GameCanvas.bracketTeams[cursorPosition[Match.otherSide]];
            GameCanvas.drawFlag(GameCanvas.graphics, rightTeam, 176, 84);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, rightTeam, 176, 84);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[rightTeam], 232, 85 + GameCanvas.fontAscents[1] - 3, 1, 4, 1);
            GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.playerIsHome?Match.home.score:Match.away.score) + GameCanvas.texts[500] + (GameCanvas.playerIsHome?Match.away.score:Match.home.score), 120, 99 + GameCanvas.fontAscents[0], 0, 10, 0);
            int rowCount;
            if(GameCanvas.matchPeriod == 100) {
               rowCount = 10;
            } else if(Match.home.score + Match.away.score > 100) {
               rowCount = 110;
            } else {
               rowCount = 10 + GameCanvas.goalCount;
            }

            if(inputCode == 1) {
               rowCount -= 10;
            }

            int events = GameCanvas.goalCount;
            --scrollTextY;
            if(scrollTextY + rowCount * 13 < 121) {
               scrollTextY = 264 - GameCanvas.fontHeights[2] - 2;
            }

            // Match events first, then the statistics rows
            for(int row = 0; row < rowCount; ++row) {
               int statIndex = row - events;
               if(scrollTextY + row * 13 >= 129 && scrollTextY + row * 13 <= 264 - GameCanvas.fontHeights[2] - 2) {
                  String labelText = GameCanvas.texts[316 + statIndex];
                  GameCanvas.graphics.setColor(16777215);
                  GameCanvas.graphics.fillRect(10, scrollTextY + row * 13 - 1, 221, 9);
                  if(row < events) {
                     labelText = "";
                     if(GameCanvas.goalEvents[row * 6] != GameCanvas.goalEvents[row * 6 + 2]) {
                        labelText = labelText + GameCanvas.texts[505] + " ";
                     }

                     if(GameCanvas.goalEvents[row * 6 + 2] == 0) {
                        for(int player = 0; player < 21; ++player) {
                           if(GameCanvas.goalEvents[row * 6 + 1] == GameCanvas.squadData[player * 14 + 8]) {
                              labelText = labelText + GameCanvas.playerNames[0][player] + " ";
                              break;
                           }
                        }
                     } else {
                        labelText = labelText + GameCanvas.playerNames[1][GameCanvas.goalEvents[row * 6 + 1]] + " ";
                     }

                     if(GameCanvas.goalEvents[row * 6 + 3] == -1) {
                        labelText = labelText + GameCanvas.texts[270];
                     } else if(GameCanvas.goalEvents[row * 6 + 3] != -2) {
                        labelText = labelText + " " + GameCanvas.goalEvents[row * 6 + 3] + "'";
                     }
                  }

                  if(row > events - 1) {
                     int leftValue = GameCanvas.matchStats[Match.playerSide][statIndex];
                     int rightValue = GameCanvas.matchStats[Match.otherSide][statIndex];
                     if(statIndex == 8 || statIndex == 9) {
                        leftValue = GameCanvas.matchStats[Match.playerSide][statIndex + 2] == 0?0:100 * GameCanvas.matchStats[Match.playerSide][statIndex] / GameCanvas.matchStats[Match.playerSide][statIndex + 2];
                        rightValue = GameCanvas.matchStats[Match.otherSide][statIndex + 2] == 0?0:100 * GameCanvas.matchStats[Match.otherSide][statIndex] / GameCanvas.matchStats[Match.otherSide][statIndex + 2];
                     }

                     GameCanvas.drawString(GameCanvas.graphics, "" + leftValue + (statIndex > 7?'%':' '), 20, scrollTextY + row * 13, 2, 1, leftValue > rightValue?7:4);
                     GameCanvas.drawString(GameCanvas.graphics, "" + rightValue + (statIndex > 7?'%':' '), 220, scrollTextY + row * 13, 2, 4, leftValue < rightValue?7:4);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, labelText, 120, scrollTextY + row * 13, 2, 2, 4);
               }
            }
         }

         drawTextBox(GameCanvas.texts[hintTextId != -1?hintTextId:14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[8], false, true);
         updateState();
         return;
      case 107: {
         if(redrawPending == 1) {
            drawFrame(matchPaused == 0, matchPaused == 1);
            GameCanvas.prepareFormationName();
            redrawPending = 0;
            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawOutlineBox(8, 48, 223, 87, 4, 7104883);
            drawFilledBox(8, 48, 223, 87, 4, 13816534, true);
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.fillRect(114, 52, 2, 83);
            GameCanvas.graphics.fillRect(114, 91, 118, 4);
            GameCanvas.graphics.drawImage(logoImage, 23, 91, 6);
            int scaledWidth = logoImage.getWidth() * 360 >> 8;
            int scaledHeight = logoImage.getHeight() * 281 >> 8;
            setBounds(23 - (scaledWidth - logoImage.getWidth()) / 2, 91 - scaledHeight + logoImage.getHeight() / 2, scaledWidth, scaledHeight);

            for(int i = 0; i < 11; ++i) {
               Unit player;
               int role = (player = Match.sides[0].units[i]).position;
               computePointer(0, -(-16 + (player.formationX + 16) / 2 << 5), player.formationY << 5);
               if(Match.home.units[i].status == 0) {
                  GameCanvas.drawPlayerMarker(pointerX - 3, pointerY - 3, role, false);
               }
            }

            drawOutlineBox(8, 174, 223, 87, 4, 7104883);
            drawFilledBox(8, 174, 223, 87, 4, 16777215, true);
            drawCountBar(130, 76, 1, attackLevel);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[234], 173, 58, 1, 2, 5);
            GameCanvas.drawString(GameCanvas.graphics, "" + attackLevel * 10, 214, 74, 1, 2, 5);
            drawCountBar(130, 120, 0, defenceLevel);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[235], 173, 102, 1, 2, 5);
            GameCanvas.drawString(GameCanvas.graphics, "" + defenceLevel * 10, 214, 118, 1, 2, 5);

            for(int i = 0; i < 2; ++i) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[i == 0?12:13], 120, 183 + i * 40, 1, 2, 4);
            }

            drawHeader(GameCanvas.texts[244], true, matchPaused != 1);
         }

         int frames = Puck.menuHud.sprite.getSequenceLength(16);

         for(int row = 0; row < 2; ++row) {
            int rowY = 197 + 40 * row;
            if(row == selectedRow) {
               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % frames, 19, rowY, 0, 0);
            } else {
               Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 15, 0, 19, rowY, 0, 0);
            }

            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 13, 0, 77, rowY + 1, 0, 0);
            if(row == selectedRow) {
               GameCanvas.drawSideArrows(120, rowY + GameCanvas.fontHeights[1] / 2 - 2, 47, 1, 0);
            }
         }

         GameCanvas.drawString(GameCanvas.graphics, promptText[0], 122, 206, 1, 18, 4);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[236 + tacticStyle], 121, 246, 1, 18, 4);
         drawTextBox(GameCanvas.texts[18] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 108:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         listEntries = new int[] { 242, 243, 244, 0 };
         drawScrollList(GameCanvas.graphics, 38, 101, 4, selectedRow, listEntries, 0, false, false);
         drawHeader(GameCanvas.texts[11], true, true);
         updateState();
         return;
      case 109:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         strongerStats = 0;
         paintPanel(true);
         drawHeader(GameCanvas.texts[10], true, true);
         updateState();
         return;
      case 110:
         if(redrawPending == 1) {
            redrawPending = 0;
            drawFrame(true, false);
            if(matchPaused == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawOutlineBox(10, 164, 220, 102, 4, 7104883);
            drawFilledBox(10, 164, 220, 102, 4, 13816534, true);
            if(selectedRow == 0) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[307 + (GameCanvas.competitionType > 3 && GameCanvas.competitionType <= 5?1:0) * 2], 120, 174, 2, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[311], 120, 192, 2, 2, 5);
               drawText(wrapText(GameCanvas.texts[312], 200), 120, 210, GameCanvas.lineSpacing, 1, 2, 5, -1);
            } else if(GameCanvas.hasSavedGame && GameCanvas.roundNumber >= 0) {
               GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[cursorPosition[0]], 20, 183 + GameCanvas.fontHeights[2] - GameCanvas.fontAscents[2] - 14);
               GameCanvas.selectTeam(0, GameCanvas.bracketTeams[cursorPosition[0]], 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[0], 57, 183, 2, 1, 4);
            } else {
               drawText(wrapText(GameCanvas.texts[308 + (GameCanvas.competitionType > 3 && GameCanvas.competitionType <= 5?1:0) * 2], 200), 120, 184, GameCanvas.lineSpacing, 1, 2, 4, -1);
            }

            drawHeader(GameCanvas.texts[253], true, GameCanvas.roundNumber != -1 && GameCanvas.hasSavedGame || selectedRow == 0);
         }

         listEntries = new int[] { 252, 253 };
         drawScrollList(GameCanvas.graphics, 40, 87, 2, selectedRow, listEntries, 0, false, false);
         updateState();
         return;
      case 111:
         updateState();
         return;
      case 112: {
         drawBackground();
         ++wobbleTicks;
         byte[] wobble = new byte[] { 0, 1, 2, 1, 0, -1, -2, -1 };
         drawHeader(GameCanvas.texts[292], false, true);
         if(GameCanvas.competitionType == 6) {
            int lines = drawText(GameCanvas.texts[512] + GameCanvas.texts[44], 120 + wobble[wobbleTicks / 4 % 8], 120, 10, 1, 2, 4, -1);
            drawText(GameCanvas.texts[513], 120 + wobble[wobbleTicks / 4 % 8], 120 + GameCanvas.fontHeights[1] * (lines + 2), 10, 1, 2, 4, -1);
         } else {
            int lines = drawText(GameCanvas.texts[512] + GameCanvas.texts[39 + GameCanvas.competitionType - (GameCanvas.competitionType > 5?0:1)], 120 + wobble[wobbleTicks / 4 % 8], 120, 10, 1, 2, 4, -1);
            drawText(GameCanvas.texts[513], 120 + wobble[wobbleTicks / 4 % 8], 120 + GameCanvas.fontHeights[1] * (lines + 2), 10, 1, 2, 4, -1);
         }

         updateState();
         return;
      }
      case 113:
         GameCanvas.graphics.setClip(0, 0, 360, 360);
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         drawBackground();
         if(previousState == 1 && stateTimer == 1) {
            String message;
            int lineCount = GameCanvas.countLines(message = wrapText(GameCanvas.texts[403], 184));
            int halfHeight = GameCanvas.fontHeights[2] * (lineCount + 4) / 2 + 6;
            drawOutlineBox(20, 160 - halfHeight, 200, halfHeight << 1, 4, 7104883);
            drawFilledBox(20, 160 - halfHeight, 200, halfHeight << 1, 4, 13816534, true);
            drawTitleBar(17, 83, GameCanvas.texts[291], 1, 1, 2, false);
            drawText(message, 120, 160 - halfHeight + 6, GameCanvas.fontHeights[2], 1, 2, 0, -1, false, true);
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.selectTeam(1, unlockedTeam, 0);
            int boxWidth = GameCanvas.stringWidth(GameCanvas.teamNames[1], 2) + 21 + 14;
            int boxY = 160 + halfHeight - 4 - 4 - 10;
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRect(360 - boxWidth >> 1, boxY - 10, boxWidth, 20);
            GameCanvas.graphics.setColor(16753664);
            GameCanvas.graphics.fillRect((360 - boxWidth >> 1) + 1, boxY - 10 + 1, boxWidth - 1, 19);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[1], (360 - boxWidth >> 1) + 21 + 8, boxY, 2, 17, 1);
            GameCanvas.drawSmallFlag(GameCanvas.graphics, unlockedTeam, (360 - boxWidth >> 1) + 3, boxY - 7);
         } else {
            drawHeader();
         }

         drawHeader(GameCanvas.texts[157], false, true);
         updateState();
         return;
      case 114:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         hintTextId = 348;
         drawBackground();
         if(GameCanvas.infoPage > 0 && (GameCanvas.roundNumber > 0 || GameCanvas.secondLeg)) {
            GameCanvas.drawPlayerStats();
         } else if(GameCanvas.roundNumber < 3 || GameCanvas.competitionMode == 2 || gameState == 126 || GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 18) {
            GameCanvas.drawStandings();
         } else {
            GameCanvas.drawBracket();
         }

         drawTextBox(GameCanvas.texts[14] + "  " + (hintTextId != -1?GameCanvas.texts[hintTextId]:""), 0,
                 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[5 + (GameCanvas.competitionType >= 3 && GameCanvas.competitionType <= 5?1:0)], gameState == 114, true);
         updateState();
         return;
      case 115:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         if(GameCanvas.competitionMode != 1 && GameCanvas.competitionMode != 2) {
            drawTourFixtures();
         } else {
            drawRoundFixtures();
         }

         drawTextBox(GameCanvas.texts[14], 0, 286, 360,
                 GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[9], false, true);
         updateState();
         return;
      case 116:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         if(GameCanvas.competitionMode != 1 && GameCanvas.competitionMode != 2) {
            drawTourFixtures();
         } else {
            drawRoundFixtures();
         }

         drawHeader(GameCanvas.texts[6 + (GameCanvas.competitionType >= 3 && GameCanvas.competitionType <= 5?1:0)], true, true);
         updateState();
         return;
      case 119:
         if(redrawPending == 1) {
            drawFrame(true, false);
            redrawPending = 0;
         }

         if(matchPaused == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         drawMessage(GameCanvas.texts[370], 35);
         drawHeader(GameCanvas.texts[35], true, false);
         updateState();
         return;
      default:
         break;
      }
   }


    /**
     * Handles the input for the current menu screen and switches screens.
     */
    public static final void updateState() {
        switch (gameState) {
        case 15:
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.soundEnabled = selectedRow == 0;
                setScreen(101);
                return;
            }
            break;

        case 101:
            pendingState = 101;
            if(menuEntryChosen == 0)
            {
                if(GameCanvas.isKeyPressed(16))
                {
                    if(selectedRow == menuOffset + 7 - 1 && menuOffset != mainMenuEntries - 7)
                    {
                        menuOffset++;
                        redrawPending = 1;
                    }
                    if(selectedRow < mainMenuEntries - 1)
                    {
                        selectedRow = wrapIndex(selectedRow + 1, mainMenuEntries);
                        return;
                    }
                    break;
                }
                if(GameCanvas.isKeyPressed(1))
                {
                    if(selectedRow == menuOffset && menuOffset != 0)
                    {
                        menuOffset--;
                        redrawPending = 1;
                    }
                    if(selectedRow > 0)
                    {
                        selectedRow = wrapIndex(selectedRow - 1, mainMenuEntries);
                        return;
                    }
                    break;
                }
                if(GameCanvas.isKeyPressed(8448) && menuEntryChosen == 0)
                {
                    menuEntryChosen = 1;
                    return;
                }
                break;
            }
            if(Puck.menuCharacter.frame >= 9 && Puck.menuCharacter.finished)
            {
                menuEntryChosen = 0;
                Puck.menuCharacter.setState(0, true);
                listOffset = 0;
                drawOffsetX = selectedRow;
                inputCode = 0;
                GameCanvas.playerIsHome = true;
                GameCanvas.practiceMode = false;
                int action = fullIndices[selectedRow];
                if(!imagesLoaded)
                    action = reducedIndices[selectedRow];
                if(action == 0)
                {
                    setScreen(103);
                    GameCanvas.competitionMode = 0;
                    return;
                }
                if(action == 1)
                {
                    menuCount = 9;
                    GameCanvas.competitionMode = 4;
                    GameCanvas.competitionType = 6;
                    GameCanvas.cupVariant = 1;
                    setScreen(110);
                    return;
                }
                if(action == 2)
                {
                    GameCanvas.extraTimeEnabled = false;
                    GameCanvas.penaltiesEnabled = false;
                    GameCanvas.competitionMode = 0;
                    setScreen(134);
                    return;
                }
                if(action == 3)
                {
                    setScreen(137);
                    return;
                }
                if(action == 4)
                {
                    setScreen(131);
                    return;
                }
                if(action == 6)
                {
                    setScreen(120);
                    return;
                }
                if(action == 5)
                {
                    try
                    {
                        releaseCachedImage();
                        GameCanvas.stopSound();
                        System.gc();
                        Thread.sleep(30L);
                    }
                    catch(Exception ignored) { }
                    setScreen(132);
                    if(GameCanvas.languageVariant == 2 && selectedItem == 7 || GameCanvas.languageVariant == 3 && selectedItem == 8)
                        selectedItem = 0;
                    Strings.saveSetting(GameCanvas.texts[371], selectedItem);
                    if(GameCanvas.languageChosen == 0)
                    {
                        GameCanvas.languageChosen = 1;
                        GameCanvas.syncSettings(true);
                        titleImage = null;
                        return;
                    }
                    break;
                }
                if(action == 7)
                {
                    setScreen(119);
                    return;
                }
                if(action == 8)
                {
                    dialogState = 1;
                    setScreen(124);
                    return;
                }
            }
            break;

        case 102:
            if(GameCanvas.anyKeyPressed())
                redrawPending = 1;
            if(!GameCanvas.isKeyPressed(256) && (pendingState == 120 || !GameCanvas.isKeyPressed(8192)) && (pendingState != 120 || !GameCanvas.isKeyPressed(4096)))
            {
                if(GameCanvas.isKeyPressed(4096))
                {
                    redrawPending = 1;
                    if(pendingState == 120)
                    {
                        setScreen(pendingState);
                        return;
                    }
                    setScreen(GameCanvas.competitionMode == 0 ? 104 : pendingState);
                    GameCanvas.skillLevel = 1;
                    return;
                }
                break;
            }
            redrawPending = 1;
            GameCanvas.syncSettings(true);
            if(extraTimeChoice == 2)
                extraTimeChoice = GameCanvas.randomInRange(0, 1);
            if(GameCanvas.skyCondition == 2)
                GameCanvas.skyCondition = GameCanvas.randomInRange(0, 1);
            if(GameCanvas.kickoffSide == 2)
                GameCanvas.kickoffSide = GameCanvas.randomInRange(0, 1);
            if(GameCanvas.weather == 3)
            {
                if(GameCanvas.unlockLevel < 4)
                {
                    GameCanvas.weather = 0;
                } else
                {
                    int roll = GameCanvas.randomInRange(0, 9);
                    GameCanvas.weather = roll == 1 ? 1 : roll % 5 == 0 ? 2 : 0;
                }
                if(GameCanvas.weather != 0 && GameCanvas.skyCondition == 2)
                    GameCanvas.skyCondition = 1;
            }
            if(pitchSurface == 4)
            {
                if(GameCanvas.weather == 0)
                    pitchSurface = 0;
                else
                if(GameCanvas.weather == 2)
                    pitchSurface = 2;
                else
                    pitchSurface = 1;
            }
            GameCanvas.selectTeam(0, cursorPosition[0], kitChoice / 2);
            GameCanvas.selectTeam(1, cursorPosition[1], kitChoice % 2);
            if(pendingState == 120)
            {
                setScreen(pendingState);
                GameCanvas.syncSettings(true);
                return;
            }
            if(GameCanvas.competitionMode == 0)
            {
                tacticStyle = 2;
                attackLevel = 5;
                defenceLevel = 5;
                setScreen(107);
            } else
            {
                setScreen(103);
            }
            if(GameCanvas.stadiumIndex == 4)
                GameCanvas.stadiumIndex = GameCanvas.randomInRange(0, 3);
            if(pitchSurface == 4)
                pitchSurface = GameCanvas.randomInRange(0, 3);
            GameCanvas.applyCondition(pitchSurface);
            GameCanvas.matchDuration = GameCanvas.durationMinutes[durationIndex] * 60 * 1000;
            if(GameCanvas.skillLevel != 2 && GameCanvas.skillLevel != 3)
            {
                if(GameCanvas.skillLevel > 3)
                {
                    GameCanvas.activePlayerSpeeds = GameCanvas.playerSpeedsHard;
                    GameCanvas.activeAiSkill = GameCanvas.aiSkillHard;
                } else
                {
                    GameCanvas.activePlayerSpeeds = GameCanvas.playerSpeedsEasy;
                    GameCanvas.activeAiSkill = GameCanvas.aiSkillEasy;
                }
            } else
            {
                GameCanvas.activePlayerSpeeds = GameCanvas.playerSpeedsNormal;
                GameCanvas.activeAiSkill = GameCanvas.aiSkillNormal;
            }
            if(GameCanvas.competitionMode == 0)
            {
                GameCanvas.penaltiesEnabled = GameCanvas.extraTimeEnabled = extraTimeChoice == 0;
                return;
            }
            break;

        case 103:
        {
            boolean wasEditMode = GameCanvas.editMode;
            if(GameCanvas.competitionMode == 1 || GameCanvas.competitionMode == 2 || GameCanvas.competitionMode == 4)
            {
                if(GameCanvas.isKeyPressed(2048) && GameCanvas.competitionType != 0 && GameCanvas.competitionType != 6)
                {
                    trackPosition = 0;
                    GameCanvas.editMode = !GameCanvas.editMode;
                    scrollTextX = 360;
                    if(GameCanvas.editMode)
                    {
                        GameCanvas.swapPending = false;
                        itemCount = -1;
                        if(GameCanvas.competitionMode == 4)
                            selectedRow = 7;
                        else
                            selectedRow = 0;
                        visibleItemCount = 0;
                        firstVisibleItem = 0;
                    }
                }
                if(GameCanvas.isKeyPressed(8192) || GameCanvas.isKeyPressed(256) && (GameCanvas.competitionType == 0 || GameCanvas.competitionType == 6))
                {
                    if(GameCanvas.competitionType == 0)
                    {
                        GameCanvas.setupBracket(false, 32);
                        setScreen(GameCanvas.competitionType > 3 ? 122 : 111);
                        return;
                    }
                    if(GameCanvas.competitionType == 6)
                    {
                        GameCanvas.setupBracket(false, 56);
                        setScreen(GameCanvas.competitionType > 3 && GameCanvas.competitionType < 6 ? 122 : 111);
                        return;
                    }
                    if(GameCanvas.placedCount == GameCanvas.teamCount)
                    {
                        cursorPosition[0] = GameCanvas.playerSlot;
                        switch(GameCanvas.competitionType)
                        {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            setScreen(111);
                            break;

                        case 4:
                        case 5:
                            setScreen(122);
                            break;

                        case 6:
                        case 7:
                            setScreen(111);
                            break;

                        default:
                            break;
                        }
                    } else
                    {
                        if(GameCanvas.placedCount == 0 && GameCanvas.editMode && !GameCanvas.swapPending)
                        {
                            if(GameCanvas.competitionType == 5)
                            {
                                GameCanvas.playerSlot = GameCanvas.randomInRange(0, GameCanvas.teamCount - 1);
                                GameCanvas.bracketTeams[GameCanvas.playerSlot] = (short)itemCount;
                            } else
                            {
                                GameCanvas.playerSlot = GameCanvas.randomInRange(0, GameCanvas.teamCount - 1);
                                GameCanvas.bracketTeams[GameCanvas.playerSlot] = (short)itemCount;
                            }
                            GameCanvas.placedCount++;
                        }
                        GameCanvas.setupBracket(true, GameCanvas.teamCount);
                        itemCount = -1;
                        if(!GameCanvas.editMode)
                            GameCanvas.editMode = true;
                    }
                }
            }
            if(!GameCanvas.isKeyPressed(256) && (!GameCanvas.isKeyPressed(8192) || GameCanvas.competitionMode != 0))
            {
                if(GameCanvas.isKeyPressed(4096))
                {
                    GameCanvas.editMode = false;
                    redrawPending = 1;
                    if(pickingSide > 0)
                    {
                        pickingSide--;
                        gridRow = chosenCells[pickingSide * 2];
                        gridColumn = chosenCells[pickingSide * 2 + 1];
                        GameCanvas.selectTeam(pickingSide, shortTables[gridRow][gridColumn], 0);
                    } else
                    if(shootoutChosen == 1)
                        setScreen(137);
                    else
                        setScreen(GameCanvas.competitionMode == 0 ? 101 : 102);
                } else
                if(GameCanvas.isKeyPressed(85))
                {
                    if(GameCanvas.competitionMode == 0 || GameCanvas.competitionType == 0)
                    {
                        hintX = languageIndex;
                        trackPosition = 1;
                    }
                    if(GameCanvas.editMode)
                    {
                        if(GameCanvas.competitionType > 3 && GameCanvas.competitionType < 6)
                        {
                            if(GameCanvas.competitionType == 5)
                            {
                                if(GameCanvas.isKeyPressed(68))
                                    selectedRow = 0;
                                if(GameCanvas.isKeyPressed(1) && visibleItemCount == firstVisibleItem)
                                {
                                    visibleItemCount--;
                                    if(visibleItemCount < 0)
                                        visibleItemCount = GameCanvas.leagueSizes[GameCanvas.leagueIndex] - 1;
                                } else
                                if(GameCanvas.isKeyPressed(16) && visibleItemCount == firstVisibleItem - 3 || visibleItemCount == GameCanvas.leagueSizes[GameCanvas.leagueIndex] + firstVisibleItem - 3)
                                {
                                    visibleItemCount++;
                                    if(visibleItemCount > GameCanvas.leagueSizes[GameCanvas.leagueIndex] - 1)
                                        visibleItemCount = 0;
                                }
                                firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, GameCanvas.leagueSizes[GameCanvas.leagueIndex], true);
                            } else
                            {
                                selectedRow = adjustIndexWrap(64, 4, selectedRow, 2, true);
                                if(GameCanvas.isKeyPressed(68))
                                    visibleItemCount = selectedRow * (GameCanvas.teamCount >> 1) + visibleItemCount % (GameCanvas.teamCount >> 1);
                                if(GameCanvas.isKeyPressed(1) && visibleItemCount == firstVisibleItem + selectedRow * (GameCanvas.teamCount >> 1))
                                {
                                    visibleItemCount--;
                                    if(visibleItemCount < selectedRow * (GameCanvas.teamCount >> 1))
                                        visibleItemCount = (selectedRow + 1) * (GameCanvas.teamCount >> 1) - 1;
                                } else
                                if(GameCanvas.isKeyPressed(16) && (visibleItemCount == firstVisibleItem + selectedRow * (GameCanvas.teamCount >> 1) - 3 || visibleItemCount == firstVisibleItem + selectedRow * (GameCanvas.teamCount >> 1) + 13))
                                {
                                    visibleItemCount++;
                                    if(visibleItemCount > (selectedRow + 1) * (GameCanvas.teamCount >> 1) - 1)
                                        visibleItemCount = selectedRow * (GameCanvas.teamCount >> 1);
                                }
                                firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, GameCanvas.teamCount >> 1, true);
                            }
                        } else
                        {
                            selectedRow = adjustIndexWrap(64, 4, selectedRow, GameCanvas.competitionType >= 6 ? 8 : GameCanvas.teamCount >> 2, false);
                            if(selectedRow == 7)
                                firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, 4, true);
                            else
                            if(selectedRow == 0)
                                firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, GameCanvas.competitionType >= 6 ? 8 : 4, true);
                            else
                                firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, GameCanvas.competitionType >= 6 ? 7 : 4, true);
                            visibleItemCount = selectedRow * (GameCanvas.competitionType >= 6 ? 8 : 4) + (firstVisibleItem > 3 ? firstVisibleItem - 3 : 0);
                        }
                    } else
                    if(pickingSide < 2)
                    {
                        redrawPending = 1;
                        if(GameCanvas.isKeyPressed(4))
                        {
                            int startRow = gridRow;
                            gridColumn++;
                            if(gridColumn > lastColumn)
                                gridColumn = firstColumn;
                            if(shortTables[gridRow][gridColumn] == -1 || gridColumn % 8 == 0)
                            {
                                pageColumn += 8;
                                if(pageColumn > lastColumn)
                                    pageColumn = firstColumn;
                                gridColumn = pageColumn;
                            }
                            while(shortTables[gridRow][gridColumn] == -1)
                            {
                                if(gridRow == 0)
                                {
                                    pageColumn += 8;
                                    if(pageColumn > lastColumn)
                                        pageColumn = firstColumn;
                                    gridRow = startRow;
                                } else
                                {
                                    gridRow--;
                                }
                                gridColumn = pageColumn;
                            }
                        } else
                        if(GameCanvas.isKeyPressed(64))
                        {
                            int startRow = gridRow;
                            gridColumn--;
                            if(gridColumn < firstColumn)
                                gridColumn = lastColumn;
                            if(shortTables[gridRow][gridColumn] == -1 || (gridColumn + 1) % 8 == 0)
                            {
                                pageColumn -= 8;
                                if(pageColumn < firstColumn)
                                    pageColumn = lastColumn - 7;
                                gridColumn = pageColumn;
                                while(shortTables[gridRow][gridColumn] == -1)
                                {
                                    if(gridRow == 0)
                                    {
                                        pageColumn -= 8;
                                        if(pageColumn < firstColumn)
                                            pageColumn = lastColumn - 7;
                                        gridRow = startRow;
                                    } else
                                    {
                                        gridRow--;
                                    }
                                    gridColumn = pageColumn;
                                }
                                // jump to the last filled cell of the block
                                int filled = 0;
                                for(int k = 0; k < 8; k++)
                                    if(shortTables[gridRow][pageColumn + k] != -1)
                                        filled++;

                                gridColumn = pageColumn + filled - 1;
                            }
                        } else
                        if(GameCanvas.isKeyPressed(1))
                        {
                            int filled = 0;
                            for(int k = 0; k < 4; k++)
                                if(shortTables[resourceIndex + k][gridColumn] != -1)
                                    filled++;

                            if(--gridRow - resourceIndex < 0)
                                gridRow = resourceIndex + filled - 1;
                        } else
                        if(GameCanvas.isKeyPressed(16))
                        {
                            int filled = 0;
                            for(int k = 0; k < 4; k++)
                                if(shortTables[resourceIndex + k][gridColumn] != -1)
                                    filled++;

                            if(++gridRow - resourceIndex > filled - 1)
                                gridRow = resourceIndex;
                        }
                        GameCanvas.selectTeam(pickingSide, shortTables[gridRow][gridColumn], 0);
                        cursorPosition[pickingSide] = shortTables[gridRow][gridColumn];
                    }
                } else
                if(GameCanvas.isKeyPressed(130))
                {
                    if(GameCanvas.competitionMode == 0 || GameCanvas.competitionType == 0)
                        hintX = languageIndex;
                    if(pickingSide < 2 && lastColumn - firstColumn > 7)
                    {
                        redrawPending = 1;
                        if(GameCanvas.isKeyPressed(2))
                        {
                            gridColumn = pageColumn + 8;
                            if(gridColumn > lastColumn)
                                gridColumn = firstColumn;
                            gridRow = 0;
                            while(shortTables[gridRow][gridColumn] == -1)
                            {
                                gridColumn += 8;
                                if(gridColumn > lastColumn)
                                    gridColumn = firstColumn;
                            }
                        } else
                        if(GameCanvas.isKeyPressed(128))
                        {
                            gridColumn = pageColumn - 8;
                            if(gridColumn < firstColumn)
                                gridColumn = lastColumn - 7;
                            gridRow = 0;
                            while(shortTables[gridRow][gridColumn] == -1)
                            {
                                gridColumn -= 8;
                                if(gridColumn < firstColumn)
                                    gridColumn = lastColumn - 8;
                            }
                        }
                        resourceIndex = gridRow;
                        pageColumn = gridColumn;
                        GameCanvas.selectTeam(pickingSide, shortTables[gridRow][gridColumn], 0);
                        cursorPosition[pickingSide] = shortTables[gridRow][gridColumn];
                    }
                }
            } else
            {
                if(GameCanvas.competitionMode == 4)
                {
                    for(int row = 1; row < 7; row++)
                        GameCanvas.bracketTeams[row * 8 + 7] = -1;

                }
                redrawPending = 1;
                if(GameCanvas.competitionMode != 1 && GameCanvas.competitionMode != 2 && GameCanvas.competitionMode != 4)
                {
                    if(!GameCanvas.isTeamLocked(shortTables[gridRow][gridColumn]))
                    {
                        chosenCells[pickingSide * 2] = gridRow;
                        chosenCells[pickingSide * 2 + 1] = gridColumn;
                        cursorPosition[pickingSide] = shortTables[gridRow][gridColumn];
                        if(pickingSide == 0)
                        {
                            pickingSide++;
                            if(shortTables[gridRow][(gridColumn + 1) % (lastColumn - firstColumn) + firstColumn] != -1 && !GameCanvas.isTeamLocked(shortTables[gridRow][(gridColumn + 1) % (lastColumn - firstColumn) + firstColumn]) && gridColumn % 8 != 7)
                            {
                                gridColumn++;
                            } else
                            if(gridColumn % 8 == 0)
                            {
                                if(gridRow == 0)
                                {
                                    gridColumn += 8;
                                } else
                                {
                                    gridColumn += 7;
                                    gridRow--;
                                }
                            } else
                            {
                                gridColumn--;
                            }
                            pageColumn = gridColumn / 8 * 8;
                            chosenCells[2] = gridRow;
                            chosenCells[3] = gridColumn;
                            cursorPosition[1] = shortTables[gridRow][gridColumn];
                            GameCanvas.selectTeam(pickingSide, cursorPosition[1], 0);
                            if(GameCanvas.competitionMode == 0 || GameCanvas.competitionType == 0)
                                hintX = languageIndex;
                        } else
                        {
                            // both teams chosen: pick kits, avoiding equal colours
                            kitChoice = 0;
                            if(GameCanvas.kitColors[0] == GameCanvas.kitColors[1])
                            {
                                kitChoice = 1;
                                GameCanvas.selectTeam(1, cursorPosition[1], 1);
                            }
                            GameCanvas.loadTeamKit(cursorPosition[0], 0, kitChoice / 2);
                            GameCanvas.loadTeamKit(cursorPosition[1], 1, kitChoice % 2);
                            setScreen(104);
                        }
                    }
                } else
                {
                    int columnSize;
                    if(GameCanvas.competitionType <= 3)
                        columnSize = 4;
                    else
                    if(GameCanvas.competitionType < 5)
                        columnSize = GameCanvas.teamCount >> 1;
                    else
                    if(GameCanvas.competitionType == 5)
                        columnSize = GameCanvas.leagueSizes[GameCanvas.leagueIndex];
                    else
                        columnSize = 8;
                    if(GameCanvas.editMode)
                    {
                        if(itemCount == -1)
                        {
                            itemCount = selectedRow * columnSize + firstVisibleItem;
                            GameCanvas.swapPending = true;
                        } else
                        {
                            GameCanvas.swapTeams((short)itemCount, (short)(selectedRow * columnSize + firstVisibleItem));
                        }
                    } else
                    {
                        GameCanvas.editMode = true;
                        itemCount = shortTables[gridRow][gridColumn];
                        if(GameCanvas.competitionMode == 4)
                            selectedRow = 7;
                        else
                            selectedRow = 0;
                        GameCanvas.swapPending = false;
                    }
                    GameCanvas.updateBracket();
                }
            }
            if(wasEditMode != GameCanvas.editMode)
            {
                redrawPending = 1;
                return;
            }
            break;
        }

        case 104:
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.homeColor = 4474111;
                GameCanvas.homeShade = GameCanvas.shadeColor(GameCanvas.homeColor);
                GameCanvas.awayColor = 16776960;
                GameCanvas.awayShade = GameCanvas.shadeColor(GameCanvas.awayColor);
                GameCanvas.applyColors();
                if(shootoutChosen != 1 && inputCode != 1)
                {
                    if(GameCanvas.competitionMode == 0)
                    {
                        setScreen(102);
                    } else
                    {
                        tacticStyle = 2;
                        attackLevel = 5;
                        defenceLevel = 5;
                        setScreen(107);
                    }
                } else
                {
                    GameCanvas.matchType = 0;
                    GameCanvas.randomInRange(0, 1);
                    GameCanvas.startState(GameCanvas.STATE_MATCH_LOADING);
                }
                if(GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 15)
                {
                    for(int k = 0; k < 42; k++)
                        saveData[k] = scoreBytes[k] = (byte)(k % 21);

                } else
                {
                    for(int k = 0; k < 42; k++)
                        saveData[k] = scoreBytes[k] = (byte)(k % 21);

                }
                for(int k = 0; k < substitutionPairs.length; k++)
                    substitutionPairs[k] = -1;

                defaultVolumeLevels[0] = substitutionsLeft[0] = 3;
                defaultVolumeLevels[1] = substitutionsLeft[1] = 3;
                return;
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                if(GameCanvas.competitionMode == 0)
                {
                    setScreen(inputCode == 1 ? 101 : 103);
                    return;
                }
                if(GameCanvas.competitionMode != 1 && GameCanvas.competitionMode != 2 && GameCanvas.competitionMode != 4)
                    break;
                setScreen(116);
                return;
            }
            if(GameCanvas.isKeyPressed(68))
            {
                if(GameCanvas.isKeyPressed(64))
                    kitChoice--;
                else
                    kitChoice++;
                kitChoice = wrapIndex(kitChoice, 4);
                GameCanvas.selectTeam(0, GameCanvas.competitionMode == 0 ? cursorPosition[0] : GameCanvas.bracketTeams[cursorPosition[0]], kitChoice / 2);
                GameCanvas.selectTeam(1, GameCanvas.competitionMode == 0 ? cursorPosition[1] : GameCanvas.bracketTeams[cursorPosition[1]], kitChoice % 2);
                int homeTeam = cursorPosition[0];
                int awayTeam = cursorPosition[1];
                int homeKit = kitChoice / 2;
                int awayKit = kitChoice % 2;
                if(GameCanvas.competitionMode != 0)
                {
                    homeTeam = GameCanvas.bracketTeams[homeTeam];
                    awayTeam = GameCanvas.bracketTeams[awayTeam];
                }
                GameCanvas.loadTeamKit(homeTeam, 0, homeKit);
                GameCanvas.loadTeamKit(awayTeam, 1, awayKit);
                return;
            }
            break;

        case 105:
            if(GameCanvas.isKeyPressed(4096))
            {
                int target = matchPaused == 1 ? 3 : GameCanvas.competitionMode == 0 ? 107 : 139;
                setScreen(target);
                if(target == 139)
                    GameCanvas.prepareResultScreen();
                drawScale = 0;
                redrawPending = 1;
                markedRow = -1;
                firstVisibleRow = 0;
            }
            if(GameCanvas.anyKeyPressed() && !GameCanvas.isKeyPressed(256) && drawScale == 1 && matchPaused == 0)
            {
                drawScale = 0;
                redrawPending = 1;
                selectedRow = 0;
                effectType = 1;
            } else
            if(GameCanvas.isKeyPressed(16))
            {
                if(GameCanvas.practiceMode)
                {
                    selectedRow = wrapIndex(selectedRow + 1, 11);
                } else
                {
                    if(selectedRow == firstVisibleRow + visibleRows - 1)
                    {
                        if(firstVisibleRow == (GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 15 ? 21 : 21) - visibleRows)
                            firstVisibleRow = 0;
                        else
                            firstVisibleRow++;
                    }
                    selectedRow = wrapIndex(selectedRow + 1, GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 15 ? 21 : 21);
                }
                effectType = 1;
            } else
            if(GameCanvas.isKeyPressed(1))
            {
                if(GameCanvas.practiceMode)
                {
                    selectedRow = wrapIndex(selectedRow - 1, 11);
                } else
                {
                    if(selectedRow == firstVisibleRow)
                    {
                        if(firstVisibleRow == 0)
                            firstVisibleRow = (GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 15 ? 21 : 21) - visibleRows;
                        else
                            firstVisibleRow--;
                    }
                    selectedRow = wrapIndex(selectedRow - 1, GameCanvas.competitionMode == 4 && GameCanvas.roundNumber < 15 ? 21 : 21);
                }
                effectType = 1;
            } else
            if(redrawAll && GameCanvas.isKeyPressed(64))
            {
                redrawAll = false;
                redrawPending = 1;
            } else
            if(!redrawAll && GameCanvas.isKeyPressed(4))
            {
                redrawAll = true;
                redrawPending = 1;
            }
            if(GameCanvas.isKeyPressed(8192) && matchPaused == 0 || GameCanvas.isKeyPressed(256))
            {
                if(GameCanvas.isKeyPressed(256) && (drawScale == 0 || matchPaused == 1))
                {
                    if(markedRow == -1)
                    {
                        markedRow = selectedRow;
                    } else
                    if(markedRow != selectedRow)
                    {
                        movePlayer(0, markedRow, selectedRow);
                        markedRow = -1;
                    } else
                    if(markedRow == selectedRow)
                    {
                        markedRow = -1;
                        redrawPending = 1;
                    }
                    redrawPending = 1;
                } else
                {
                    redrawPending = 1;
                    GameCanvas.matchType = 0;
                    markedRow = -1;
                    firstVisibleRow = 0;
                    if(GameCanvas.competitionType == 3 && GameCanvas.roundNumber >= 3 && !GameCanvas.secondLeg)
                    {
                        for(int group = 0; group < GameCanvas.teamCount / 4; group++)
                        {
                            for(int k = 0; k < 4; k++)
                            {
                                GameCanvas.standings[group * 4 + k][5] = 0;
                                GameCanvas.standings[group * 4 + k][6] = 0;
                            }

                        }

                    }
                    GameCanvas.startState(GameCanvas.STATE_MATCH_LOADING);
                }
            }
            if(GameCanvas.isKeyPressed(512) && markedRow != -1)
            {
                markedRow = -1;
                redrawPending = 1;
                return;
            }
            break;

        case 106:
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.statsVisible = false;
                GameCanvas.statsPage = 0;
                frameImage = null;
                backgroundImage = null;
                if(GameCanvas.competitionMode == 0)
                {
                    setScreen(101);
                    if(Match.home.score > Match.away.score && GameCanvas.teamRecords[3 * cursorPosition[0]] < 255)
                        GameCanvas.teamRecords[3 * cursorPosition[0]]++;
                    else
                    if(Match.home.score == Match.away.score && GameCanvas.teamRecords[3 * cursorPosition[0] + 1] < 255)
                        GameCanvas.teamRecords[3 * cursorPosition[0] + 1]++;
                    else
                    if(GameCanvas.teamRecords[3 * cursorPosition[0] + 2] < 255)
                        GameCanvas.teamRecords[3 * cursorPosition[0] + 2]++;
                } else
                {
                    if(Match.home.score > Match.away.score)
                        GameCanvas.lastResult = 3;
                    else
                    if(Match.home.score == Match.away.score)
                        GameCanvas.lastResult = 2;
                    else
                        GameCanvas.lastResult = 1;
                    if(GameCanvas.formHistory == null)
                        GameCanvas.formHistory = new byte[10];
                    for(int k = 0; k < 10; k++)
                    {
                        if(GameCanvas.roundNumber == 0)
                        {
                            GameCanvas.formHistory[k] = (byte)(GameCanvas.randomInRange(-1, 1) * 100);
                        } else
                        {
                            byte change = (byte)GameCanvas.randomInRange(-1, 1);
                            GameCanvas.formHistory[k] = (byte)((change * 100 + GameCanvas.formHistory[k] * GameCanvas.roundNumber) / (GameCanvas.roundNumber + 1));
                        }
                    }

                    if(GameCanvas.teamRecords[3 * GameCanvas.bracketTeams[cursorPosition[0]] + 3 - GameCanvas.lastResult] < 255)
                        GameCanvas.teamRecords[3 * GameCanvas.bracketTeams[cursorPosition[0]] + 3 - GameCanvas.lastResult]++;
                    if(GameCanvas.competitionMode == 1)
                    {
                        GameCanvas.advanceCup();
                        if(GameCanvas.competitionType == 3)
                        {
                            if(GameCanvas.roundNumber == 0 && GameCanvas.secondLeg)
                            {
                                GameCanvas.roundNumber += 3;
                                GameCanvas.secondLeg = false;
                            } else
                            if(GameCanvas.roundNumber != 2 && (GameCanvas.roundNumber >= 2 || GameCanvas.roundNumber < 0 || !GameCanvas.secondLeg))
                            {
                                if(GameCanvas.roundNumber > 2 && GameCanvas.roundNumber < 6 && !GameCanvas.secondLeg)
                                {
                                    GameCanvas.secondLeg = true;
                                } else
                                {
                                    GameCanvas.roundNumber++;
                                    GameCanvas.secondLeg = false;
                                }
                            } else
                            {
                                if(GameCanvas.secondLeg)
                                    GameCanvas.roundNumber--;
                                GameCanvas.secondLeg = true;
                            }
                        } else
                        {
                            GameCanvas.roundNumber++;
                        }
                        if(GameCanvas.roundNumber == 3 && GameCanvas.cupVariant == 1)
                            GameCanvas.roundNumber++;
                    } else
                    if(GameCanvas.competitionMode == 4)
                    {
                        GameCanvas.advanceGroupStage();
                        GameCanvas.roundNumber++;
                    } else
                    {
                        GameCanvas.roundNumber++;
                        if(GameCanvas.competitionType == 5)
                            GameCanvas.advanceLeague();
                        else
                            GameCanvas.advanceTournament();
                    }
                }
                if(GameCanvas.competitionMode != 1 && GameCanvas.competitionMode != 4)
                {
                    if(GameCanvas.competitionMode == 2)
                    {
                        previousState = 1;
                        setScreen(122);
                    } else
                    {
                        setScreen(101);
                    }
                } else
                {
                    setScreen(115);
                }
                GameCanvas.syncSettings(true);
            }
            if(GameCanvas.isKeyPressed(2048) && shootoutChosen == 0)
                GameCanvas.statsVisible = !GameCanvas.statsVisible;
            if(GameCanvas.statsVisible)
            {
                GameCanvas.statsPage = adjustIndexWrap(4, 4, GameCanvas.statsPage, 2, true);
                return;
            }
            break;

        case 107:
            if(GameCanvas.isKeyPressed(2048))
                panelTop = 1 - panelTop;
            if(GameCanvas.isKeyPressed(12544))
            {
                if(tacticStyle == 2)
                {
                    Match.home.tacticAttack = GameCanvas.defaultAttack;
                    Match.home.tacticDefense = GameCanvas.defaultDefense;
                } else
                {
                    Match.home.tacticAttack = 5 - attackLevel << 1;
                    Match.home.tacticDefense = defenceLevel - 5 << 1;
                }
                if(GameCanvas.isKeyPressed(8448))
                {
                    setScreen(matchPaused == 1 ? 3 : 105);
                    if(matchPaused == 0)
                        drawScale = 1;
                } else
                if(GameCanvas.isKeyPressed(4096))
                {
                    setScreen(matchPaused == 1 ? 3 : GameCanvas.competitionMode == 0 ? 102 : 104);
                }
            }
            if(selectedRow == 0 && GameCanvas.isKeyPressed(68))
            {
                if(GameCanvas.isKeyPressed(4))
                    formationChoice++;
                else
                    formationChoice--;
                formationChoice = wrapIndex(formationChoice, GameCanvas.formationCount);
                Match.home.applyFormation(formationChoice);
                redrawPending = 1;
            }
            if(selectedRow == 1)
            {
                redrawPending = 1;
                tacticStyle = adjustIndexWrap(64, 4, tacticStyle, 5, false);
                if(tacticStyle == 4)
                {
                    defenceLevel = 0;
                    attackLevel = 10;
                } else
                if(tacticStyle == 3)
                {
                    defenceLevel = 3;
                    attackLevel = 7;
                } else
                if(tacticStyle == 2)
                {
                    attackLevel = 5;
                    defenceLevel = 5;
                } else
                if(tacticStyle == 1)
                {
                    defenceLevel = 7;
                    attackLevel = 3;
                } else
                if(tacticStyle == 0)
                {
                    defenceLevel = 10;
                    attackLevel = 0;
                }
            }
            if(selectedRow == 2)
            {
                redrawPending = 1;
                if(GameCanvas.isKeyPressed(4) && attackLevel < 10)
                    attackLevel++;
                else
                if(GameCanvas.isKeyPressed(64) && attackLevel > 0)
                    attackLevel--;
                defenceLevel = 10 - attackLevel;
            } else
            if(selectedRow == 3)
            {
                redrawPending = 1;
                if(GameCanvas.isKeyPressed(4) && defenceLevel < 10)
                    defenceLevel++;
                else
                if(GameCanvas.isKeyPressed(64) && defenceLevel > 0)
                    defenceLevel--;
                attackLevel = 10 - defenceLevel;
            }
            selectedRow = adjustIndexWrap(1, 16, selectedRow, 2, true);
            return;

        case 110:
            if(GameCanvas.isKeyPressed(17))
            {
                selectedRow = adjustIndexWrap(1, 16, selectedRow, 2, true);
                redrawPending = 1;
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                if(GameCanvas.competitionType == 6)
                {
                    setScreen(101);
                    return;
                }
                setScreen(129);
                return;
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                if(selectedRow == 0)
                {
                    if(GameCanvas.competitionType <= 3)
                    {
                        if(GameCanvas.competitionType == 2)
                            GameCanvas.teamCount = 16;
                        else
                            GameCanvas.teamCount = 32;
                        GameCanvas.initBracket();
                        knockoutStage = 0;
                        GameCanvas.secondLeg = false;
                        setScreen(123);
                    } else
                    if(GameCanvas.competitionType < 6)
                    {
                        menuIndex = 1;
                        stateParam = 3;
                        if(GameCanvas.competitionType != 5)
                            GameCanvas.teamCount = 32 - GameCanvas.cupVariant * 16;
                        else
                            GameCanvas.teamCount = GameCanvas.leagueSizes[GameCanvas.leagueIndex];
                        GameCanvas.loadTeams();
                        GameCanvas.shuffleTeams();
                        GameCanvas.clearStandings();
                        if(GameCanvas.competitionType == 5)
                        {
                            GameCanvas.setupLeagueRound();
                            setScreen(123);
                        } else
                        {
                            GameCanvas.setupGroupRound();
                            setScreen(123);
                        }
                    } else
                    {
                        GameCanvas.teamCount = 56;
                        GameCanvas.initBracket();
                        knockoutStage = 0;
                        GameCanvas.secondLeg = false;
                        GameCanvas.loadTeams();
                        GameCanvas.setupGroupRound();
                        setScreen(123);
                    }
                    pendingState = 110;
                    drawCounter = 1;
                    stateParam = 3;
                    GameCanvas.refreshBracket();
                    return;
                }
                if(GameCanvas.hasSavedGame && GameCanvas.roundNumber >= 0)
                {
                    setScreen(114);
                    GameCanvas.selectTeam(0, GameCanvas.bracketTeams[GameCanvas.playerSlot], 0);
                    return;
                }
            }
            break;

        case 111:
            if(GameCanvas.roundNumber == 0)
            {
                GameCanvas.opponentSlot = GameCanvas.playerSlot + (GameCanvas.playerSlot % 2 == 0 ? 1 : -1);
            } else
            if(GameCanvas.roundNumber == 1)
            {
                if(GameCanvas.playerSlot % 4 / 2 == 0)
                    GameCanvas.opponentSlot = (byte)(GameCanvas.playerSlot + 2);
                else
                    GameCanvas.opponentSlot = (byte)(GameCanvas.playerSlot - 2);
            } else
            if(GameCanvas.roundNumber == 2)
            {
                GameCanvas.opponentSlot = (byte)((GameCanvas.playerSlot >> 2) * 4 + 3 - GameCanvas.playerSlot % 4);
            } else
            if(GameCanvas.roundNumber < 7)
            {
                if(GameCanvas.eliminated && (GameCanvas.competitionType != 3 || GameCanvas.competitionType == 3 && !GameCanvas.secondLeg))
                {
                    setScreen(112);
                    return;
                }
                // find the player's place in this round's pairings
                int pos;
                for(pos = 0; pos < GameCanvas.knockoutSizes[7 - GameCanvas.roundNumber] && GameCanvas.pairings[GameCanvas.pairingOffsets[GameCanvas.roundNumber - 3] + pos] != GameCanvas.playerSlot; pos++) { }
                GameCanvas.opponentSlot = GameCanvas.pairings[GameCanvas.pairingOffsets[GameCanvas.roundNumber - 3] + pos + (pos % 2 == 0 ? 1 : -1)];
            } else
            if(GameCanvas.roundNumber == 8)
            {
                if(GameCanvas.lastResult == 1)
                {
                    setScreen(112);
                    return;
                }
                GameCanvas.roundNumber = -1;
                setScreen(113);
                GameCanvas.completeCompetition();
                GameCanvas.syncSettings(true);
                GameCanvas.resetTournament(true);
                return;
            }
            cursorPosition[1] = GameCanvas.opponentSlot;
            if(GameCanvas.bracketTeams[cursorPosition[1]] != -1)
                GameCanvas.selectTeam(1, GameCanvas.bracketTeams[cursorPosition[1]], 0);
            setScreen(114);
            return;

        case 112:
            if(GameCanvas.isKeyPressed(8448))
            {
                setScreen(101);
                return;
            }
            break;

        case 113:
            if(GameCanvas.isKeyPressed(8448))
            {
                if(stateTimer != 1 && previousState != 0)
                {
                    stateTimer = 1;
                    return;
                }
                int type = GameCanvas.competitionType < 5 ? GameCanvas.competitionType - 1 : GameCanvas.competitionType == 5 ? 4 + GameCanvas.leagueIndex : 9;
                GameCanvas.lastCompetition = type;
                GameCanvas.trophyData[type * 3] = 1;
                GameCanvas.trophyData[type * 3 + 1] = (byte)(GameCanvas.bracketTeams[cursorPosition[0]] & 0xff);
                GameCanvas.trophyData[type * 3 + 2] = (byte)((GameCanvas.bracketTeams[cursorPosition[0]] & 0xff00) >> 8);
                setScreen(GameCanvas.competitionType > 3 && GameCanvas.competitionType < 6 ? 123 : 101);
                if(GameCanvas.competitionType == 5)
                {
                    GameCanvas.saveRecord(true, "cl_sav" + GameCanvas.competitionType + GameCanvas.leagueIndex);
                } else
                {
                    GameCanvas.saveRecord(true, "cl_sav" + GameCanvas.competitionType);
                }
                stateTimer = 0;
                previousState = 0;
                GameCanvas.saveProgress();
                return;
            }
            break;

        case 114:
        case 126:
            if(GameCanvas.isKeyPressed(2048) && (GameCanvas.roundNumber > 0 && (GameCanvas.roundNumber != 15 || GameCanvas.competitionMode != 4) || GameCanvas.secondLeg))
            {
                GameCanvas.infoPage = ++GameCanvas.infoPage % 4;
                firstVisibleItem = 0;
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                if(gameState == 114)
                {
                    if(GameCanvas.competitionMode == 1)
                    {
                        GameCanvas.extraTimeEnabled = GameCanvas.penaltiesEnabled = GameCanvas.roundNumber > 2 && (GameCanvas.competitionType != 3 || GameCanvas.secondLeg || GameCanvas.roundNumber == 6);
                        if(GameCanvas.roundNumber == 7)
                        {
                            GameCanvas.roundNumber++;
                            setScreen(111);
                        } else
                        {
                            setScreen(116);
                            GameCanvas.prepareCupMatch();
                            knockoutStage = GameCanvas.roundNumber >= 3 ? 1 : 0;
                        }
                    } else
                    if(GameCanvas.competitionMode == 4)
                    {
                        GameCanvas.extraTimeEnabled = GameCanvas.penaltiesEnabled = GameCanvas.roundNumber > 17;
                        if(GameCanvas.roundNumber == 18)
                        {
                            GameCanvas.roundNumber++;
                            setScreen(111);
                        } else
                        {
                            setScreen(116);
                            GameCanvas.prepareGroupMatch();
                            knockoutStage = GameCanvas.roundNumber > 17 ? 1 : 0;
                        }
                    } else
                    if(GameCanvas.roundNumber == (GameCanvas.teamCount >> 1) - 1 && GameCanvas.competitionType != 5 || GameCanvas.roundNumber == (GameCanvas.leagueSizes[GameCanvas.leagueIndex] - 1) * 2 && GameCanvas.competitionType == 5)
                    {
                        GameCanvas.roundNumber++;
                        setScreen(122);
                    } else
                    {
                        setScreen(116);
                        if(GameCanvas.competitionType == 5)
                            GameCanvas.prepareLeagueMatch();
                        else
                            GameCanvas.prepareTournamentMatch();
                    }
                    Match.playerSide = GameCanvas.playerIsHome ? 0 : 1;
                    Match.otherSide = 1 - Match.playerSide;
                } else
                {
                    if(GameCanvas.competitionMode == 4 && (GameCanvas.roundNumber == 14 || GameCanvas.roundNumber == 18))
                    {
                        GameCanvas.prepareGroupMatch();
                        GameCanvas.roundNumber++;
                    }
                    GameCanvas.infoPage = 0;
                    setScreen(GameCanvas.eliminated ? 112 : 111);
                }
            } else
            if(GameCanvas.isKeyPressed(4096) && gameState == 114)
            {
                setScreen(101);
            }
            if(GameCanvas.infoPage > 0)
            {
                if(GameCanvas.isKeyPressed(1))
                    firstVisibleItem = firstVisibleItem <= 0 ? 0 : firstVisibleItem - 1;
                else
                if(GameCanvas.isKeyPressed(16))
                    firstVisibleItem = firstVisibleItem >= 6 ? 6 : firstVisibleItem + 1;
                if(GameCanvas.competitionType > 3 && GameCanvas.competitionType < 6)
                {
                    int previousIndex = selectedRow;
                    selectedRow = adjustIndexWrap(64, 4, selectedRow, 2, true);
                    if(previousIndex != selectedRow)
                    {
                        GameCanvas.updateStandings();
                        return;
                    }
                }
                break;
            }
            if(GameCanvas.competitionMode == 1)
            {
                selectedRow = adjustIndexWrap(64, 4, selectedRow, GameCanvas.teamCount >> 2, false);
            } else
            if(GameCanvas.competitionMode == 2)
            {
                int previousIndex = selectedRow;
                if(previousIndex != selectedRow)
                    GameCanvas.updateStandings();
                if(GameCanvas.competitionType == 5)
                {
                    firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, GameCanvas.leagueSizes[GameCanvas.leagueIndex] - 3, true);
                } else
                {
                    firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, (GameCanvas.teamCount >> 1) - 3, true);
                    selectedRow = adjustIndexWrap(64, 4, selectedRow, 2, false);
                    if(previousIndex != selectedRow)
                        GameCanvas.updateStandings();
                }
            } else
            {
                selectedRow = adjustIndexWrap(64, 4, selectedRow, GameCanvas.roundNumber > 14 ? 4 : 8, false);
                if(GameCanvas.roundNumber < 15)
                {
                    if(selectedRow == 0)
                        firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, 5, true);
                    else
                        firstVisibleItem = adjustIndexWrap(1, 16, firstVisibleItem, 4, true);
                }
            }
            if(!GameCanvas.isKeyPressed(64) && !GameCanvas.isKeyPressed(4))
                break;
            firstVisibleItem = 0;
            return;

        case 115:
            if(GameCanvas.isKeyPressed(8448))
            {
                selectedRow = 0;
                if(GameCanvas.roundNumber == 3 + GameCanvas.cupVariant % 2 && GameCanvas.competitionMode == 1 && !GameCanvas.secondLeg || (GameCanvas.roundNumber == 14 || GameCanvas.roundNumber == 18) && GameCanvas.competitionMode == 4)
                {
                    setScreen(126);
                    return;
                }
                if(GameCanvas.eliminated && GameCanvas.roundNumber > 17 && GameCanvas.roundNumber < 22 && GameCanvas.competitionType > 5)
                {
                    setScreen(112);
                    return;
                }
                if(GameCanvas.roundNumber == 22 && GameCanvas.competitionType != 5)
                {
                    if(GameCanvas.lastResult == 1)
                    {
                        setScreen(112);
                        return;
                    }
                    GameCanvas.roundNumber = -1;
                    setScreen(113);
                    GameCanvas.completeCompetition();
                    GameCanvas.saveRecord(true, "cl_sav" + GameCanvas.competitionType);
                    GameCanvas.syncSettings(true);
                    GameCanvas.resetTournament(true);
                    return;
                }
                previousState = 1;
                setScreen(GameCanvas.competitionMode == 1 ? 111 : 114);
                return;
            }
            break;

        case 116:
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(114);
                return;
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                if(GameCanvas.roundNumber < 14 && GameCanvas.competitionType > 5 && (GameCanvas.bracketTeams[cursorPosition[1 - Match.playerSide]] == -1 || GameCanvas.bracketTeams[cursorPosition[Match.playerSide]] == -1))
                {
                    if(GameCanvas.bracketTeams[cursorPosition[1 - Match.playerSide]] == -1)
                        GameCanvas.standings[cursorPosition[1 - Match.playerSide]][1] = -1;
                    else
                        GameCanvas.standings[cursorPosition[Match.playerSide]][1] = -1;
                    GameCanvas.lastResult = 0;
                    GameCanvas.advanceGroupStage();
                    GameCanvas.roundNumber++;
                    setScreen(115);
                    return;
                }
                if(cursorPosition[1] == -1 && GameCanvas.competitionType == 5)
                {
                    GameCanvas.lastResult = 0;
                    GameCanvas.roundNumber++;
                    GameCanvas.advanceLeague();
                    setScreen(122);
                    return;
                }
                GameCanvas.stadiumIndex = GameCanvas.randomInRange(0, 3);
                GameCanvas.kickoffSide = GameCanvas.randomInRange(0, 1);
                int roll = GameCanvas.randomInRange(0, 9);
                GameCanvas.weather = roll == 1 ? 1 : roll % 5 == 0 ? 2 : 0;
                GameCanvas.skyCondition = GameCanvas.weather > 0 ? 1 : 0;
                setScreen(104);
                return;
            }
            break;

        case 119:
            if(GameCanvas.isKeyPressed(4352))
            {
                setScreen(101);
                return;
            }
            break;

        case 120:
        {
            int trainingMenu = GameCanvas.matchType != 2 && GameCanvas.matchType != 6 ? 0 : 1;
            selectedRow = adjustIndexWrap(1, 16, selectedRow, matchPaused != 1 ? 8 : trainingMenu == 0 ? 5 : 2, true);
            int item = selectedRow;
            if(GameCanvas.matchType == 2 || GameCanvas.matchType == 6)
                item += 3;
            if(GameCanvas.isKeyPressed(68))
            {
                if(item == 0)
                {
                    GameCanvas.optVibration = !GameCanvas.optVibration;
                } else
                if(item == 1)
                {
                    GameCanvas.optBacklight = !GameCanvas.optBacklight;
                } else
                if(item == 2)
                {
                    GameCanvas.optHints = !GameCanvas.optHints;
                } else
                if(item == 3)
                {
                    GameCanvas.soundEnabled = !GameCanvas.soundEnabled;
                    if(!GameCanvas.soundEnabled)
                    {
                        try
                        {
                            GameCanvas.stopSound();
                        }
                        catch(Exception ignored) { }
                    } else
                    if(GameCanvas.musicState != 0)
                    {
                        GameCanvas.playSound(9);
                    }
                }
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.syncSettings(true);
                if(item >= 4)
                {
                    if(item == 4)
                    {
                        setScreen(121);
                    } else
                    if(item == 5)
                    {
                        setScreen(125);
                    } else
                    if(item == 6)
                    {
                        setScreen(102);
                        pendingState = 120;
                    } else
                    if(item == 7)
                    {
                        setScreen(140);
                        pendingState = 120;
                    }
                }
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                GameCanvas.syncSettings(true);
                if(matchPaused == 1)
                {
                    setScreen(3);
                    return;
                }
                setScreen(101);
                return;
            }
            break;
        }

        case 121:
            if(GameCanvas.isKeyPressed(4352))
            {
                setScreen(120);
                return;
            }
            break;

        case 122:
            if(GameCanvas.competitionType != 5 && GameCanvas.roundNumber == GameCanvas.teamCount >> 1)
            {
                GameCanvas.finishTournamentRound();
                short firstTeam = GameCanvas.bracketTeams[GameCanvas.finalSlots[14]];
                short secondTeam = GameCanvas.bracketTeams[GameCanvas.finalSlots[15]];
                short playerTeam = GameCanvas.bracketTeams[GameCanvas.playerSlot];
                GameCanvas.bracketTeams[GameCanvas.finalSlots[14]] = GameCanvas.bracketTeams[GameCanvas.finalSlots[17]];
                GameCanvas.bracketTeams[GameCanvas.finalSlots[15]] = GameCanvas.bracketTeams[GameCanvas.finalSlots[16]];
                GameCanvas.bracketTeams[GameCanvas.finalSlots[17]] = firstTeam;
                GameCanvas.bracketTeams[GameCanvas.finalSlots[16]] = secondTeam;
                for(int slot = 0; slot < GameCanvas.teamCount; slot++)
                {
                    if(playerTeam == GameCanvas.bracketTeams[slot])
                    {
                        cursorPosition[0] = slot;
                        GameCanvas.playerSlot = slot;
                        break;
                    }
                }

                GameCanvas.refreshBracket();
                GameCanvas.clearStandings();
                GameCanvas.roundNumber = 0;
                stateParam = 0;
                menuIndex = 0;
                drawCounter = 0;
                if(GameCanvas.finalStage == 0)
                {
                    stateParam = 1;
                    setScreen(113);
                    GameCanvas.completeCompetition();
                    return;
                }
                if(GameCanvas.finalStage == 14 || GameCanvas.finalStage == 15)
                    stateParam = -1;
                if(GameCanvas.finalStage == 16 || GameCanvas.finalStage == 17)
                    stateParam = 2;
                setScreen(123);
                return;
            }
            if(GameCanvas.competitionType == 5 && GameCanvas.roundNumber == (GameCanvas.leagueSizes[GameCanvas.leagueIndex] - 1) * 2 + 1)
            {
                GameCanvas.finishLeagueRound();
                short playerTeam = GameCanvas.bracketTeams[GameCanvas.playerSlot];
                for(int slot = 0; slot < GameCanvas.teamCount; slot++)
                {
                    if(playerTeam == GameCanvas.bracketTeams[slot])
                    {
                        cursorPosition[0] = slot;
                        GameCanvas.playerSlot = slot;
                        break;
                    }
                }

                GameCanvas.refreshBracket();
                GameCanvas.clearStandings();
                GameCanvas.roundNumber = 0;
                stateParam = 0;
                menuIndex = 0;
                drawCounter = 0;
                if(GameCanvas.finalStage == 0)
                {
                    stateParam = 1;
                    setScreen(113);
                    GameCanvas.completeCompetition();
                    return;
                }
                setScreen(123);
                return;
            }
            if(GameCanvas.roundNumber == 0)
            {
                if(GameCanvas.competitionType == 5)
                    GameCanvas.prepareLeagueMatch();
                else
                    GameCanvas.prepareTournamentMatch();
                setScreen(114);
                return;
            }
            if(GameCanvas.competitionType == 5)
                GameCanvas.finishLeagueRound();
            else
                GameCanvas.finishTournamentRound();
            setScreen(115);
            return;

        case 124:
            if(GameCanvas.isKeyPressed(8448))
            {
                if(selectedRow == 0)
                {
                    if(dialogState == 0)
                    {
                        GameCanvas.abandonMatch();
                        for(int k = 0; k < 42; k++)
                        {
                            saveData[k] = (byte)(k & 0xf);
                            if(k < substitutionPairs.length)
                                substitutionPairs[k] = -1;
                        }

                        nextState = GameCanvas.matchType == 2 ? 131 : 101;
                        matchPaused = 0;
                        promptState = 0;
                    } else
                    {
                        GameCanvas.exitGame();
                    }
                } else
                {
                    setScreen(matchPaused == 1 ? 3 : 101);
                }
            }
            selectedRow = adjustIndexWrap(1, 16, selectedRow, 2, true);
            break;

        case 125:
            if(GameCanvas.isKeyPressed(4352))
            {
                GameCanvas.saveProgress();
                setScreen(120);
                return;
            }
            break;

        case 129:
            pendingState = 129;
            selectedRow = adjustIndexWrap(1, 16, selectedRow, menuCount != 1 && menuCount != 9 ? 3 : 2, true);
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.roundNumber = 0;
                if(menuCount == 0)
                {
                    GameCanvas.competitionMode = 1;
                    GameCanvas.competitionType = selectedRow + 1;
                    if(GameCanvas.competitionType == 2)
                        GameCanvas.cupVariant = 1;
                    else
                        GameCanvas.cupVariant = 0;
                } else
                if(menuCount == 1)
                {
                    GameCanvas.cupVariant = 0;
                    GameCanvas.competitionType = selectedRow + 4;
                    GameCanvas.competitionMode = 2;
                    GameCanvas.teamCount = 32;
                    GameCanvas.finalStage = 0;
                    if(GameCanvas.competitionType != 5)
                        GameCanvas.loadTeams();
                } else
                if(menuCount == 9)
                {
                    GameCanvas.competitionMode = 4;
                    GameCanvas.competitionType = selectedRow + 6;
                    GameCanvas.cupVariant = 1;
                }
                GameCanvas.hasSavedGame = false;
                if(GameCanvas.competitionType == 5)
                    setScreen(138);
                else
                    setScreen(110);
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(menuCount == 9 ? 101 : 137);
                return;
            }
            break;

        case 131:
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.selectTeam(0, 24, 0);
                GameCanvas.selectTeam(1, 1, 0);
                GameCanvas.loadTeamKit(24, 0, 0);
                GameCanvas.loadTeamKit(1, 1, 0);
                GameCanvas.applyColors();
                if(selectedRow == 2)
                {
                    GameCanvas.matchType = 2;
                } else
                {
                    GameCanvas.matchType = 6;
                    Match.trainingSlot = selectedRow;
                }
                drawOffsetX = 4;
                GameCanvas.randomInRange(0, 1);
                GameCanvas.startState(GameCanvas.STATE_MATCH_LOADING);
                if(Match.trainingSlot == 0)
                {
                    Match.trainingStage = 2;
                    return;
                }
                Match.trainingStage = 1;
                return;
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(101);
                return;
            }
            break;

        case 134:
            selectedRow = adjustIndexWrap(64, 4, selectedRow, 14, true);
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.drillIndex = selectedRow;
                selectedRow = 0;
                GameCanvas.drillVariant = 0;
                GameCanvas.hasVariants = false;
                GameCanvas.variantCount = GameCanvas.drillData[GameCanvas.drillIndex * 12 + 7];
                if(GameCanvas.variantCount > 1)
                    GameCanvas.hasVariants = true;
                if(GameCanvas.drillIndex == 0)
                {
                    GameCanvas.drillFlag = 1;
                    Match.matchRunning = false;
                    Puck.centerLine.setState(0, true);
                } else
                {
                    GameCanvas.drillFlag = 0;
                }
                setScreen(135);
                GameCanvas.practiceMode = true;
                Match.matchRunning = false;
                GameCanvas.matchType = 0;
                GameCanvas.startDrill();
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(101);
                return;
            }
            break;

        case 135:
            if(GameCanvas.hasVariants && GameCanvas.isKeyPressed(17))
            {
                selectedRow = wrapIndex(selectedRow + 1, GameCanvas.variantCount);
                GameCanvas.drillVariant = selectedRow;
            }
            if(GameCanvas.isKeyPressed(4))
            {
                redrawPending = 1;
                effectWidth = (effectWidth + 1) % 2;
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.drillAttempts = 0;
                if(GameCanvas.drillIndex == 0)
                {
                    GameCanvas.drillFlag = 1;
                    Match.matchRunning = false;
                    Puck.centerLine.setState(0, true);
                } else
                {
                    GameCanvas.drillFlag = 0;
                }
                GameCanvas.startState(GameCanvas.STATE_MATCH_LOADING);
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(134);
                if(Match.home != null && Match.home.units[0] != null)
                {
                    for(int k = 0; k < 11; k++)
                    {
                        Match.away.units[k].status = 0;
                        Match.home.units[k].status = 0;
                    }

                }
            }
            break;

        case 136:
            if(GameCanvas.isKeyPressed(8448))
            {
                setScreen(134);
                return;
            }
            break;

        case 137:
            if(GameCanvas.isKeyPressed(16))
            {
                selectedRow = wrapIndex(selectedRow + 1, 3);
                return;
            }
            if(GameCanvas.isKeyPressed(1))
            {
                selectedRow = wrapIndex(selectedRow - 1, 3);
                return;
            }
            if(GameCanvas.isKeyPressed(8448))
            {
                inputCode = 0;
                GameCanvas.playerIsHome = true;
                if(selectedRow == 0)
                {
                    menuCount = 0;
                    setScreen(129);
                    return;
                }
                if(selectedRow == 1)
                {
                    GameCanvas.roundNumber = 0;
                    GameCanvas.competitionMode = 2;
                    GameCanvas.extraTimeEnabled = false;
                    GameCanvas.penaltiesEnabled = false;
                    menuCount = 1;
                    setScreen(129);
                    return;
                }
                if(selectedRow == 2)
                {
                    shootoutChosen = 1;
                    GameCanvas.competitionMode = 0;
                    GameCanvas.matchDuration = GameCanvas.durationMinutes[0] * 60 * 1000;
                    GameCanvas.extraTimeEnabled = true;
                    GameCanvas.penaltiesEnabled = true;
                    setScreen(103);
                    return;
                }
                break;
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(101);
                return;
            }
            break;

        case 138:
            selectedRow = adjustIndexWrap(1, 16, selectedRow, 5, true);
            if(GameCanvas.isKeyPressed(8448))
            {
                GameCanvas.leagueIndex = selectedRow;
                GameCanvas.finalStage = 0;
                GameCanvas.loadTeams();
                setScreen(110);
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(129);
                return;
            }
            break;

        case 139:
            if(GameCanvas.isKeyPressed(8448))
            {
                if(selectedRow == 0)
                {
                    if(GameCanvas.competitionType == 3 && GameCanvas.roundNumber >= 3 && !GameCanvas.secondLeg)
                    {
                        for(int group = 0; group < GameCanvas.teamCount / 4; group++)
                        {
                            for(int k = 0; k < 4; k++)
                            {
                                GameCanvas.standings[group * 4 + k][5] = 0;
                                GameCanvas.standings[group * 4 + k][6] = 0;
                            }

                        }

                    }
                    GameCanvas.prepareMatch();
                    Match.home.score = 0;
                    Match.away.score = 3;
                    GameCanvas.matchPeriod = 99;
                    GameCanvas.endMatch();
                    GameCanvas.setMatchPhase(1);
                    setScreen(106);
                } else
                {
                    setScreen(105);
                }
            }
            selectedRow = adjustIndexWrap(1, 16, selectedRow, 2, true);
            return;

        case 140:
            if(GameCanvas.isKeyPressed(1))
                selectedRow = (selectedRow - 1 + GameCanvas.languageCount) % GameCanvas.languageCount;
            if(GameCanvas.isKeyPressed(16))
                selectedRow = (selectedRow + 1) % GameCanvas.languageCount;
            if(GameCanvas.isKeyPressed(256) || GameCanvas.isKeyPressed(8192))
            {
                selectedItem = selectedRow;
                GameCanvas.unloadImages();
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(0, 0, 360, 360);
                nextState = 101;
                selectedRow = 0;
                try
                {
                    GameCanvas.loadResources(false, 1);
                    GameCanvas.restart();
                    Thread.sleep(10L);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                GameCanvas.syncSettings(true);
            }
            if(GameCanvas.isKeyPressed(4096))
            {
                setScreen(pendingState);
                return;
            }
            break;

        default:
            break;
        }
    }


    public static final void setScreen(int screen) {
        listOffset = 0;
        if (gameState != 3 && screen != 3)
        {
            resetAnimation();
        }

        if (screen == 137){
            shootoutChosen = 0;
        }else if (screen == 3){
            GameCanvas.enterPauseMenu();
            panelState = 1;
        }else if (screen == 101){
            // the main menu: a training session is over
            GameCanvas.matchType = 0;
        }
        if(gameState == 103){
            soundTimer = 0;
            attackLevel = 5;
            defenceLevel = 5;
            tacticStyle = 2;
        }
        gameState = screen;
        redrawPending = 1;
        itemCount = 0;
        selectedRow = 0;
        screenTicks = 0;
        firstVisibleItem = 0;
        soundState = 0;
        scrollTextX = 176;
        scrollTextY = 161;
        statLimit = 0;
        visibleItemCount = 0;
        if (gameState != 103) {
            GameCanvas.matchCache = null;
        }
        if (screen == 103) {
            if (GameCanvas.competitionMode != 0) {
                GameCanvas.placedCount = 0;
                for (int k = 0; k < GameCanvas.bracketTeams.length; k++) {
                    GameCanvas.bracketTeams[k] = -1;
                    GameCanvas.playerSlot = -2;
                }
            }
            GameCanvas.eliminated = false;
            gridRow = 0;
            if (GameCanvas.competitionMode == 0) {
                gridColumn = 0;
                lastColumn = 95;
            } else if (GameCanvas.competitionType == 5) {
                gridColumn = 48 + GameCanvas.leagueIndex * 8;
                lastColumn = gridColumn + 7;
            } else if (GameCanvas.competitionType == 3) {
                gridColumn = 48;
                lastColumn = 95;
            } else if (GameCanvas.competitionType == 0) {
                gridColumn = 0;
                lastColumn = 39;
            } else if (GameCanvas.competitionType == 1 || GameCanvas.competitionType == 4) {
                gridColumn = 0;
                lastColumn = 39;
            } else if (GameCanvas.competitionType == 6 || GameCanvas.competitionType == 7 || GameCanvas.competitionType == 2) {
                gridColumn = 0;
                lastColumn = 15;
            }
            pageColumn = gridColumn;
            resourceIndex = 0;
            firstColumn = gridColumn;
            pickingSide = 0;
            cursorPosition[0] = cursorPosition[1] = shortTables[gridRow][gridColumn];
            GameCanvas.selectTeam(pickingSide, cursorPosition[0], 0);
            return;
        }
        if (screen == 124 || screen == 53) {
            selectedRow = 1;
            return;
        }
        if (screen == 106) {
            scrollTextY = 264 - GameCanvas.fontHeights[2] - 2 - 18;
            int eventCount = GameCanvas.goalCount;
            // six values per goal event: side at 0, scorer at 1, assister at 5
            for (int goal = 0; goal < eventCount; goal++) {
                if (GameCanvas.goalEvents[goal * 6] != GameCanvas.goalEvents[goal * 6 + 2] || GameCanvas.goalEvents[goal * 6 + 1] >= 11 || GameCanvas.goalEvents[goal * 6 + 5] >= 11) {
                    continue;
                }
                if (GameCanvas.goalEvents[goal * 6] == 0) {
                    if (GameCanvas.competitionMode != 0) {
                        GameCanvas.totalGoalsFor++;
                        GameCanvas.playerGoals[GameCanvas.goalEvents[goal * 6 + 1]]++;
                        if (GameCanvas.goalEvents[goal * 6 + 5] != -1 && GameCanvas.goalEvents[goal * 6 + 5] != 0) {
                            GameCanvas.playerAssists[GameCanvas.goalEvents[goal * 6 + 5]]++;
                        }
                    }
                    Match.home.units[GameCanvas.goalEvents[goal * 6 + 1]].goals++;
                    if (GameCanvas.goalEvents[goal * 6 + 5] != -1 && GameCanvas.goalEvents[goal * 6 + 5] != 0) {
                        Match.home.units[GameCanvas.goalEvents[goal * 6 + 5]].assists++;
                    }
                } else {
                    if (GameCanvas.competitionMode != 0) {
                        GameCanvas.totalGoalsAgainst++;
                    }
                    Match.away.units[GameCanvas.goalEvents[goal * 6 + 1]].goals++;
                    if (GameCanvas.goalEvents[goal * 6 + 5] != -1 && GameCanvas.goalEvents[goal * 6 + 5] != 0) {
                        Match.away.units[GameCanvas.goalEvents[goal * 6 + 5]].assists++;
                    }
                }
            }
            for (int side = 0; side < 2; side++) {
                for (int player = 0; player < 11; player++) {
                    Match team = side == 0 ? Match.home : Match.away;
                    int halfLength = GameCanvas.durationMinutes[durationIndex] / 2;
                    team.units[player].rating = 6 + team.units[player].passes / (3 * halfLength) + team.units[player].tackles / (3 * halfLength) + team.units[player].shots / (4 * halfLength) + team.units[player].interceptions / (2 * halfLength) + (team.units[player].goals + 1) / 2 + (team.units[player].assists + 1) / 2 + (team == Match.home ? 1 : -1) * (Match.home.score > Match.away.score ? 1 : Match.home.score < Match.away.score ? -1 : 0);
                    if (team.units[player].rating < 3) {
                        team.units[player].rating = 3;
                    } else if (team.units[player].rating > 10) {
                        team.units[player].rating = 10;
                    }
                    if (GameCanvas.competitionMode != 0 && side == 0) {
                        GameCanvas.playerRatings[player] = (short) ((team.units[player].rating * 100 + GameCanvas.playerRatings[player] * GameCanvas.roundNumber) / (GameCanvas.roundNumber + 1));
                    }
                    if (GameCanvas.competitionMode == 4 && GameCanvas.roundNumber > 14 && side == 0) {
                        GameCanvas.playerRatings[player] = (short) ((team.units[player].rating * 100 + GameCanvas.playerRatings[player] * (GameCanvas.roundNumber - 15)) / (GameCanvas.roundNumber - 14));
                    }
                }
            }
            GameCanvas.moraleLevel = 6 + (Match.home.score > Match.away.score ? 1 : Match.home.score < Match.away.score ? -1 : 0);
            return;
        }
        if (screen == 114 || screen == 126) {
            if (screen == 114 && (GameCanvas.roundNumber != 7 || GameCanvas.competitionType > 3)) {
                if (GameCanvas.competitionType == 5) {
                    GameCanvas.saveRecord(true, "cl_sav" + GameCanvas.competitionType + GameCanvas.leagueIndex);
                } else {
                    GameCanvas.saveRecord(true, "cl_sav" + GameCanvas.competitionType);
                }
            }
            if (GameCanvas.competitionMode == 1) {
                GameCanvas.currentGroup = GameCanvas.playerSlot >> 2;
                selectedRow = GameCanvas.currentGroup;
            } else if (GameCanvas.competitionMode == 4) {
                if (GameCanvas.roundNumber > 14) {
                    for (int slot = 0; slot < 16; slot++) {
                        if (GameCanvas.cupDraw[slot] == GameCanvas.playerSlot) {
                            GameCanvas.currentGroup = slot / 4;
                        }
                    }
                } else {
                    GameCanvas.currentGroup = GameCanvas.playerSlot >> 3;
                }
                selectedRow = GameCanvas.currentGroup;
            } else if (GameCanvas.competitionType == 5) {
                GameCanvas.currentGroup = 0;
                selectedRow = GameCanvas.currentGroup;
                firstVisibleItem = GameCanvas.roundNumber == 0 ? GameCanvas.playerSlot : GameCanvas.opponentSlot;
                if (firstVisibleItem >= GameCanvas.leagueSizes[GameCanvas.leagueIndex]) {
                    firstVisibleItem -= GameCanvas.leagueSizes[GameCanvas.leagueIndex];
                }
            } else {
                GameCanvas.currentGroup = GameCanvas.playerSlot >> 4;
                selectedRow = GameCanvas.currentGroup;
                firstVisibleItem = (GameCanvas.roundNumber == 0 ? GameCanvas.playerSlot : GameCanvas.opponentSlot) % 16;
            }
            GameCanvas.updateStandings();
            GameCanvas.infoPage = 0;
            return;
        }
        if (screen == 101) {
            GameCanvas.enterMainMenu(10);
            selectedRow = drawOffsetX;
            shootoutChosen = 0;
            previousState = 0;
            GameCanvas.drillIndex = 0;
            GameCanvas.competitionMode = 0;
            Match.matchClock = 0;
            Match.period = 1;
            drawOffsetX = 0;
            for (int player = 0; player < 11; player++) {
                Match.away.units[player].yellowCards = 0;
                Match.home.units[player].yellowCards = 0;
                Match.away.units[player].redCards = 0;
                Match.home.units[player].redCards = 0;
            }
            Match.matchRunning = false;
            return;
        }
        if (screen == 130) {
            soundId = 0;
            return;
        }
        if (screen == 125) {
            GameCanvas.loadProgress();
            selectedRow = GameCanvas.lastCompetition;
            GameCanvas.selectTeam(0, (GameCanvas.trophyData[selectedRow * 3 + 1] & 255) | ((GameCanvas.trophyData[selectedRow * 3 + 2] & 255) << 8), 0);
            return;
        }
        if (screen == 104 && GameCanvas.competitionMode != 0) {
            GameCanvas.kitOption = 0;
            kitChoice = 0;
            GameCanvas.selectTeam(0, GameCanvas.bracketTeams[cursorPosition[0]], kitChoice / 2);
            GameCanvas.selectTeam(1, GameCanvas.bracketTeams[cursorPosition[1]], kitChoice % 2);
            if (GameCanvas.kitColors[0] == GameCanvas.kitColors[1]) {
                kitChoice = 1;
                GameCanvas.selectTeam(1, GameCanvas.bracketTeams[cursorPosition[1]], 1);
            }
            GameCanvas.loadTeamKit(GameCanvas.bracketTeams[cursorPosition[0]], 0, kitChoice / 2);
            if (GameCanvas.kitColors[0] == GameCanvas.kitColors[1]) {
                GameCanvas.loadTeamKit(GameCanvas.bracketTeams[cursorPosition[1]], 1, 1);
            } else {
                GameCanvas.loadTeamKit(GameCanvas.bracketTeams[cursorPosition[1]], 1, kitChoice / 2);
            }
            GameCanvas.prepareMatch();
            if (logoImage != null) {
                logoImage = null;
            }
            try {
                GameCanvas.pixelBuffer = new int[10000];
                logoImage = GameCanvas.createImage(GameCanvas.loadResource(39), 0);
                GameCanvas.pixelBuffer = null;
            } catch (Exception e) {
            }
            return;
        }
        if (screen == 104 || screen == 136) {
            if (logoImage != null) {
                logoImage = null;
            }
            try {
                GameCanvas.pixelBuffer = new int[10000];
                logoImage = GameCanvas.createImage(GameCanvas.loadResource(39), 0);
                GameCanvas.pixelBuffer = null;
            } catch (Exception e) {
            }
            return;
        }
        if (screen == 102 || screen == 120) {
            GameCanvas.syncSettings(false);
            return;
        }
        if (screen == 110) {
            GameCanvas.hasSavedGame = false;
            if (GameCanvas.competitionType == 5) {
                GameCanvas.saveRecord(false, "cl_sav" + GameCanvas.competitionType + GameCanvas.leagueIndex);
            } else {
                GameCanvas.saveRecord(false, "cl_sav" + GameCanvas.competitionType);
            }
            return;
        }
        if (screen == 107 || screen == 105 || screen == 109) {
            if (screen == 105) {
                redrawAll = false;
            }
            if (logoImage != null) {
                logoImage = null;
            }
            if (bufferImage == null) {
                try {
                    GameCanvas.pixelBuffer = new int[10000];
                    bufferImage = GameCanvas.createImage(GameCanvas.loadResource(38), 0);
                    GameCanvas.pixelBuffer = null;
                } catch (Exception e) {
                }
            }
            logoImage = bufferImage;
            return;
        }
        if (screen == 139) {
            selectedRow = 1;
            return;
        }
        if (screen == 134) {
            selectedRow = GameCanvas.drillIndex;
            return;
        }
        if (screen == 135) {
            scrollTextY = 303;
            return;
        }
        if (screen == 113) {
            GameCanvas.loadProgress();
            for (int bit = 0; bit < 32; bit++) {
                if ((GameCanvas.unlockFlags & 1 << bit) != 0) {
                    unlockedTeam = bit + 77;
                    break;
                }
            }
            previousState = 1;
            if (GameCanvas.unlockFlags == 0) {
                previousState = 0;
            }
            GameCanvas.unlockFlags = GameCanvas.unlockFlags << 1 & 511;
            return;
        }
        if (screen == 119) {
            scrollTextY = 219;
            return;
        }
        if (screen == 121) {
            scrollTextY = 229;
        }
    }


  public static final void swapPlayers(int side, int slotA, int slotB) {
    int bufA = side * 294 + slotA * 14;
    int bufB = side * 294 + slotB * 14;

    if (slotA >= 11) {
      return;
    }

    Unit unit = Match.sides[side].units[slotA];

    if (slotB < 11) {
      Match.swapUnits(unit, Match.sides[side].units[slotB]);
    } else {
      // slotB lies outside the first eleven: swap the stored slot data instead
      for (int k = 0; k < 14; k++) {
        byte tmp = GameCanvas.squadData[bufA + k];
        GameCanvas.squadData[bufA + k] = GameCanvas.squadData[bufB + k];
        GameCanvas.squadData[bufB + k] = tmp;
      }

      String name = GameCanvas.playerNames[side][slotA];
      GameCanvas.playerNames[side][slotA] = GameCanvas.playerNames[side][slotB];
      GameCanvas.playerNames[side][slotB] = name;
      byte posA = -1;
      byte posB = -1;
      if (GameCanvas.gameState != GameCanvas.STATE_MATCH || matchPaused == 1) {
        for (byte pos = 0; pos < 21; pos++) {
          if (scoreBytes[side * 21 + pos] == slotA) {
            posA = pos;
          }

          if (scoreBytes[side * 21 + pos] == slotB) {
            posB = pos;
          }
        }

        byte order = scoreBytes[side * 21 + posA];
        scoreBytes[side * 21 + posA] = scoreBytes[side * 21 + posB];
        scoreBytes[side * 21 + posB] = order;
      }

      unit.fatigue = 0;
      unit.restart(GameCanvas.formationIndex);
      int firstStat = GameCanvas.playerMatchStats[side * 21 + slotA][0];
      GameCanvas.playerMatchStats[side * 21 + slotA][0] = GameCanvas.playerMatchStats[side * 21 + slotB][0];
      GameCanvas.playerMatchStats[side * 21 + slotB][0] = firstStat;
      int fourthStat = GameCanvas.playerMatchStats[side * 21 + slotA][3];
      GameCanvas.playerMatchStats[side * 21 + slotA][3] = GameCanvas.playerMatchStats[side * 21 + slotB][3];
      GameCanvas.playerMatchStats[side * 21 + slotB][3] = fourthStat;
    }

    unit.formationCache = GameCanvas.formationIndex - 1;
    unit.applyFormation(GameCanvas.formationIndex);
  }

  public static final void drawStatComparison(byte[] stats, int ownBase, boolean keeper) {
    drawFilledBox(147, 142, 84, 120, 4, 15394538, false);
    byte[] offsets = GameCanvas.playerStatOrder;
    int[] labelIds = new int[] {
      226 + (keeper ? 2 : 0), 227, 225 + (keeper ? 0 : 4), 224, 231, 230
    };
    int otherBase = ownBase;
    if (markedRow != -1) {
      otherBase = 0 + saveData[markedRow] % 42 * 14;
    }

    for (int row = 0; row < 6; row++) {
      GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[labelIds[row]], 191, 144 + row * 20, 2, 2, 4);
      if (markedRow == -1) {
        GameCanvas.drawString(GameCanvas.graphics, "" + stepValues[7 - stats[offsets[row] + otherBase]], 148, 156 + row * 20 - 2, 2, 1, 4);
        drawCountBar(171, 156 + row * 20, 1, 10 - stats[offsets[row] + ownBase]);
        continue;
      }

      int ownColor = 4;
      int otherColor = 4;
      if (stats[offsets[row] + ownBase] < stats[offsets[row] + otherBase]) {
        ownColor = 7;
      } else if (stats[offsets[row] + ownBase] > stats[offsets[row] + otherBase]) {
        otherColor = 7;
      }

      GameCanvas.drawString(GameCanvas.graphics, "" + stepValues[7 - stats[offsets[row] + otherBase]], 148, 156 + row * 20 - 2, 2, 1, otherColor);
      GameCanvas.drawString(GameCanvas.graphics, "" + stepValues[7 - stats[offsets[row] + ownBase]], 234, 156 + row * 20 - 2, 2, 4, ownColor);
      drawRatioBar(171, 156 + row * 20, 3 + stats[offsets[row] + ownBase], 3 + stats[offsets[row] + otherBase]);
    }
  }

  private static void drawCountBar(int x, int y, int style, int count) {
    int baseColor = style == 0 ? 255 : 16776960;
    int colorStep = style == 0 ? 6144 : -6144;
    GameCanvas.graphics.setClip(x - 1, y - 1, 4 * 10 + 3, 6);

    for (int cell = 0; cell < 10; cell++) {
      if (cell < count) {
        GameCanvas.graphics.setColor(baseColor + cell * colorStep);
        GameCanvas.graphics.fillRect(x + cell * 4, y, 4, 4);
      }

      GameCanvas.graphics.setColor(0);
      GameCanvas.graphics.drawLine(x + cell * 4, y, x + cell * 4, y + 4 - 1);
    }

    GameCanvas.graphics.setColor(0);
    GameCanvas.graphics.drawLine(x + 41 - 1, y - 1, x + 41 - 1, y + 4);
    GameCanvas.graphics.drawRect(x, y - 1, 4 * 10, 5);
    GameCanvas.graphics.setClip(0, 0, 360, 360);
  }

  private static void drawRatioBar(int x, int y, int own, int other) {
    int split = own * 41 / (own + other);
    GameCanvas.graphics.setClip(x - 1, y - 1, 4 * 10 + 3, 6);
    GameCanvas.graphics.setColor(16711680);
    GameCanvas.graphics.fillRect(x, y, split, 4);
    GameCanvas.graphics.setColor(65280);
    GameCanvas.graphics.fillRect(x + split, y, 41 - split, 4);
    GameCanvas.graphics.setColor(0);
    GameCanvas.graphics.drawLine(x + split, y - 1, x + split, y + 4);
    GameCanvas.graphics.drawRect(x, y - 1, 4 * 10, 5);
    GameCanvas.graphics.setClip(0, 0, 360, 360);
  }

  public static final void movePlayer(int side, int from, int to) {
    if (from == to || from >= 11 && to >= 11) {
      return;
    }

    if (from > to) {
      int tmp = from;
      from = to;
      to = tmp;
    }

    int base = 21 * side;
    if (to >= 11 && (substitutionsLeft[side] == 0 || saveData[base + to] >= 42 || Match.sides[side].units[from].status != 0)) {
      return;
    }

    if (from * to % 11 == 0 && (from + 11) * (to + 11) % 121 != 0) {
      return;
    }

    if (side != 1 && matchPaused != 1) {
      swapPlayers(side, from, to);
      return;
    }

    if (side != 1 && to < 11) {
      byte kindFrom = saveData[from];
      byte kindTo = saveData[to];
      swapPlayers(0, from, to);
      if (kindFrom >= 11) {
        saveData[kindFrom] = (byte) to;
        saveData[to] = kindFrom;
        saveData[from] = kindTo >= 11 ? kindTo : (byte) from;
      }

      if (kindTo >= 11) {
        saveData[kindTo] = (byte) from;
        saveData[from] = kindTo;
        saveData[to] = kindFrom >= 11 ? kindFrom : (byte) to;
      }

      Match.home.units[from].loadState();
      Match.home.units[to].loadState();
      return;
    }

    byte freeCount = 0;
    for (int k = 0; k < 10; k++) {
      if (saveData[base + 11 + k] < 11 || saveData[base + 11 + k] >= 42) {
        freeCount++;
      }

      if (freeCount > 2) {
        break;
      }
    }

    if (freeCount > 2 && saveData[base + from] < 11 && saveData[base + to] > 10) {
      return;
    }

    byte linked;
    if ((linked = saveData[base + from]) > 10 && linked != to) {
      saveData[base + from] = saveData[base + linked];
      saveData[base + linked] = linked;
    }

    if (linked != to && saveData[base + to] < 11) {
      swapPlayers(side, saveData[base + from], saveData[base + to]);
    } else {
      byte kind = saveData[base + from];
      saveData[base + from] = saveData[base + to];
      saveData[base + to] = kind;
    }

    textIndex = side;
  }

  public static final void applySubstitutions(int side) {
    int remaining = substitutionsLeft[side];
    int base = 21 * side;

    for (int k = 0; k < 10; k++) {
      if (saveData[base + 11 + k] < 11) {
        optionBytes[3 * side + 3 - substitutionsLeft[side]] = saveData[base + 11 + k];
        substitutionPairs[6 * side + 6 - substitutionsLeft[side]] = saveData[base + 11 + k];
        substitutionsLeft[side]--;
        saveData[base + 11 + k] = (byte) (53 + k);
        continue;
      }

      if (saveData[base + 11 + k] >= 42) {
        continue;
      }

      saveData[base + 11 + k] = (byte) (11 + k);
    }

    for (int k = 0; k < 11; k++) {
      if (saveData[base + k] > 10) {
        substitutionPairs[6 * side + 3 - remaining] = saveData[base + k];
        remaining--;
      }

      saveData[base + k] = (byte) k;
    }
  }

  public static final void drawRoundFixtures() {
    GameCanvas.graphics.setClip(0, 0, 360, 360);
    drawOutlineBox(6, 55, 223, 159, 4, 7104883);
    drawFilledBox(6, 85, 223, 129, 4, 13816534, true);
    String title;
    if (GameCanvas.competitionMode == 1) {
      int offset;
      if (gameState == 115 && (GameCanvas.competitionType != 3 || !GameCanvas.secondLeg)) {
        offset = 4;
      } else {
        offset = 3;
      }

      if (knockoutStage == 0) {
        title = GameCanvas.texts[261];
      } else {
        title = GameCanvas.texts[262 + GameCanvas.roundNumber - offset];
      }
    } else {
      title = GameCanvas.texts[29];
    }

    drawTitleBar(17, 64, title, 1, 1, 2, false);
    fixtureRows = 0;

    while (fixtureRows < GameCanvas.teamCount >> 1 && GameCanvas.roundFixtures[fixtureRows * 4] != -1) {
      fixtureRows++;
    }

    fixtureY = scrollTextY;

    for (int row = 0; row < fixtureRows; row++) {
      if (row % 2 == 0 && knockoutStage == 0 && GameCanvas.competitionMode == 1) {
        fixtureY += 32;
        if (fixtureY > 80 + GameCanvas.fontHeights[2] && fixtureY < 199 - GameCanvas.fontHeights[2]) {
          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[260] + " " + (char) (65 + (row >> 1)), 38, fixtureY + 3, 2, 1, 4);
        }

        fixtureY += 4;
      }

      fixtureY += 23;
      if (fixtureY > 92 && fixtureY < 199) {
        int flip = 0;
        if (GameCanvas.competitionType == 3) {
          if (gameState == 115) {
            flip = GameCanvas.secondLeg && GameCanvas.roundNumber >= 3 || GameCanvas.roundNumber == 1 && !GameCanvas.secondLeg || GameCanvas.roundNumber == 2 || GameCanvas.roundNumber == 7 ? 0 : 1;
          } else {
            flip = GameCanvas.secondLeg && GameCanvas.roundNumber < 6 ? 1 : 0;
          }
        }

        if (GameCanvas.roundFixtures[row * 4 + flip] != cursorPosition[0] || screenTicks % 10 < 5) {
          GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + flip]], 38, fixtureY + 2);
          GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + flip]], 38, fixtureY + 2);
        }

        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + flip]]], 66, fixtureY + 3, 2, 1, 4);
        if (GameCanvas.roundFixtures[row * 4 + (1 - flip)] != cursorPosition[0] || screenTicks % 10 < 5) {
          GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + (1 - flip)]], 181, fixtureY + 2);
          GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + (1 - flip)]], 181, fixtureY + 2);
        }

        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + (1 - flip)]]], 174, fixtureY + 3, 2, 4, 4);
        if (gameState == 115) {
          GameCanvas.drawString(GameCanvas.graphics, "" + GameCanvas.roundFixtures[row * 4 + 2 + flip] + GameCanvas.texts[503] + GameCanvas.roundFixtures[row * 4 + 3 - flip], 121, fixtureY + 3, 2, 2, 4);
        } else {
          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[504], 120, fixtureY + 3, 2, 2, 4);
        }
      }
    }

    if (--scrollTextY + fixtureRows * (knockoutStage == 0 && GameCanvas.competitionMode == 1 ? 3 : 2) * 26 / 2 < 56) {
      scrollTextY = 191;
    }
  }

  public static final void drawTourFixtures() {
    short byeTeam = -1;
    GameCanvas.graphics.setClip(0, 0, 360, 360);
    drawOutlineBox(6, 55, 223, 159, 4, 7104883);
    drawFilledBox(6, 85, 223, 129, 4, 13816534, true);
    if (GameCanvas.competitionMode == 4) {
      int offset;
      if (gameState == 115 && (GameCanvas.competitionType != 3 || !GameCanvas.secondLeg)) {
        offset = 4;
      } else {
        offset = 3;
      }

      if (knockoutStage == 0) {
        drawTitleBar(17, 64, GameCanvas.texts[261], 1, 1, 2, false);
      } else {
        drawTitleBar(17, 64, GameCanvas.texts[262 + GameCanvas.roundNumber - 15 - offset], 1, 1, 2, false);
      }
    }

    fixtureRows = 0;
    if (GameCanvas.roundNumber <= 14) {
      fixtureRows = 28;
    } else if (GameCanvas.roundNumber <= 18) {
      fixtureRows = 8;
    } else {
      while (fixtureRows < 4 && GameCanvas.roundFixtures[fixtureRows * 4] != -1) {
        fixtureRows++;
      }
    }

    fixtureY = scrollTextY;

    for (int row = 0; row < fixtureRows; row++) {
      if (row % (GameCanvas.roundNumber > 14 ? 2 : 4) == 0 && knockoutStage == 0 && (GameCanvas.competitionMode == 1 || GameCanvas.competitionMode == 4)) {
        fixtureY += 32;
        if (fixtureY > 80 + GameCanvas.fontHeights[2] && fixtureY < 199 - GameCanvas.fontHeights[2]) {
          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[260] + " " + (char) (65 + (row >> (GameCanvas.roundNumber > 14 ? 1 : 2))), 38, fixtureY + 3, 2, 1, 4);
        }

        fixtureY += 4;
      }

      fixtureY += 23;
      if (fixtureY > 92 && fixtureY < 199) {
        int flip = 0;
        if (GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]] == -1 || GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 0]] == -1) {
          byeTeam = GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]] == -1 ? GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 0]] : GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]];
        }

        if (row % 4 == 3 && byeTeam != -1 && GameCanvas.roundNumber < 15) {
          if (GameCanvas.roundFixtures[row * 4 + 1] != cursorPosition[0] && GameCanvas.roundFixtures[row * 4 + 0] != cursorPosition[0] || screenTicks % 10 < 5) {
            GameCanvas.drawFlag(GameCanvas.graphics, byeTeam, 38, fixtureY + 2);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, byeTeam, 38, fixtureY + 2);
          }

          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[529], 66, fixtureY + 3, 2, 1, 4);
          byeTeam = -1;
        } else {
          if (GameCanvas.roundFixtures[row * 4 + 0] != cursorPosition[0] || screenTicks % 10 < 5) {
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 0]], 38, fixtureY + 2);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 0]], 38, fixtureY + 2);
          }

          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 0]]], 66, fixtureY + 3, 2, 1, 4);
          if (GameCanvas.roundFixtures[row * 4 + 1] != cursorPosition[0] || screenTicks % 10 < 5) {
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]], 181, fixtureY + 2);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]], 181, fixtureY + 2);
          }

          GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNameTable[GameCanvas.bracketTeams[GameCanvas.roundFixtures[row * 4 + 1]]], 174, fixtureY + 3, 2, 4, 4);
          if (gameState == 115) {
            GameCanvas.drawString(GameCanvas.graphics, "" + GameCanvas.roundFixtures[row * 4 + 2 + flip] + GameCanvas.texts[503] + GameCanvas.roundFixtures[row * 4 + 3 - flip], 120, fixtureY + 3, 2, 2, 4);
          } else {
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[504], 120, fixtureY + 3, 2, 2, 4);
          }
        }
      }
    }

    if (--scrollTextY + fixtureRows * (knockoutStage == 0 && GameCanvas.competitionMode == 4 ? 3 : 2) * 26 / 2 < (GameCanvas.roundNumber > 14 ? 80 : 300)) {
      scrollTextY = 161;
    }
  }

  public static final void describeLastGoal() {
    int index;
    if ((index = Match.home.score + Match.away.score - 1) > 99) {
      index = 99;
    }

    String text;
    if (GameCanvas.goalEvents[index * 6] != GameCanvas.goalEvents[index * 6 + 2]) {
      if (GameCanvas.goalEvents[index * 6 + 2] == 0) {
        viewTop = 0;
        text = scorerName(index, viewTop);
      } else {
        viewTop = 1;
        text = GameCanvas.playerNames[1][GameCanvas.goalEvents[index * 6 + 1]];
      }

      text = text + GameCanvas.texts[505];
    } else if (GameCanvas.goalEvents[index * 6] == 0) {
      viewTop = 0;
      text = scorerName(index, viewTop);
    } else {
      viewTop = 1;
      text = GameCanvas.playerNames[1][GameCanvas.goalEvents[index * 6 + 1]];
    }

    statusText = text + " " + GameCanvas.goalEvents[index * 6 + 3] + "'";
  }


  public static final String scorerName(int index, int side) {
    for (int slot = 0; slot < (GameCanvas.competitionMode == 4 ? 21 : 21); slot++) {
      if (GameCanvas.goalEvents[index * 6 + 1] == GameCanvas.squadData[0 + slot * 14 + 8]) {
        return GameCanvas.playerNames[side][slot] + " ";
      }
    }

    return "";
  }

  public static final void drawOverlayImage(int x, int y, int which) {
    GameCanvas.graphics.setClip(x, y, cellWidth, cellHeight);
    if (which == 1) {
      if (cursorImage != null) {
        GameCanvas.graphics.drawImage(cursorImage, x, y, 0);
      }
    } else if (arrowImage != null) {
      GameCanvas.graphics.drawImage(arrowImage, x, y, 0);
    }
  }

  public static final void drawFrame(boolean keepSelection, boolean withBackground) {
    GameCanvas.graphics.setClip(0, 0, 360, 360);
    if (!keepSelection && matchPaused == 1 && promptState == 0) {
      GameCanvas.redrawPausedMatch();
      GameCanvas.dropShotCharge();
    }

    if (withBackground && buttonImage != null) {
      GameCanvas.graphics.setClip(0, 0, 360, 360);

      for (int y = 0; y < 360; y += 2) {
        GameCanvas.graphics.drawImage(buttonImage, 0, y, 0);
      }
    }
  }

  public static final void drawHeader(String title, boolean showRight, boolean showLeft) {
    drawPanel(0, 0);
    drawScroller();
    String trimmed;
    GameCanvas.prepareText(trimmed = title.trim(), 0);
    GameCanvas.drawString(GameCanvas.graphics, trimmed, 5, 5, 0, 1, 0);
    int frameShift = 0;
    if (gameState == 3 || gameState == 124 && matchPaused == 1) {
      frameShift = 3;
    }

    if (showRight) {
      Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 8 + frameShift, 0, 0, 341, 0, 0);
      GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[gameState == 114 ? 488 : 330], 213, 359, 1, 10, 3);
    }

    if (showLeft) {
      Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 6 + frameShift, 0, 0, 341, 0, 0);
      GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[gameState == 120 ? 21 : 329], 27, 359, 1, 10, 3);
    }
  }

  public static final void drawPanel(int x, int y) {
    int panelState = 0;
    if (gameState == 3 || gameState == 124 && matchPaused == 1) {
      panelState = 1;
    }

    Puck.menuHud.setState(panelState, false);
    Puck.menuHud.sprite.drawWithFlags(GameCanvas.graphics, x, y, false, false, Puck.menuHud.cell, 0);
  }

  public static final void drawScroller() {
    GameCanvas.graphics.setClip(0, 0, 360, 360);
    GameCanvas.graphics.setColor(0);
    GameCanvas.graphics.fillRect(0, 29, 360, 17);
    GameCanvas.graphics.setColor(GameCanvas.gameState == 8 ? 16557572 : 1515606);
    GameCanvas.graphics.fillRect(0, 30, 360, 15);
    GameCanvas.graphics.setClip(0, 30, 360, 15);
    scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, resourceName, scrollTextX, 37, 2, 17, 1);
    scrollTextX -= 3;
    if (scrollTextX + scrollTextWidth < 0) {
      scrollTextX = 360;
      GameCanvas.needsRedraw = true;
    }

    GameCanvas.graphics.setClip(0, 0, 360, 360);
  }

  public static final void drawLabelBox(String text, int x, int y, int width, int height) {
    scrollClipX = x + 1;
    scrollRestartX = x + width - 2;
    int frame = 12;
    if (width > 72) {
      if (width > 90) {
        frame = 14;
      } else {
        frame = 13;
      }
    }

    Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, frame, 0, x, y + 2, 0, 0);
    GameCanvas.graphics.setClip(scrollClipX, y, width + 3, height);
    loopCount = 1;
    GameCanvas.textClipFlag = 0;
    scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, text, scrollTextX, y + height / 2, 2, 17, 4);
    GameCanvas.textClipFlag = 1;
    loopCount = 0;
    scrollTextX -= 3;
    if (scrollTextX + scrollTextWidth < x) {
      scrollTextX = 360;
      GameCanvas.needsRedraw = true;
    }

  }

  public static final void drawTextBox(String text, int x, int y, int width, int height, int bgColor) {
    GameCanvas.graphics.setClip(0, 0, 360, 360);
    scrollClipX = x;
    scrollRestartX = x + width - 2;
    GameCanvas.graphics.setColor(bgColor);
    GameCanvas.graphics.fillRect(x, y - 1, width, height + 2);
    y += 3;
    int textColor = bgColor == 4766212 ? 3 : 4;
    scrollTextWidth = GameCanvas.drawString(GameCanvas.graphics, text, hintX, y + height / 4, 2, 17, textColor);
    hintX -= 3;
    if (hintX + scrollTextWidth < x) {
      hintX = scrollRestartX;
      GameCanvas.needsRedraw = true;
    }
  }


    public static final void drawMenuScreen(int screen) {
        switch (screen) {
            case 120:
                {
                    if (redrawPending == 1) {
                        drawFrame(matchPaused == 0, matchPaused == 1);
                        GameCanvas.refreshSoftKeys();
                        redrawPending = 0;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                    // In training (match types 2 and 6) only a reduced option list is offered
                    int limited = GameCanvas.matchType != 2 && GameCanvas.matchType != 6 ? 0 : 1;
                    int count = matchPaused == 1 ? limited != 0 ? 2 : 5 : 8;
                    listEntries = new int[count];
                    for (int item = 0; item < count; item++) {
                        listEntries[item] = 152 + item + (limited != 0 ? 3 : 0);
                    }
                    int top = 140 - count * 24 / 2 + 2;
                    drawOutlineBox(9, top, 217, count * 24 + 5, 4, 7104883);
                    drawFilledBox(9, top, 215, count * 24 + 5, 4, 16777215, true);
                    int cursorFrames = Puck.menuHud.sprite.getSequenceLength(16);
                    for (int row = 0; row < count; row++) {
                        int rowY = top + 11 + row * 24;
                        if (row == selectedRow) {
                            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % cursorFrames, 17, rowY, 0, 0);
                        } else {
                            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 15, 0, 17, rowY, 0, 0);
                        }
                        // The first rows are on/off toggles
                        if (row < (limited != 0 ? 1 : 4)) {
                            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 12, 0, 137, rowY + 2 - 0, 0, 0);
                            if (row == selectedRow) {
                                GameCanvas.drawSideArrows(173, rowY + 3, 38, 1, 0);
                            }
                        }
                        rowY += 8;
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[listEntries[row]], 20, rowY - 0 + 0, 1, 17,
                                row == selectedRow ? 1 : 4);
                        if (row < (limited != 0 ? 1 : 4)) {
                            int enabled = row == 0 && (limited != 0 ? GameCanvas.soundEnabled : GameCanvas.optVibration)
                                    || row == 1 && GameCanvas.optBacklight || row == 2 && GameCanvas.optHints
                                    || row == 3 && GameCanvas.soundEnabled ? 1 : 0;
                            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[304 + (enabled != 0 ? 0 : 1)], 173, rowY - -1 - 0,
                                    1, 18, 4);
                        }
                    }
                    if (selectedRow <= 3 && limited == 0 || selectedRow == 0 && limited == 1) {
                        drawHeader(GameCanvas.texts[33], true, false);
                    } else {
                        drawHeader(GameCanvas.texts[33], true, true);
                    }
                    updateState();
                    return;
                }
            case 121:
                if (redrawPending == 1) {
                    drawFrame(matchPaused == 0, matchPaused == 1);
                    redrawPending = 0;
                }
                if (matchPaused == 0) {
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                }
                drawMessage(GameCanvas.texts[402], 155);
                drawHeader(GameCanvas.texts[156], true, false);
                updateState();
                return;
            case 122:
                updateState();
                return;
            case 123:
                {
                    drawFrame(true, false);
                    drawBackground();
                    int typeOffset = 0;
                    switch (GameCanvas.competitionType) {
                        case 0:
                            typeOffset = GameCanvas.competitionType;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            typeOffset = GameCanvas.competitionType - 1;
                            break;
                        case 5:
                            typeOffset = GameCanvas.competitionType - 1 + GameCanvas.leagueIndex;
                            break;
                        case 6:
                        case 7:
                            typeOffset = GameCanvas.competitionType - 1 + 4;
                            break;
                        default:
                            break;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    drawOutlineBox(5, 74, 223, menuIndex != 1 && drawCounter != 1 ? 172 : 170, 4, 7104883);
                    drawFilledBox(5, 74, 223, menuIndex != 1 && drawCounter != 1 ? 172 : 170, 4, 13816534, true);
                    if (menuIndex != 1 && drawCounter != 1) {
                        panelStep = 0;
                        drawText(GameCanvas.texts[357 + stateParam], 120, 80, GameCanvas.fontHeights[2], 1, 3, 4, -1, false,
                                false);
                        panelStep = 1;
                    } else {
                        drawText(GameCanvas.texts[357 + stateParam + typeOffset],
                                5 + (menuIndex != 1 && drawCounter != 1 ? 5 : 14), 80, GameCanvas.fontHeights[2], 1, 1, 4,
                                -1, false, false);
                    }
                    if (GameCanvas.isKeyPressed(8448)) {
                        setScreen(menuIndex != 1 && drawCounter != 1 ? 122 : 102);
                    } else if (GameCanvas.isKeyPressed(4096)) {
                        setScreen(pendingState);
                    }
                    drawHeader(GameCanvas.texts[355], true, true);
                    return;
                }
            case 124:
                if (promptState == 1) {
                    GameCanvas.drawPausedMatch();
                    drawFrame(true, true);
                } else {
                    if (redrawPending == 1 || Puck.menuHud.frame != 2) {
                        drawFrame(matchPaused == 0, matchPaused == 1);
                        GameCanvas.refreshSoftKeys();
                        redrawPending = 0;
                    }
                    if (matchPaused == 0) {
                        drawBackground();
                    }
                }
                listEntries = new int[]{289, 290};
                drawScrollList(GameCanvas.graphics, 38, 101, 2, selectedRow, listEntries, 0, false, false);
                drawHeader(GameCanvas.texts[250 + dialogState], false, true);
                updateState();
                return;
            case 125:
                {
                    int titleIndex = 0;
                    switch (trophyCursor) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            titleIndex = trophyCursor;
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            titleIndex = trophyCursor + 3;
                            break;
                        case 9:
                            titleIndex = trophyCursor - 4;
                            break;
                        default:
                            break;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    if (redrawPending == 1) {
                        drawFrame(true, false);
                        redrawPending = 0;
                    }
                    if (matchPaused == 0) {
                        drawBackground();
                    }
                    drawOutlineBox(10, 69, 216, 180, 4, 7104883);
                    drawFilledBox(10, 69, 216, 183, 4, 13816534, true);
                    drawTitleBar(16, 229, GameCanvas.texts[titleIndex > 6 ? 544 + (titleIndex - 7) : 39 + titleIndex], 2, 4, 2,
                            true);
                    GameCanvas.drawSideArrows(121, 233, 72, 1, 0);
                    scrollTextY = 92;
                    // Each reward is stored as three bytes: locked flag, then a 16-bit team id
                    int locked = GameCanvas.trophyData[trophyCursor * 3] == 1 ? 0 : 1;
                    int team = GameCanvas.trophyData[trophyCursor * 3 + 1] & 0xff
                            | GameCanvas.trophyData[trophyCursor * 3 + 2] << 8 & 0xff00;
                    if (locked == 1) {
                        GameCanvas.graphics.setColor(16777215);
                        drawText(wrapText(GameCanvas.texts[306], 204), 120, 79, 10, 1, 2, 5, -1);
                    } else {
                        GameCanvas.selectTeam(0, team, 0);
                        String caption = new StringBuffer().append(GameCanvas.teamNames[0]).append(" ").append(GameCanvas.texts[165])
                                .toString();
                        GameCanvas.drawFlag(GameCanvas.graphics, team, 109, 79);
                        GameCanvas.drawString(GameCanvas.graphics, caption, 120, 97, 1, 2, 5);
                    }
                    GameCanvas.drawReward(digitOrder[trophyCursor], locked);
                    if (GameCanvas.isKeyPressed(64) || GameCanvas.isKeyPressed(4)) {
                        trophyCursor = adjustIndexWrap(64, 4, trophyCursor, 10, true);
                    }
                    drawHeader(GameCanvas.texts[157], true, false);
                    updateState();
                    return;
                }
            case 126:
                if (redrawPending == 1) {
                    drawFrame(true, false);
                    redrawPending = 0;
                }
                hintTextId = -1;
                drawBackground();
                if (GameCanvas.infoPage > 0 && (GameCanvas.roundNumber > 0 || GameCanvas.secondLeg)) {
                    GameCanvas.drawPlayerStats();
                } else if (GameCanvas.roundNumber >= 3 && GameCanvas.competitionMode != 2 && gameState != 126
                        && (GameCanvas.competitionMode != 4 || GameCanvas.roundNumber >= 18)) {
                    GameCanvas.drawBracket();
                } else {
                    GameCanvas.drawStandings();
                }
                drawTextBox(new StringBuffer().append(GameCanvas.texts[14]).append(" ")
                        .append(hintTextId != -1 ? GameCanvas.texts[hintTextId] : "").toString(), 0, 286, 360,
                        GameCanvas.fontHeights[2] + 5, 4766212);
                drawHeader(GameCanvas.texts[6 + (GameCanvas.competitionType >= 3 && GameCanvas.competitionType <= 5 ? 1 : 0)], gameState == 114,
                        true);
                updateState();
                return;
            case 129:
                {
                    switch (menuCount) {
                        case 0:
                            listEntries = new int[]{39, 40, 41};
                            break;
                        case 1:
                            listEntries = new int[]{42, 43};
                            break;
                        case 9:
                            listEntries = new int[]{45, 46};
                            break;
                        default:
                            break;
                    }
                    if (redrawPending == 1) {
                        drawFrame(true, false);
                        if (matchPaused == 0) {
                            GameCanvas.graphics.setClip(0, 0, 360, 360);
                            drawBackground();
                        }
                        drawScrollList(GameCanvas.graphics, 32, 106, listEntries.length, selectedRow, listEntries, 0, false,
                                false);
                    }
                    drawHeader(GameCanvas.texts[28 + menuCount], true, true);
                    drawTextBox(GameCanvas.texts[15], 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
                    updateState();
                    return;
                }
            case 131:
                if (redrawPending == 1) {
                    drawFrame(matchPaused == 0, matchPaused == 1);
                    redrawPending = 0;
                }
                if (matchPaused == 0) {
                    drawBackground();
                }
                listEntries = new int[]{160, 161, 162};
                drawScrollList(GameCanvas.graphics, 32, 106, 3, selectedRow, listEntries, 0, false, false);
                drawHeader(GameCanvas.texts[32], true, true);
                updateState();
                selectedRow = adjustIndexWrap(1, 16, selectedRow, 3, true);
                return;
            case 132:
                {
                    // Translate the pressed key into the dialog's key code
                    int keyCode = 0;
                    if (GameCanvas.isKeyPressed(8448)) {
                        keyCode = 25;
                    } else if (GameCanvas.isKeyPressed(1)) {
                        keyCode = 21;
                    } else if (GameCanvas.isKeyPressed(16)) {
                        keyCode = 32;
                    } else if (GameCanvas.isKeyPressed(64)) {
                        keyCode = 23;
                    } else if (GameCanvas.isKeyPressed(4)) {
                        keyCode = 24;
                    } else if (GameCanvas.isKeyPressed(4096)) {
                        keyCode = 26;
                    }
                    if (InputDialog.handleKey(keyCode)) {
                        setScreen(101);
                        try {
                            releaseCachedImage();
                            System.gc();
                        } catch (Exception ignored) {}
                    }
                    InputDialog.paint(GameCanvas.graphics);
                    return;
                }
            case 133:
                return;
            case 134:
                if (redrawPending == 1) {
                    drawFrame(true, false);
                    if (matchPaused == 0) {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    drawOutlineBox(15, 87, 210, 177, 4, 7170676);
                    drawFilledBox(15, 87, 210, 177, 4, 13816534, true);
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[107 + selectedRow], 120, 116, 1, 2, 5);
                    int[] descriptionOffsets = {0, 1, 2, 2, 0, 0, 2, 4, 0, 0, 2, 0, 2, 5};
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[93 + descriptionOffsets[selectedRow]], 120, 136, 2, 2, 5);
                    GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[79 + selectedRow], 120, 175, 2, 2, 5);
                    char[] grades = {'S', 'A', 'B', 'C', 'D'};
                    int stat = GameCanvas.drillData[12 * selectedRow + 8];
                    GameCanvas.drawString(GameCanvas.graphics, new StringBuffer().append(GameCanvas.texts[181]).append(": ")
                            .append(stat).toString(), 25, 247, 1, 1, 5);
                    int grade = GameCanvas.drillGrades[selectedRow];
                    GameCanvas.drawString(GameCanvas.graphics,
                            new StringBuffer().append(GameCanvas.texts[294]).append(": ")
                            .append(grade != 5 ? new StringBuffer().append(grades[grade]).append("").toString()
                                    : GameCanvas.texts[568])
                            .toString(), 220, 247, 1, 4, 5);
                    redrawPending = 0;
                }
                drawTitleBar(17, 43, GameCanvas.texts[56 + selectedRow], 1, 4, 2, true);
                GameCanvas.drawSideArrows(120, 43 + GameCanvas.fontHeights[2] / 2 - 0, 68, 1, 0);
                drawTextBox(new StringBuffer().append(GameCanvas.texts[19]).append(" - ").append(GameCanvas.texts[14]).toString(),
                        0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
                drawHeader(GameCanvas.texts[52], true, true);
                updateState();
                return;
            case 135:
                {
                    if (redrawPending == 1) {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        drawFrame(true, false);
                        if (matchPaused == 0) {
                            drawBackground();
                        }
                        Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 0, 0, 6, 29, 0, 0);
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[79 + GameCanvas.drillIndex], 9, 37, 1, 1, 5);
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[107 + GameCanvas.drillIndex], 21, 50, 2, 1, 5);
                        int statIndex = 12 * GameCanvas.drillIndex + 3;
                        GameCanvas.drawString(GameCanvas.graphics,
                                new StringBuffer().append(GameCanvas.texts[341]).append(" ").append(GameCanvas.drillData[statIndex++])
                                .append(":").append(GameCanvas.drillData[statIndex++]).toString(), 153, 65, 2, 4, 5);
                        int hour = GameCanvas.drillData[statIndex];
                        String hourText = hour < 10 ? new StringBuffer().append("0").append(hour).toString()
                                : new StringBuffer().append(hour).append("").toString();
                        GameCanvas.drawString(GameCanvas.graphics,
                                new StringBuffer().append(GameCanvas.texts[180]).append(" ").append(hourText).append(":00")
                                .toString(), 14, 65, 2, 1, 5);
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[184], 169, 40, 2, 1, 5);
                        Puck.menuHud.sprite.drawFrame(GameCanvas.graphics, 4 + GameCanvas.weather, 186, 50, 0);
                        GameCanvas.drawSmallFlag(GameCanvas.graphics, cursorPosition[0], 161, 72);
                        int homeTactic = GameCanvas.drillTactics[cursorPosition[0] * 2];
                        String homeTacticName = GameCanvas.tacticNames[homeTactic];
                        GameCanvas.drawString(GameCanvas.graphics, homeTacticName, 174, 72, 2, 1, 7);
                        for (int player = 0; player < 11; player++) {
                            GameCanvas.drawString(GameCanvas.graphics,
                                    new StringBuffer().append(GameCanvas.squadData[player * 14 + 13]).append("").toString(), 165,
                                    72 + (player + 1) * 9, 2, 2, 5);
                            int available = Match.home.units[player].status == 0 ? 1 : 0;
                            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[0][player], 174, 72 + (player + 1) * 9, 2, 1,
                                    available != 0 ? 5 : 7);
                        }
                        GameCanvas.drawSmallFlag(GameCanvas.graphics, cursorPosition[1], 161, 189);
                        int awayTactic = GameCanvas.drillTactics[cursorPosition[0] * 2 + 1];
                        String awayTacticName = GameCanvas.tacticNames[awayTactic];
                        GameCanvas.drawString(GameCanvas.graphics, awayTacticName, 174, 189, 2, 1, 7);
                        for (int player = 0; player < 11; player++) {
                            GameCanvas.drawString(GameCanvas.graphics,
                                    new StringBuffer().append(GameCanvas.squadData[294 + player * 14 + 13]).append("")
                                    .toString(), 165, 189 + (player + 1) * 9, 2, 2, 5);
                            int available = Match.away.units[player].status == 0 ? 1 : 0;
                            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[1][player], 174, 189 + (player + 1) * 9, 2,
                                    1, available != 0 ? 5 : 7);
                        }
                        redrawPending = 0;
                    }
                    if (Match.matchRunning) {
                        GameCanvas.graphics.setClip(25, 79, 112, 155);
                        GameCanvas.drawPitchPreview();
                    } else if (GameCanvas.previewStep == 0) {
                        GameCanvas.startPreview();
                        if (screenTicks % 30 == 0 && GameCanvas.drillIndex == 0) {
                            Match.kickOff(0);
                            GameCanvas.previewStep++;
                        }
                    } else {
                        GameCanvas.updatePreview(false);
                    }
                    // The challenge's story and objective scroll inside the lower panel
                    GameCanvas.graphics.setClip(14, 237, 142, 89);
                    Puck.menuHud.sprite.drawGroup(GameCanvas.graphics, 0, 6, 29, 0, 0, 0);
                    textWindowTop = 242;
                    int lineCount = drawText(wrapText(new StringBuffer().append("  ")
                            .append(GameCanvas.texts[121 + GameCanvas.drillIndex]).append("^")
                            .append(GameCanvas.texts[135 + GameCanvas.drillIndex]).toString(), 142), 14, scrollTextY, 10, 1, 1, 4, 6,
                            false, true);
                    scrollTextY--;
                    if (scrollTextY + lineCount * 10 < 232) {
                        scrollTextY = 303;
                    }
                    drawHeader(GameCanvas.texts[70], true, true);
                    updateState();
                    return;
                }
            case 136:
                if (redrawPending == 1) {
                    drawFrame(true, false);
                    if (matchPaused == 0) {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    char[] grades = {'S', 'A', 'B', 'C', 'D'};
                    drawOutlineBox(9, 116, 222, 98, 4, 7104883);
                    drawFilledBox(9, 116, 222, 98, 4, 13816534, true);
                    if (GameCanvas.ratingCount > 0) {
                        GameCanvas.drawString(GameCanvas.graphics, new StringBuffer().append(GameCanvas.texts[293]).append(" : ").toString(),
                                23, 124, 2, 1, 5);
                        int labelWidth = GameCanvas.stringWidth(new StringBuffer().append(GameCanvas.texts[293]).append(" : ")
                                .toString(), 1);
                        GameCanvas.drawString(GameCanvas.graphics, new StringBuffer().append(grades[GameCanvas.overallGrade]).append("")
                                .toString(), 23 + labelWidth, 124, 2, 1, 7);
                    }
                    drawText(GameCanvas.texts[GameCanvas.ratingCount > 0 ? 150 : 513], 120, 164, GameCanvas.fontHeights[1], 1, 2, 5,
                            -1, false, true);
                    if (GameCanvas.ratingCount > 0) {
                        GameCanvas.drawRatingDetails();
                    }
                }
                drawTextBox(GameCanvas.texts[14], 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
                drawHeader(GameCanvas.texts[GameCanvas.ratingCount > 0 ? 150 : 292], false, true);
                updateState();
                return;
            case 137:
                if (redrawPending == 1) {
                    drawFrame(true, false);
                    if (matchPaused == 0) {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    redrawPending = 0;
                }
                listEntries = new int[]{28, 29, 31};
                drawScrollList(GameCanvas.graphics, 32, 106, listEntries.length, selectedRow, listEntries, 0, false, false);
                drawTextBox(GameCanvas.texts[15], 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
                drawHeader(GameCanvas.texts[38], true, true);
                updateState();
                return;
            case 138:
                {
                    listEntries = new int[]{531, 532, 533, 534, 535};
                    if (redrawPending == 1) {
                        drawFrame(true, false);
                        if (matchPaused == 0) {
                            GameCanvas.graphics.setClip(0, 0, 360, 360);
                            drawBackground();
                        }
                        drawScrollList(GameCanvas.graphics, 32, 106, listEntries.length, selectedRow, listEntries, 0, false,
                                false);
                    }
                    drawHeader(GameCanvas.texts[43], true, true);
                    updateState();
                    break;
                }
            case 139:
                {
                    if (redrawPending == 1) {
                        drawFrame(true, false);
                        redrawPending = 0;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                    listEntries = new int[]{289, 290};
                    drawScrollList(GameCanvas.graphics, 38, 101, 2, selectedRow, listEntries, 0, false, false);
                    drawHeader(GameCanvas.texts[537], false, true);
                    drawOutlineBox(10, 164, 220, 102, 4, 7104883);
                    drawFilledBox(10, 164, 220, 102, 4, 13816534, true);
                    drawText(wrapText(GameCanvas.texts[536], 200), 120, 200, GameCanvas.lineSpacing, 1, 2, 4, -1);
                    updateState();
                    return;
                }
            case 140:
                {
                    if (redrawPending != 0) {
                        drawFrame(true, false);
                        redrawPending = 0;
                    }
                    if (matchPaused == 0) {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    drawOutlineBox(9, 66, 217, GameCanvas.languageCount * 24 + 5, 4, 7104883);
                    drawFilledBox(9, 66, 215, GameCanvas.languageCount * 24 + 5, 4, 16777215, true);
                    int cursorFrames = Puck.menuHud.sprite.getSequenceLength(16);
                    for (int row = 0; row < GameCanvas.languageCount; row++) {
                        int cursorY = 77 + row * 24;
                        if (row == selectedRow) {
                            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 16, GameCanvas.frameCounter % cursorFrames, 17, cursorY, 0,
                                    0);
                        } else {
                            Puck.menuHud.sprite.drawClipped(GameCanvas.graphics, 15, 0, 17, cursorY, 0, 0);
                        }
                        int selectedRow = 79 + row * 24 + 6;
                        int nameIndex = row;
                        // With language set 2 the last entry skips one name
                        if (GameCanvas.languageVariant == 2 && row == GameCanvas.languageCount - 1) {
                            nameIndex++;
                        }
                        GameCanvas.drawString(GameCanvas.graphics, GameCanvas.fixedTexts[114 + nameIndex], 120, selectedRow, 2, 18,
                                row == ScreenRenderer.selectedRow ? 1 : 4);
                    }
                    drawHeader(GameCanvas.texts[159], true, true);
                    updateState();
                    return;
                }
            default:
                break;
        }
    }

    public static final void render() {
        if (gameState > 0 && gameState < 55) {
            updateScreen(gameState);
            screenTicks++;
            return;
        }
        if (gameState > 100 && gameState < 120) {
            paintScreen(gameState);
            screenTicks++;
            return;
        }
        if (gameState > 119 && gameState < 141) {
            drawMenuScreen(gameState);
            screenTicks++;
            return;
        }
        screenTicks++;
    }

  // Dark frame of a rounded menu panel; drawFilledBox paints the body over it
  public static final void drawOutlineBox(int x, int y, int width, int height, int corner, int rgb) {
    Graphics g = GameCanvas.graphics;
    g.setClip(0, 0, 360, 360);
    g.setColor(rgb);
    g.fillRoundRect(x, y, width, height, corner * 2, corner * 2);
  }

  // Body of a rounded menu panel; top-level panels (bordered) get a frame-coloured edge
  public static final void drawFilledBox(int x, int y, int width, int height, int corner, int rgb, boolean bordered) {
    Graphics g = GameCanvas.graphics;
    g.setClip(0, 0, 360, 360);
    g.setColor(rgb);
    g.fillRoundRect(x, y, width, height, corner * 2, corner * 2);
    if (bordered) {
      g.setColor(7104883);
      g.drawRoundRect(x, y, width - 1, height - 1, corner * 2, corner * 2);
    }
  }

  // Menu of text ids, 24 px a row from (x, y): cursor frame 16 animates on the selected row, frame 15 marks
  // the others. A list longer than its rows (the main menu) shows them from menuOffset on. With repaint the
  // rows are drawn over the last frame's, which they cover as they stand.
  public static final void drawScrollList(Graphics g, int x, int y, int rows, int selected, int[] textIds, int first,
      boolean unused, boolean repaint) {
    int top = first + (rows < textIds.length ? menuOffset : 0);
    SpriteSheet cursor = Puck.menuHud.sprite;
    int frames = cursor.getSequenceLength(16);
    for (int row = 0; row < rows; row++) {
      int item = top + row;
      int rowY = y + row * 24;
      g.setClip(0, 0, 360, 360);
      if (item == selected) {
        cursor.drawClipped(g, 16, GameCanvas.frameCounter % frames, x - 13, rowY, 0, 0);
      } else {
        cursor.drawClipped(g, 15, 0, x - 13, rowY, 0, 0);
      }
      GameCanvas.drawString(g, GameCanvas.texts[textIds[item]], x, rowY + 8, 1, 17, item == selected ? 1 : 4);
    }
  }
}
