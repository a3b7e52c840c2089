import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.midlet.MIDlet;

public final class ScreenRenderer {
  public static int offsetX = -116;
  public static int offsetY = -34;
  public static int[] quadValues = new int[4];
  public static int[] workTable;
  public static Image bufferImage;
  public static int frameCount;
  public static int frameTime;
  public static int lastFrameTime;
  public static int[] bitMasks = {1024, 64, 128, 32};
  public static int viewWidth;
  public static int viewHeight;
  public static int viewLeft;
  public static int viewTop;
  public static Camera camera = new Camera();
  public static int initialRange = 260;
  public static int initialHeight = 18;
  public static int initialAngle = 62;
  public static int initialOffset = -488;
  public static int initialShift = 0;
  public static int initialTilt = 0;
  // The current values start as copies of the initial ones
  public static int currentOffset = initialOffset;
  public static float currentRange = initialRange;
  public static int currentAngle = initialAngle;
  public static int currentShift = initialShift;
  public static float currentHeight = initialHeight;
  public static int cameraMode;
  public static int cameraTimer;
  public static int cameraTarget;
  public static int cameraShake = 0;
  public static int cameraLockX;
  public static int cameraLockZ;
  public static Unit focusUnit;
  public static int focusX;
  public static int focusY;
  public static int focusZ;
  public static int aimX;
  public static int aimY;
  public static int aimZ;
  public static int sceneState;
  public static int sceneTimer;
  public static int scenePhase;
  public static float pulse = 0.0F;
  public static float pulseTimer = 0.0F;
  public static int pulsePhase = 0;
  public static int hudScale;
  public static int hudAlpha;
  public static int followDirection;
  public static int followTimer;
  public static float[] cameraVector = new float[3];
  public static FixedMath cameraDelta = new FixedMath();
  public static FixedMath cameraPan = new FixedMath();
  public static FixedMath cameraAngle = new FixedMath();
  public static float cameraZoom = 0.0F;
  public static float orbitBlend = 0.0F;
  public static int flipTimer = 0;
  public static int cameraYaw = 0;
  public static int cameraPitch = 0;
  public static FixedMath viewMatrix = new FixedMath();
  public static FixedMath worldMatrix = new FixedMath();
  public static int[] scratchMatrix;
  public static Controller activeController;
  public static int activeIndex;
  public static FixedMath tmpMatrix4x4A;
  public static FixedMath tmpMatrix4x4B;
  public static FixedMath tmpMatrix4x4C;
  public static int[] slotIds;
  public static int slotCount;
  public static int slotCursor;
  public static int[] slotValues;
  public static int marginX;
  public static int marginY;
  public static int scrollX;
  public static int scrollY;
  public static int scrollSpeed;
  public static int scrollTarget;
  public static int scrollLimit;
  public static int scrollStep;
  public static int blinkTimer;
  public static int blinkState;
  public static int fadeLevel;
  public static int fadeDirection;
  public static int fadeTimer;
  // Quarter sine wave, one entry per degree, scaled by 256
  public static final int[] sinTable;
  public static int tanLimit;
  // Tangent per degree, scaled by 256
  public static final int[] tanTable;
  public static int angleIndex;
  public static short[][] shortTables;
  public static final short[] indexOrder;
  public static int resourceOffset;
  public static int resourceSize;
  public static int resourceCount;
  public static int resourceIndex;
  public static int loadStep;
  public static int loadTotal;
  public static int[] loadProgress;
  public static String resourceName;
  public static byte[] dataBuffer;
  public static byte[] spareBuffer;
  public static int gameState;
  public static int nextState;
  public static int previousState;
  public static int stateTimer;
  public static int stateFrame;
  public static int stateParam;
  public static int menuIndex;
  public static int menuCount;
  public static int menuOffset;
  public static Image titleImage;
  public static Image logoImage;
  public static Unit menuUnit;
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
  public static Image gaugeImage;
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
  public static int lineHeight;
  public static int charWidth;
  public static int textX;
  public static int textY;
  public static int selectedItem;
  public static int itemCount;
  public static int firstVisibleItem;
  public static int visibleItemCount;
  public static int pageCount;
  public static int pageIndex;
  public static int[] cursorPosition;
  public static int pressedKey;
  public static int cellWidth;
  public static int cellHeight;
  public static int panelWidth;
  public static int panelHeight;
  public static int panelTop;
  public static StringBuffer textBuffer;
  public static int textIndex;
  public static byte[] saveData;
  public static byte[] loadedData;
  public static byte[] volumeLevels;
  public static byte[] defaultVolumeLevels;
  public static byte[] optionBytes;
  public static byte[] scoreBytes;
  public static int soundState;
  public static int musicState;
  public static int vibrationState;
  public static int languageIndex;
  public static String statusText;
  public static int currentTrack;
  public static int trackLength;
  public static int trackPosition;
  public static int loopCount;
  public static int volume;
  public static int pendingTrack;
  public static int soundTimer;
  public static int soundId;
  public static int soundPriority;
  public static final String midletVersion;
  public static int scoreTotal;
  public static int scoreBase;
  public static int levelNumber;
  public static int levelScore;
  public static int levelTime;
  public static int timeLimit;
  public static int kills;
  public static int shots;
  public static int hits;
  public static int ammo;
  public static int bonus;
  public static int lives;
  public static int continues;
  public static int[][] statTable;
  public static int[][] bestStatTable;
  public static int statRow;
  public static int statColumn;
  public static int statValue;
  public static int statLimit;
  public static int statCount;
  public static final byte[] digitOrder;
  public static int inputCode;
  public static int inputLength;
  public static int inputCursor;
  public static int inputLimit;
  public static int promptLines;
  public static int promptDelay;
  public static int promptRepeat;
  public static String[] promptText;
  public static int promptTimer;
  public static int promptState;
  public static int dialogState;
  public static int dialogTimer;
  public static int dialogChoice;
  public static int listOffset;
  public static int[] listEntries;
  public static int listSize;
  public static int listCursor;
  public static final int[] stepValues;
  public static int layoutTop;
  public static final int layoutMiddle;
  public static final int layoutBottom;
  public static int effectTimer;
  public static int effectSpeed;
  public static int effectX;
  public static int effectY;
  public static int effectWidth;
  public static int effectHeight;
  public static int effectType;
  public static Panel activePanel;
  public static int panelState;
  public static int panelStep;
  public static int[] panelValues;
  public static final int[] shortIdSet;
  public static final int[] mediumIdSet;
  public static final int[] longIdSet;
  private static int idSetCursor;
  public static final int[] fullIndices;
  public static final int[] fullCodes;
  public static final int[] reducedIndices;
  public static final int[] reducedCodes;
  public static final int[] selectionCodes;
  public static final int[][][] animationScripts;
  public static final int[][][] animationOffsets;
  // Rotations as quaternions in 16.16 fixed point
  public static final int[][][] animationRotations;
  public static int animationCount;

  static {
    new FixedMath();
    scratchMatrix = new int[12];
    activeIndex = -1;
    tmpMatrix4x4A = new FixedMath();
    tmpMatrix4x4B = new FixedMath();
    tmpMatrix4x4C = new FixedMath();
    slotIds = new int[8];
    slotCount = 0;
    slotCursor = 0;
    slotValues = new int[8];
    marginX = 20;
    marginY = -60;
    scrollX = 0;
    scrollY = 0;
    scrollSpeed = 0;
    scrollTarget = 0;
    scrollLimit = 0;
    blinkTimer = 0;
    blinkState = 0;
    fadeLevel = 0;
    fadeDirection = 1;
    fadeTimer = 0;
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
    loadProgress = new int[4];
    dataBuffer = null;
    spareBuffer = null;
    nextState = 101;
    menuOffset = 0;
    drawOffsetX = 0;
    drawScale = 1;
    drawCounter = 0;
    redrawAll = false;
    pendingState = 101;
    lineHeight = 11;
    charWidth = 9;
    selectedItem = -1;
    pageCount = 1;
    pageIndex = 0;
    cursorPosition = new int[2];
    pressedKey = -1;
    cellWidth = 12;
    cellHeight = 12;
    panelWidth = 132;
    textBuffer = new StringBuffer();
    textIndex = -1;
    volumeLevels = new byte[]{3, 3};
    defaultVolumeLevels = new byte[]{3, 3};
    optionBytes = new byte[6];
    soundState = 0;
    musicState = 0;
    vibrationState = 0;
    languageIndex = 0;
    currentTrack = -1;
    loopCount = 0;
    soundTimer = 0;
    soundPriority = 0;
    midletVersion = ((MIDlet) GloftRF83.instance).getAppProperty("MIDlet-Version");
    scoreTotal = 0;
    scoreBase = 234;
    levelNumber = 1;
    levelScore = 0;
    levelTime = 0;
    timeLimit = 75;
    kills = 0;
    shots = 0;
    hits = 0;
    ammo = 40;
    bonus = 0;
    lives = 7;
    continues = 0;
    short[] levels = {176, 176, 135, 133, 132, 131, 130, 128};
    statTable = new int[3][6];
    bestStatTable = new int[3][6];
    statRow = 0;
    statColumn = 0;
    statValue = 0;
    statLimit = 5;
    digitOrder = new byte[]{4, 1, 2, 3, 5, 6, 9, 7, 8, 0};
    inputCode = 0;
    inputLength = 0;
    inputCursor = 0;
    promptLines = 2;
    promptDelay = 5;
    promptRepeat = 5;
    promptText = new String[2];
    promptTimer = 0;
    promptState = 0;
    dialogState = 0;
    dialogTimer = 0;
    dialogChoice = 0;
    Font.getFont(64, 0, 8);
    listOffset = 0;
    listSize = 0;
    stepValues = new int[]{60, 65, 70, 75, 80, 85, 90, 95};
    layoutTop = 108;
    layoutMiddle = layoutTop + 45 - 13;
    layoutBottom = layoutMiddle + 26;
    effectTimer = 0;
    effectSpeed = 1;
    effectX = 0;
    effectY = 0;
    effectWidth = 0;
    effectHeight = 0;
    activePanel = null;
    panelState = 0;
    panelStep = 1;
    panelValues = new int[12];
    shortIdSet = new int[]{245, 250, 251};
    mediumIdSet = new int[]{245, 249, 250, 251};
    longIdSet = new int[]{245, 246, 247, 248, 249, 250, 251};
    idSetCursor = 0;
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
    animationCount = 4;
  }

  public static final Image loadImage(String s, int i) throws IOException {
    byte abyte0[] = new byte[i];
    ResourceReader reader;
    (reader = new ResourceReader(s)).readFully(abyte0);
    reader.close();
    return Image.createImage(abyte0, 0, i);
  }

  public static final Object3D[] loadObject3D(String s, int i) throws IOException {
    byte abyte0[] = new byte[i];
    ResourceReader reader;
    (reader = new ResourceReader(s)).readFully(abyte0);
    reader.close();
    return Loader.load(abyte0, 0);
  }

  public static final int debugReadData(String s, byte abyte0[]) {
    ResourceReader reader = new ResourceReader(s);
    try {
      int i = reader.read(abyte0);
      reader.close();
      return i;
    } catch (Exception exception) {
      return -1;
    }
  }

  // Reads a little-endian 32-bit value
  public static final int readInteger(ResourceReader reader)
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
  public static final int fromBytes(ResourceReader reader)
      throws Exception {
    int byte0 = reader.readByte();
    int byte1 = reader.readByte();
    int i = byte0 & 0xff;
    i |= (byte1 & 0xff) << 8;
    return i;
  }

}
