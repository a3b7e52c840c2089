import javax.microedition.lcdui.Image;

public final class Screens {
  public static int[] valueTable;

  public static int state;

  public static int subState;

  public static int originX = 62;

  public static int originY = -488;

  public static int shiftX = 0;

  public static int shiftY = 0;

  public static int level;

  public static String scrollText;

  public static int currentScreen;

  public static Image bgImage;

  public static int tickCounter;

  public static int highlightIndex;

  public static int activeIndex;

  public static byte[] cellKinds;

  public static byte[] captureLog;

  public static byte[] captureCount;

  public static byte[] reserveLog;

  public static byte[] slotOrder;

  public static int savedTick;

  public static int practiceFlag;

  public static int menuType;

  public static int[] scoreTable;

  public static final void swapPieces(int side, int slotA, int slotB) {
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
        byte tmp = Game.cellData[bufA + k];
        Game.cellData[bufA + k] = Game.cellData[bufB + k];
        Game.cellData[bufB + k] = tmp;
      }

      String name = Game.slotNames[side][slotA];
      Game.slotNames[side][slotA] = Game.slotNames[side][slotB];
      Game.slotNames[side][slotB] = name;
      byte posA = -1;
      byte posB = -1;
      if (Game.sceneId != 6 || practiceFlag == 1) {
        for (byte pos = 0; pos < 21; pos++) {
          if (slotOrder[side * 21 + pos] == slotA) {
            posA = pos;
          }

          if (slotOrder[side * 21 + pos] == slotB) {
            posB = pos;
          }
        }

        byte order = slotOrder[side * 21 + posA];
        slotOrder[side * 21 + posA] = slotOrder[side * 21 + posB];
        slotOrder[side * 21 + posB] = order;
      }

      unit.progress = 0;
      unit.restart(Game.slotCount);
      int firstStat = Game.slotStats[side * 21 + slotA][0];
      Game.slotStats[side * 21 + slotA][0] = Game.slotStats[side * 21 + slotB][0];
      Game.slotStats[side * 21 + slotB][0] = firstStat;
      int fourthStat = Game.slotStats[side * 21 + slotA][3];
      Game.slotStats[side * 21 + slotA][3] = Game.slotStats[side * 21 + slotB][3];
      Game.slotStats[side * 21 + slotB][3] = fourthStat;
    }

    unit.pathLen = Game.slotCount - 1;
    unit.updateTurn(Game.slotCount);
  }

  public static final void drawStatComparison(byte[] stats, int ownBase, boolean alternate) {
    drawFilledBox(147, 142, 84, 120, 4, 15394538, false);
    Object none = null;
    byte[] offsets = Game.statOffsets;
    int spare = 0;
    int[] labelIds = new int[] {
      226 + (alternate ? 2 : 0), 227, 225 + (alternate ? 0 : 4), 224, 231, 230
    };
    int otherBase = ownBase;
    if (highlightIndex != -1) {
      otherBase = 0 + cellKinds[highlightIndex] % 42 * 14;
    }

    for (int row = 0; row < 6; row++) {
      Game.drawText(Game.gfx, Game.strings[labelIds[row]], 191, 144 + row * 20, 2, 2, 4);
      if (highlightIndex == -1) {
        Game.drawText(Game.gfx, "" + scoreTable[7 - stats[offsets[row] + otherBase]], 148, 156 + row * 20 - 2, 2, 1, 4);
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

      Game.drawText(Game.gfx, "" + scoreTable[7 - stats[offsets[row] + otherBase]], 148, 156 + row * 20 - 2, 2, 1, otherColor);
      Game.drawText(Game.gfx, "" + scoreTable[7 - stats[offsets[row] + ownBase]], 234, 156 + row * 20 - 2, 2, 4, ownColor);
      drawRatioBar(171, 156 + row * 20, 3 + stats[offsets[row] + ownBase], 3 + stats[offsets[row] + otherBase]);
    }
  }

  private static void drawCountBar(int x, int y, int style, int count) {
    int baseColor = style == 0 ? 255 : 16776960;
    int colorStep = style == 0 ? 6144 : -6144;
    Game.gfx.setClip(x - 1, y - 1, 4 * 10 + 3, 6);

    for (int cell = 0; cell < 10; cell++) {
      if (cell < count) {
        Game.gfx.setColor(baseColor + cell * colorStep);
        Game.gfx.fillRect(x + cell * 4, y, 4, 4);
      }

      Game.gfx.setColor(0);
      Game.gfx.drawLine(x + cell * 4, y, x + cell * 4, y + 4 - 1);
    }

    Game.gfx.setColor(0);
    Game.gfx.drawLine(x + 41 - 1, y - 1, x + 41 - 1, y + 4);
    Game.gfx.drawRect(x, y - 1, 4 * 10, 5);
    Game.gfx.setClip(0, 0, 360, 360);
  }

  private static void drawRatioBar(int x, int y, int own, int other) {
    int split = own * 41 / (own + other);
    Game.gfx.setClip(x - 1, y - 1, 4 * 10 + 3, 6);
    Game.gfx.setColor(16711680);
    Game.gfx.fillRect(x, y, split, 4);
    Game.gfx.setColor(65280);
    Game.gfx.fillRect(x + split, y, 41 - split, 4);
    Game.gfx.setColor(0);
    Game.gfx.drawLine(x + split, y - 1, x + split, y + 4);
    Game.gfx.drawRect(x, y - 1, 4 * 10, 5);
    Game.gfx.setClip(0, 0, 360, 360);
  }

  public static final void movePiece(int side, int from, int to) {
    if (from == to || from >= 11 && to >= 11) {
      return;
    }

    if (from > to) {
      int tmp = from;
      from = to;
      to = tmp;
    }

    int base = 21 * side;
    int spare = 0;
    if (to >= 11 && (captureCount[side] == 0 || cellKinds[base + to] >= 42 || Match.sides[side].units[from].blocked != 0)) {
      return;
    }

    if (from * to % 11 == 0 && (from + 11) * (to + 11) % 121 != 0) {
      return;
    }

    if (side != 1 && practiceFlag != 1) {
      swapPieces(side, from, to);
      return;
    }

    if (side != 1 && to < 11) {
      byte kindFrom = cellKinds[from];
      byte kindTo = cellKinds[to];
      swapPieces(0, from, to);
      if (kindFrom >= 11) {
        cellKinds[kindFrom] = (byte) to;
        cellKinds[to] = kindFrom;
        cellKinds[from] = kindTo >= 11 ? kindTo : (byte) from;
      }

      if (kindTo >= 11) {
        cellKinds[kindTo] = (byte) from;
        cellKinds[from] = kindTo;
        cellKinds[to] = kindFrom >= 11 ? kindFrom : (byte) to;
      }

      Match.leftSide.units[from].loadState();
      Match.leftSide.units[to].loadState();
      return;
    }

    byte freeCount = 0;
    for (int k = 0; k < 10; k++) {
      if (cellKinds[base + 11 + k] < 11 || cellKinds[base + 11 + k] >= 42) {
        freeCount++;
      }

      if (freeCount > 2) {
        break;
      }
    }

    if (freeCount > 2 && cellKinds[base + from] < 11 && cellKinds[base + to] > 10) {
      return;
    }

    byte linked;
    if ((linked = cellKinds[base + from]) > 10 && linked != to) {
      cellKinds[base + from] = cellKinds[base + linked];
      cellKinds[base + linked] = linked;
    }

    if (linked != to && cellKinds[base + to] < 11) {
      swapPieces(side, cellKinds[base + from], cellKinds[base + to]);
    } else {
      byte kind = cellKinds[base + from];
      cellKinds[base + from] = cellKinds[base + to];
      cellKinds[base + to] = kind;
    }

    activeIndex = side;
  }

  public static final void gatherPieces(int side) {
    int remaining = captureCount[side];
    int base = 21 * side;
    int slot = 0;

    for (int k = 0; k < 10; k++) {
      if (cellKinds[base + 11 + k] < 11) {
        reserveLog[3 * side + 3 - captureCount[side]] = cellKinds[base + 11 + k];
        captureLog[6 * side + 6 - captureCount[side]] = cellKinds[base + 11 + k];
        captureCount[side]--;
        cellKinds[base + 11 + k] = (byte) (53 + k);
        continue;
      }

      if (cellKinds[base + 11 + k] >= 42) {
        continue;
      }

      cellKinds[base + 11 + k] = (byte) (11 + k);
    }

    for (int k = 0; k < 11; k++) {
      slot = k;
      if (cellKinds[base + slot] > 10) {
        captureLog[6 * side + 3 - remaining] = cellKinds[base + slot];
        remaining--;
      }

      cellKinds[base + slot] = (byte) k;
    }
  }

  public static int scrollY;

  public static int listMode;

  public static int rowCount;

  public static int rowY;

  public static final void drawMoveList() {
    Game.gfx.setClip(0, 0, 360, 360);
    drawBox(6, 55, 223, 159, 4, 7104883);
    drawFilledBox(6, 85, 223, 129, 4, 13816534, true);
    String title;
    if (Game.gameType == 1) {
      int spare = 0;
      int offset;
      if (currentScreen == 115 && (Game.screenMode != 3 || !Game.playMode)) {
        offset = 4;
      } else {
        offset = 3;
      }

      if (listMode == 0) {
        title = Game.strings[261];
      } else {
        title = Game.strings[262 + Game.playerIndex - offset];
      }
    } else {
      title = Game.strings[29];
    }

    drawTitle(17, 64, title, 1, 1, 2, false);
    rowCount = 0;

    while (rowCount < Game.slotCapacity >> 1 && Game.slotIds[rowCount * 4] != -1) {
      rowCount++;
    }

    rowY = scrollY;

    for (int row = 0; row < rowCount; row++) {
      if (row % 2 == 0 && listMode == 0 && Game.gameType == 1) {
        rowY += 32;
        if (rowY > 80 + Game.layout[2] && rowY < 199 - Game.layout[2]) {
          Game.drawText(Game.gfx, Game.strings[260] + " " + (char) (65 + (row >> 1)), 38, rowY + 3, 2, 1, 4);
        }

        rowY += 4;
      }

      rowY += 23;
      if (rowY > 92 && rowY < 199) {
        int flip = 0;
        if (Game.screenMode == 3) {
          if (currentScreen == 115) {
            flip = Game.playMode && Game.playerIndex >= 3 || Game.playerIndex == 1 && !Game.playMode || Game.playerIndex == 2 || Game.playerIndex == 7 ? 0 : 1;
          } else {
            flip = Game.playMode && Game.playerIndex < 6 ? 1 : 0;
          }
        }

        if (Game.slotIds[row * 4 + flip] != blankCodes[0] || tickCounter % 10 < 5) {
          Game.drawIcon(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + flip]], 38, rowY + 2);
          Game.drawIconOutline(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + flip]], 38, rowY + 2);
        }

        Game.drawText(Game.gfx, Game.itemNames[Game.iconIds[Game.slotIds[row * 4 + flip]]], 66, rowY + 3, 2, 1, 4);
        if (Game.slotIds[row * 4 + (1 - flip)] != blankCodes[0] || tickCounter % 10 < 5) {
          Game.drawIcon(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + (1 - flip)]], 181, rowY + 2);
          Game.drawIconOutline(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + (1 - flip)]], 181, rowY + 2);
        }

        Game.drawText(Game.gfx, Game.itemNames[Game.iconIds[Game.slotIds[row * 4 + (1 - flip)]]], 174, rowY + 3, 2, 4, 4);
        if (currentScreen == 115) {
          Game.drawText(Game.gfx, "" + Game.slotIds[row * 4 + 2 + flip] + Game.strings[503] + Game.slotIds[row * 4 + 3 - flip], 121, rowY + 3, 2, 2, 4);
        } else {
          Game.drawText(Game.gfx, Game.strings[504], 120, rowY + 3, 2, 2, 4);
        }
      }
    }

    if (--scrollY + rowCount * (listMode == 0 && Game.gameType == 1 ? 3 : 2) * 26 / 2 < 56) {
      scrollY = 191;
    }
  }

  public static final void drawHistoryList() {
    short pendingIcon = -1;
    Game.gfx.setClip(0, 0, 360, 360);
    drawBox(6, 55, 223, 159, 4, 7104883);
    drawFilledBox(6, 85, 223, 129, 4, 13816534, true);
    if (Game.gameType == 4) {
      int spare = 0;
      int offset;
      if (currentScreen == 115 && (Game.screenMode != 3 || !Game.playMode)) {
        offset = 4;
      } else {
        offset = 3;
      }

      if (listMode == 0) {
        drawTitle(17, 64, Game.strings[261], 1, 1, 2, false);
      } else {
        drawTitle(17, 64, Game.strings[262 + Game.playerIndex - 15 - offset], 1, 1, 2, false);
      }
    }

    rowCount = 0;
    if (Game.playerIndex <= 14) {
      rowCount = 28;
    } else if (Game.playerIndex <= 18) {
      rowCount = 8;
    } else {
      while (rowCount < 4 && Game.slotIds[rowCount * 4] != -1) {
        rowCount++;
      }
    }

    rowY = scrollY;

    for (int row = 0; row < rowCount; row++) {
      if (row % (Game.playerIndex > 14 ? 2 : 4) == 0 && listMode == 0 && (Game.gameType == 1 || Game.gameType == 4)) {
        rowY += 32;
        if (rowY > 80 + Game.layout[2] && rowY < 199 - Game.layout[2]) {
          Game.drawText(Game.gfx, Game.strings[260] + " " + (char) (65 + (row >> (Game.playerIndex > 14 ? 1 : 2))), 38, rowY + 3, 2, 1, 4);
        }

        rowY += 4;
      }

      rowY += 23;
      if (rowY > 92 && rowY < 199) {
        int flip = 0;
        if (Game.iconIds[Game.slotIds[row * 4 + 1]] == -1 || Game.iconIds[Game.slotIds[row * 4 + 0]] == -1) {
          pendingIcon = Game.iconIds[Game.slotIds[row * 4 + 1]] == -1 ? Game.iconIds[Game.slotIds[row * 4 + 0]] : Game.iconIds[Game.slotIds[row * 4 + 1]];
        }

        if (row % 4 == 3 && pendingIcon != -1 && Game.playerIndex < 15) {
          if (Game.slotIds[row * 4 + 1] != blankCodes[0] && Game.slotIds[row * 4 + 0] != blankCodes[0] || tickCounter % 10 < 5) {
            Game.drawIcon(Game.gfx, pendingIcon, 38, rowY + 2);
            Game.drawIconOutline(Game.gfx, pendingIcon, 38, rowY + 2);
          }

          Game.drawText(Game.gfx, Game.strings[529], 66, rowY + 3, 2, 1, 4);
          pendingIcon = -1;
        } else {
          if (Game.slotIds[row * 4 + 0] != blankCodes[0] || tickCounter % 10 < 5) {
            Game.drawIcon(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + 0]], 38, rowY + 2);
            Game.drawIconOutline(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + 0]], 38, rowY + 2);
          }

          Game.drawText(Game.gfx, Game.itemNames[Game.iconIds[Game.slotIds[row * 4 + 0]]], 66, rowY + 3, 2, 1, 4);
          if (Game.slotIds[row * 4 + 1] != blankCodes[0] || tickCounter % 10 < 5) {
            Game.drawIcon(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + 1]], 181, rowY + 2);
            Game.drawIconOutline(Game.gfx, Game.iconIds[Game.slotIds[row * 4 + 1]], 181, rowY + 2);
          }

          Game.drawText(Game.gfx, Game.itemNames[Game.iconIds[Game.slotIds[row * 4 + 1]]], 174, rowY + 3, 2, 4, 4);
          if (currentScreen == 115) {
            Game.drawText(Game.gfx, "" + Game.slotIds[row * 4 + 2 + flip] + Game.strings[503] + Game.slotIds[row * 4 + 3 - flip], 120, rowY + 3, 2, 2, 4);
          } else {
            Game.drawText(Game.gfx, Game.strings[504], 120, rowY + 3, 2, 2, 4);
          }
        }
      }
    }

    if (--scrollY + rowCount * (listMode == 0 && Game.gameType == 4 ? 3 : 2) * 26 / 2 < (Game.playerIndex > 14 ? 80 : 300)) {
      scrollY = 161;
    }
  }

  public static String labelText;

  public static int labelKind;

  public static final void updateLabel() {
    int index;
    if ((index = Match.leftSide.column + Match.rightSide.column - 1) > 99) {
      index = 99;
    }

    String text;
    if (Game.playerSlots[index * 6] != Game.playerSlots[index * 6 + 2]) {
      if (Game.playerSlots[index * 6 + 2] == 0) {
        labelKind = 0;
        text = describeSlot(index, labelKind);
      } else {
        labelKind = 1;
        text = Game.slotNames[1][Game.playerSlots[index * 6 + 1]];
      }

      text = text + Game.strings[505];
    } else if (Game.playerSlots[index * 6] == 0) {
      labelKind = 0;
      text = describeSlot(index, labelKind);
    } else {
      labelKind = 1;
      text = Game.slotNames[1][Game.playerSlots[index * 6 + 1]];
    }

    labelText = text + " " + Game.playerSlots[index * 6 + 3] + "'";
  }


  public static final String describeSlot(int index, int side) {
    for (int slot = 0; slot < (Game.gameType == 4 ? 21 : 21); slot++) {
      if (Game.playerSlots[index * 6 + 1] == Game.cellData[0 + slot * 14 + 8]) {
        return Game.slotNames[side][slot] + " ";
      }
    }

    return "";
  }

  public static int clipLeft;

  public static int clipRight;

  public static int clipWidth;

  public static int clipHeight;

  public static Image leftImage;

  public static Image imageLeft;

  public static final void drawOverlayImage(int x, int y, int which) {
    Game.gfx.setClip(x, y, clipWidth, clipHeight);
    if (which == 1) {
      if (leftImage != null) {
        Game.gfx.drawImage(leftImage, x, y, 0);
      }
    } else if (imageLeft != null) {
      Game.gfx.drawImage(imageLeft, x, y, 0);
    }
  }

  public static int log;

  public static final void drawFrame(boolean keepSelection, boolean withBackground) {
    Game.gfx.setClip(0, 0, 360, 360);
    if (!keepSelection && practiceFlag == 1 && menuType == 0) {
      Game.resetCursor();
      Game.clearSelection();
    }

    if (withBackground && bgImage != null) {
      Game.gfx.setClip(0, 0, 360, 360);

      for (int y = 0; y < 360; y += 2) {
        Game.gfx.drawImage(bgImage, 0, y, 0);
      }
    }
  }

  public static final void drawHeader(String title, boolean showRight, boolean showLeft) {
    drawPanel(0, 0);
    clearHeader();
    String trimmed;
    Game.prepareText(trimmed = title.trim(), 0);
    Game.drawText(Game.gfx, trimmed, 5, 5, 0, 1, 0);
    int frameShift = 0;
    if (currentScreen == 3 || currentScreen == 124 && practiceFlag == 1) {
      frameShift = 3;
    }

    if (showRight) {
      Hud.cornerBottomRight.sprite.drawFrame(Game.gfx, 8 + frameShift, 0, 0, 341, 0, 0);
      Game.drawText(Game.gfx, Game.strings[currentScreen == 114 ? 488 : 330], 213, 359, 1, 10, 3);
    }

    if (showLeft) {
      Hud.cornerBottomRight.sprite.drawFrame(Game.gfx, 6 + frameShift, 0, 0, 341, 0, 0);
      Game.drawText(Game.gfx, Game.strings[currentScreen == 120 ? 21 : 329], 27, 359, 1, 10, 3);
    }
  }

  public static final void drawPanel(int x, int y) {
    int panelState = 0;
    if (currentScreen == 3 || currentScreen == 124 && practiceFlag == 1) {
      panelState = 1;
    }

    Hud.cornerBottomRight.setState(panelState, false);
    Hud.cornerBottomRight.sprite.paint(Game.gfx, x, y, false, false, Hud.cornerBottomRight.cell, 0);
  }

  public static int textWidth;

  public static int angle;

  public static int[] blankCodes;

  public static final void drawScroller() {
    Game.gfx.setClip(0, 0, 360, 360);
    Game.gfx.setColor(0);
    Game.gfx.fillRect(0, 29, 360, 17);
    Game.gfx.setColor(Game.sceneId == 8 ? 16557572 : 1515606);
    Game.gfx.fillRect(0, 30, 360, 15);
    Game.gfx.setClip(0, 30, 360, 15);
    textWidth = Game.drawText(Game.gfx, scrollText, angle, 37, 2, 17, 1);
    angle -= 3;
    if (angle + textWidth < 0) {
      angle = 360;
      Game.dirty = true;
    }

    Game.gfx.setClip(0, 0, 360, 360);
  }

  public static final void drawLabelBox(String text, int x, int y, int width, int height) {
    clipLeft = x + 1;
    clipRight = x + width - 2;
    int frame = 12;
    if (width > 72) {
      if (width > 90) {
        frame = 14;
      } else {
        frame = 13;
      }
    }

    Hud.cornerBottomRight.sprite.drawFrame(Game.gfx, frame, 0, x, y + 2, 0, 0);
    Game.gfx.setClip(clipLeft, y, width + 3, height);
    log = 1;
    Game.inlineMode = 0;
    textWidth = Game.drawText(Game.gfx, text, angle, y + height / 2, 2, 17, 4);
    Game.inlineMode = 1;
    log = 0;
    angle -= 3;
    if (angle + textWidth < x) {
      angle = 360;
      Game.dirty = true;
    }

  }

  public static final void drawTextBox(String text, int x, int y, int width, int height, int bgColor) {
    Game.gfx.setClip(0, 0, 360, 360);
    clipLeft = x;
    clipRight = x + width - 2;
    Game.gfx.setColor(bgColor);
    Game.gfx.fillRect(x, y - 1, width, height + 2);
    y += 3;
    int textColor = bgColor == 4766212 ? 3 : 4;
    textWidth = Game.drawText(Game.gfx, text, savedTick, y + height / 4, 2, 17, textColor);
    savedTick -= 3;
    if (savedTick + textWidth < x) {
      savedTick = clipRight;
      Game.dirty = true;
    }
  }
}
