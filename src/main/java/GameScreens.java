public final class GameScreens {
    public static int[] slotCounts = new int[4];
    public static int[] valueTable;
    public static int[] keyMasks = {1024, 64, 128, 32};
    public static int tempValue;
    public static int tempMode;
    public static int layoutHeight = 260;
    public static int tempCount;
    public static int tempIndex;
    public static Actor focusedActor;
    public static int currentScreen;
    public static int infoTextOffset;
    public static int infoLayout;
    public static int subMenuType;
    private static int infoLayoutAlt;
    public static int returnScreen;
    public static int frameCount;
    public static int selectedIndex;
    public static int[] matchTeams;
    public static int scrollY;
    public static int hintTextIndex;
    public static int scrollClipY;
    public static final byte[] rewardIcons;
    public static int backgroundMode;
    public static int inGameMenu;
    public static int confirmTextOffset;
    public static int needsRedraw;
    public static int[] menuItems;
    public static int textWrapMode;
    private static int rewardIndex;

    public static final void drawMenuScreen(int screen) {
        switch (screen) {
            case 120:
                {
                    if (needsRedraw == 1) {
                        drawFrame(backgroundMode == 0, backgroundMode == 1);
                        Game.refreshSoftKeys();
                        needsRedraw = 0;
                    }
                    Game.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                    // Devices of type 2 and 6 offer only a reduced option list
                    int limited = Game.deviceType != 2 && Game.deviceType != 6 ? 0 : 1;
                    int count = backgroundMode == 1 ? limited != 0 ? 2 : 5 : 8;
                    menuItems = new int[count];
                    for (int item = 0; item < count; item++) {
                        menuItems[item] = 152 + item + (limited != 0 ? 3 : 0);
                    }
                    int top = 140 - count * 24 / 2 + 2;
                    fillPanel(9, top, 217, count * 24 + 5, 4, 7104883);
                    drawPanel(9, top, 215, count * 24 + 5, 4, 16777215, true);
                    int cursorFrames = Actor.menuCursor.sprite.getFrameCount(16);
                    for (int row = 0; row < count; row++) {
                        int rowY = top + 11 + row * 24;
                        if (row == selectedIndex) {
                            Actor.menuCursor.sprite.drawFrame(Game.graphics, 16, Game.tick % cursorFrames, 17, rowY, 0, 0);
                        } else {
                            Actor.menuCursor.sprite.drawFrame(Game.graphics, 15, 0, 17, rowY, 0, 0);
                        }
                        // The first rows are on/off toggles
                        if (row < (limited != 0 ? 1 : 4)) {
                            Actor.menuCursor.sprite.drawFrame(Game.graphics, 12, 0, 137, rowY + 2 - 0, 0, 0);
                            if (row == selectedIndex) {
                                Game.drawCursor(173, rowY + 3, 38, 1, 0);
                            }
                        }
                        rowY += 8;
                        Game.drawString(Game.graphics, Game.texts[menuItems[row]], 20, rowY - 0 + 0, 1, 17,
                                row == selectedIndex ? 1 : 4);
                        if (row < (limited != 0 ? 1 : 4)) {
                            int enabled = row == 0 && (limited != 0 ? Game.soundEnabled : Game.musicEnabled)
                                    || row == 1 && Game.vibrationEnabled || row == 2 && Game.hintsEnabled
                                    || row == 3 && Game.soundEnabled ? 1 : 0;
                            Game.drawString(Game.graphics, Game.texts[304 + (enabled != 0 ? 0 : 1)], 173, rowY - -1 - 0,
                                    1, 18, 4);
                        }
                    }
                    if (selectedIndex <= 3 && limited == 0 || selectedIndex == 0 && limited == 1) {
                        drawHeader(Game.texts[33], true, false);
                    } else {
                        drawHeader(Game.texts[33], true, true);
                    }
                    drawOverlay();
                    return;
                }
            case 121:
                if (needsRedraw == 1) {
                    drawFrame(backgroundMode == 0, backgroundMode == 1);
                    needsRedraw = 0;
                }
                if (backgroundMode == 0) {
                    Game.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                }
                drawMessageBox(Game.texts[402], 155);
                drawHeader(Game.texts[156], true, false);
                drawOverlay();
                return;
            case 122:
                drawOverlay();
                return;
            case 123:
                {
                    drawFrame(true, false);
                    drawBackground();
                    int typeOffset = 0;
                    switch (Game.matchType) {
                        case 0:
                            typeOffset = Game.matchType;
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            typeOffset = Game.matchType - 1;
                            break;
                        case 5:
                            typeOffset = Game.matchType - 1 + Game.matchVariant;
                            break;
                        case 6:
                        case 7:
                            typeOffset = Game.matchType - 1 + 4;
                            break;
                        default:
                            break;
                    }
                    Game.graphics.setClip(0, 0, 360, 360);
                    fillPanel(5, 74, 223, infoLayout != 1 && infoLayoutAlt != 1 ? 172 : 170, 4, 7104883);
                    drawPanel(5, 74, 223, infoLayout != 1 && infoLayoutAlt != 1 ? 172 : 170, 4, 13816534, true);
                    if (infoLayout != 1 && infoLayoutAlt != 1) {
                        textWrapMode = 0;
                        drawTextBlock(Game.texts[357 + infoTextOffset], 120, 80, Game.fontHeights[2], 1, 3, 4, -1, false,
                                false);
                        textWrapMode = 1;
                    } else {
                        drawTextBlock(Game.texts[357 + infoTextOffset + typeOffset],
                                5 + (infoLayout != 1 && infoLayoutAlt != 1 ? 5 : 14), 80, Game.fontHeights[2], 1, 1, 4,
                                -1, false, false);
                    }
                    if (Game.isKeyPressed(8448)) {
                        setScreen(infoLayout != 1 && infoLayoutAlt != 1 ? 122 : 102);
                    } else if (Game.isKeyPressed(4096)) {
                        setScreen(returnScreen);
                    }
                    drawHeader(Game.texts[355], true, true);
                    return;
                }
            case 124:
                if (inGameMenu == 1) {
                    Game.drawPausedMatch();
                    drawFrame(true, true);
                } else {
                    if (needsRedraw == 1 || Actor.mainActor.state != 2) {
                        drawFrame(backgroundMode == 0, backgroundMode == 1);
                        Game.refreshSoftKeys();
                        needsRedraw = 0;
                    }
                    if (backgroundMode == 0) {
                        drawBackground();
                    }
                }
                menuItems = new int[]{289, 290};
                drawScrollList(Game.graphics, 38, 101, 2, selectedIndex, menuItems, 0, false, false);
                drawHeader(Game.texts[250 + confirmTextOffset], false, true);
                drawOverlay();
                return;
            case 125:
                {
                    int titleIndex = 0;
                    switch (rewardIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            titleIndex = rewardIndex;
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            titleIndex = rewardIndex + 3;
                            break;
                        case 9:
                            titleIndex = rewardIndex - 4;
                            break;
                        default:
                            break;
                    }
                    Game.graphics.setClip(0, 0, 360, 360);
                    if (needsRedraw == 1) {
                        drawFrame(true, false);
                        needsRedraw = 0;
                    }
                    if (backgroundMode == 0) {
                        drawBackground();
                    }
                    fillPanel(10, 69, 216, 180, 4, 7104883);
                    drawPanel(10, 69, 216, 183, 4, 13816534, true);
                    drawLabel(16, 229, Game.texts[titleIndex > 6 ? 544 + (titleIndex - 7) : 39 + titleIndex], 2, 4, 2,
                            true);
                    Game.drawCursor(121, 233, 72, 1, 0);
                    scrollY = 92;
                    // Each reward is stored as three bytes: locked flag, then a 16-bit team id
                    int locked = Game.rewardData[rewardIndex * 3] == 1 ? 0 : 1;
                    int team = Game.rewardData[rewardIndex * 3 + 1] & 0xff
                            | Game.rewardData[rewardIndex * 3 + 2] << 8 & 0xff00;
                    if (locked == 1) {
                        Game.graphics.setColor(16777215);
                        drawTextLines(wrapText(Game.texts[306], 204), 120, 79, 10, 1, 2, 5, -1);
                    } else {
                        Game.prepareFlag(0, team, 0);
                        String caption = new StringBuffer().append(Game.teamNames[0]).append(" ").append(Game.texts[165])
                                .toString();
                        Game.drawFlag(Game.graphics, team, 109, 79);
                        Game.drawString(Game.graphics, caption, 120, 97, 1, 2, 5);
                    }
                    Game.drawReward(rewardIcons[rewardIndex], locked);
                    if (Game.isKeyPressed(64) || Game.isKeyPressed(4)) {
                        rewardIndex = cycleSelection(64, 4, rewardIndex, 10, true);
                    }
                    drawHeader(Game.texts[157], true, false);
                    drawOverlay();
                    return;
                }
            case 126:
                if (needsRedraw == 1) {
                    drawFrame(true, false);
                    needsRedraw = 0;
                }
                hintTextIndex = -1;
                drawBackground();
                if (Game.pendingEvents > 0 && (Game.matchesPlayed > 0 || Game.hasResumeData)) {
                    Game.pickEventHint();
                } else if (Game.matchesPlayed >= 3 && Game.competition != 2 && currentScreen != 126
                        && (Game.competition != 4 || Game.matchesPlayed >= 18)) {
                    Game.pickProgressHint();
                } else {
                    Game.pickDefaultHint();
                }
                drawStatusBar(new StringBuffer().append(Game.texts[14]).append(" ")
                        .append(hintTextIndex != -1 ? Game.texts[hintTextIndex] : "").toString(), 0, 286, 360,
                        Game.fontHeights[2] + 5, 4766212);
                drawHeader(Game.texts[6 + (Game.matchType >= 3 && Game.matchType <= 5 ? 1 : 0)], currentScreen == 114,
                        true);
                drawOverlay();
                return;
            case 129:
                {
                    int unusedIndex = 0;
                    switch (subMenuType) {
                        case 0:
                            menuItems = new int[]{39, 40, 41};
                            break;
                        case 1:
                            menuItems = new int[]{42, 43};
                            break;
                        case 9:
                            menuItems = new int[]{45, 46};
                            break;
                        default:
                            break;
                    }
                    if (needsRedraw == 1) {
                        drawFrame(true, false);
                        if (backgroundMode == 0) {
                            Game.graphics.setClip(0, 0, 360, 360);
                            drawBackground();
                        }
                        drawScrollList(Game.graphics, 32, 106, menuItems.length, selectedIndex, menuItems, 0, false,
                                false);
                    }
                    drawHeader(Game.texts[28 + subMenuType], true, true);
                    drawStatusBar(Game.texts[15], 0, 286, 360, Game.fontHeights[2] + 5, 4766212);
                    drawOverlay();
                    return;
                }
            case 131:
                if (needsRedraw == 1) {
                    drawFrame(backgroundMode == 0, backgroundMode == 1);
                    needsRedraw = 0;
                }
                if (backgroundMode == 0) {
                    drawBackground();
                }
                menuItems = new int[]{160, 161, 162};
                drawScrollList(Game.graphics, 32, 106, 3, selectedIndex, menuItems, 0, false, false);
                drawHeader(Game.texts[32], true, true);
                drawOverlay();
                selectedIndex = cycleSelection(1, 16, selectedIndex, 3, true);
                return;
            case 132:
                {
                    // Translate the pressed key into the dialog's key code
                    int keyCode = 0;
                    if (Game.isKeyPressed(8448)) {
                        keyCode = 25;
                    } else if (Game.isKeyPressed(1)) {
                        keyCode = 21;
                    } else if (Game.isKeyPressed(16)) {
                        keyCode = 32;
                    } else if (Game.isKeyPressed(64)) {
                        keyCode = 23;
                    } else if (Game.isKeyPressed(4)) {
                        keyCode = 24;
                    } else if (Game.isKeyPressed(4096)) {
                        keyCode = 26;
                    }
                    if (InputDialog.handleKey(keyCode)) {
                        setScreen(101);
                        try {
                            freeResources();
                            System.gc();
                        } catch (Exception ignored) {}
                    }
                    InputDialog.paint(Game.graphics);
                    return;
                }
            case 133:
                return;
            case 134:
                if (needsRedraw == 1) {
                    drawFrame(true, false);
                    if (backgroundMode == 0) {
                        Game.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    fillPanel(15, 87, 210, 177, 4, 7170676);
                    drawPanel(15, 87, 210, 177, 4, 13816534, true);
                    Game.drawString(Game.graphics, Game.texts[107 + selectedIndex], 120, 116, 1, 2, 5);
                    int[] descriptionOffsets = {0, 1, 2, 2, 0, 0, 2, 4, 0, 0, 2, 0, 2, 5};
                    Game.drawString(Game.graphics, Game.texts[93 + descriptionOffsets[selectedIndex]], 120, 136, 2, 2, 5);
                    Game.drawString(Game.graphics, Game.texts[79 + selectedIndex], 120, 175, 2, 2, 5);
                    char[] grades = {'S', 'A', 'B', 'C', 'D'};
                    int stat = Game.teamStats[12 * selectedIndex + 8];
                    String suffix = "";
                    Game.drawString(Game.graphics, new StringBuffer().append(Game.texts[181]).append(suffix).append(": ")
                            .append(stat).toString(), 25, 247, 1, 1, 5);
                    int grade = Game.teamGrades[selectedIndex];
                    Game.drawString(Game.graphics,
                            new StringBuffer().append(Game.texts[294]).append(suffix).append(": ")
                            .append(grade != 5 ? new StringBuffer().append(grades[grade]).append("").toString()
                                    : Game.texts[568])
                            .toString(), 220, 247, 1, 4, 5);
                    needsRedraw = 0;
                }
                drawLabel(17, 43, Game.texts[56 + selectedIndex], 1, 4, 2, true);
                Game.drawCursor(120, 43 + Game.fontHeights[2] / 2 - 0, 68, 1, 0);
                drawStatusBar(new StringBuffer().append(Game.texts[19]).append(" - ").append(Game.texts[14]).toString(),
                        0, 286, 360, Game.fontHeights[2] + 5, 4766212);
                drawHeader(Game.texts[52], true, true);
                drawOverlay();
                return;
            case 135:
                {
                    if (needsRedraw == 1) {
                        Game.graphics.setClip(0, 0, 360, 360);
                        drawFrame(true, false);
                        if (backgroundMode == 0) {
                            drawBackground();
                        }
                        Actor.matchPanel.sprite.drawFrame(Game.graphics, 0, 0, 6, 29, 0, 0);
                        Game.drawString(Game.graphics, Game.texts[79 + Game.selectedTeam], 9, 37, 1, 1, 5);
                        Game.drawString(Game.graphics, Game.texts[107 + Game.selectedTeam], 21, 50, 2, 1, 5);
                        int statIndex = 12 * Game.selectedTeam + 3;
                        Game.drawString(Game.graphics,
                                new StringBuffer().append(Game.texts[341]).append(" ").append(Game.teamStats[statIndex++])
                                .append(":").append(Game.teamStats[statIndex++]).toString(), 153, 65, 2, 4, 5);
                        int hour = Game.teamStats[statIndex];
                        String hourText = hour < 10 ? new StringBuffer().append("0").append(hour).toString()
                                : new StringBuffer().append(hour).append("").toString();
                        Game.drawString(Game.graphics,
                                new StringBuffer().append(Game.texts[180]).append(" ").append(hourText).append(":00")
                                .toString(), 14, 65, 2, 1, 5);
                        Game.drawString(Game.graphics, Game.texts[184], 169, 40, 2, 1, 5);
                        Actor.statusIcon.sprite.drawAnimation(Game.graphics, 4 + Game.conditionIndex, 186, 50, 0);
                        Game.drawTeamBadge(Game.graphics, matchTeams[0], 161, 72);
                        int homeTactic = Game.fixtureTeams[matchTeams[0] * 2];
                        String homeTacticName = Game.tacticNames[homeTactic];
                        Game.drawString(Game.graphics, homeTacticName, 174, 72, 2, 1, 7);
                        for (int player = 0; player < 11; player++) {
                            Game.drawString(Game.graphics,
                                    new StringBuffer().append(Game.squadData[player * 14 + 13]).append("").toString(), 165,
                                    72 + (player + 1) * 9, 2, 2, 5);
                            int available = Match.homeSquad.players[player].y == 0 ? 1 : 0;
                            Game.drawString(Game.graphics, Game.playerNames[0][player], 174, 72 + (player + 1) * 9, 2, 1,
                                    available != 0 ? 5 : 7);
                        }
                        Game.drawTeamBadge(Game.graphics, matchTeams[1], 161, 189);
                        int awayTactic = Game.fixtureTeams[matchTeams[0] * 2 + 1];
                        String awayTacticName = Game.tacticNames[awayTactic];
                        Game.drawString(Game.graphics, awayTacticName, 174, 189, 2, 1, 7);
                        for (int player = 0; player < 11; player++) {
                            Game.drawString(Game.graphics,
                                    new StringBuffer().append(Game.squadData[294 + player * 14 + 13]).append("")
                                    .toString(), 165, 189 + (player + 1) * 9, 2, 2, 5);
                            int available = Match.awaySquad.players[player].y == 0 ? 1 : 0;
                            Game.drawString(Game.graphics, Game.playerNames[1][player], 174, 189 + (player + 1) * 9, 2,
                                    1, available != 0 ? 5 : 7);
                        }
                        needsRedraw = 0;
                    }
                    if (Match.matchRunning) {
                        Game.graphics.setClip(25, 79, 112, 155);
                        Game.drawPitchPreview();
                    } else if (Game.previewStep == 0) {
                        Game.startPreview();
                        if (frameCount % 30 == 0 && Game.selectedTeam == 0) {
                            Match.kickOff(0);
                            Game.previewStep++;
                        }
                    } else {
                        Game.updatePreview(false);
                    }
                    // Scrolling team description inside the lower panel
                    Game.graphics.setClip(14, 237, 142, 89);
                    Actor.matchPanel.sprite.drawRegion(Game.graphics, 0, 6, 29, 0, 0, 0);
                    scrollClipY = 242;
                    int lineCount = drawTextBlock(wrapText(new StringBuffer().append("  ")
                            .append(Game.texts[121 + Game.selectedTeam]).append("^")
                            .append(Game.texts[135 + Game.selectedTeam]).toString(), 142), 14, scrollY, 10, 1, 1, 4, 6,
                            false, true);
                    scrollY--;
                    if (scrollY + lineCount * 10 < 232) {
                        scrollY = 303;
                    }
                    drawHeader(Game.texts[70], true, true);
                    drawOverlay();
                    return;
                }
            case 136:
                if (needsRedraw == 1) {
                    drawFrame(true, false);
                    if (backgroundMode == 0) {
                        Game.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    char[] grades = {'S', 'A', 'B', 'C', 'D'};
                    fillPanel(9, 116, 222, 98, 4, 7104883);
                    drawPanel(9, 116, 222, 98, 4, 13816534, true);
                    if (Game.ratingCount > 0) {
                        Game.drawString(Game.graphics, new StringBuffer().append(Game.texts[293]).append(" : ").toString(),
                                23, 124, 2, 1, 5);
                        int labelWidth = Game.stringWidth(new StringBuffer().append(Game.texts[293]).append(" : ")
                                .toString(), 1);
                        Game.drawString(Game.graphics, new StringBuffer().append(grades[Game.overallGrade]).append("")
                                .toString(), 23 + labelWidth, 124, 2, 1, 7);
                    }
                    drawTextBlock(Game.texts[Game.ratingCount > 0 ? 150 : 513], 120, 164, Game.fontHeights[1], 1, 2, 5,
                            -1, false, true);
                    if (Game.ratingCount > 0) {
                        Game.drawRatingDetails();
                    }
                }
                drawStatusBar(Game.texts[14], 0, 286, 360, Game.fontHeights[2] + 5, 4766212);
                drawHeader(Game.texts[Game.ratingCount > 0 ? 150 : 292], false, true);
                drawOverlay();
                return;
            case 137:
                if (needsRedraw == 1) {
                    drawFrame(true, false);
                    if (backgroundMode == 0) {
                        Game.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    needsRedraw = 0;
                }
                menuItems = new int[]{28, 29, 31};
                drawScrollList(Game.graphics, 32, 106, menuItems.length, selectedIndex, menuItems, 0, false, false);
                drawStatusBar(Game.texts[15], 0, 286, 360, Game.fontHeights[2] + 5, 4766212);
                drawHeader(Game.texts[38], true, true);
                drawOverlay();
                return;
            case 138:
                {
                    int unusedIndex = 0;
                    menuItems = new int[]{531, 532, 533, 534, 535};
                    if (needsRedraw == 1) {
                        drawFrame(true, false);
                        if (backgroundMode == 0) {
                            Game.graphics.setClip(0, 0, 360, 360);
                            drawBackground();
                        }
                        drawScrollList(Game.graphics, 32, 106, menuItems.length, selectedIndex, menuItems, 0, false,
                                false);
                    }
                    drawHeader(Game.texts[43], true, true);
                    drawOverlay();
                    break;
                }
            case 139:
                {
                    if (needsRedraw == 1) {
                        drawFrame(true, false);
                        needsRedraw = 0;
                    }
                    Game.graphics.setClip(0, 0, 360, 360);
                    drawBackground();
                    menuItems = new int[]{289, 290};
                    drawScrollList(Game.graphics, 38, 101, 2, selectedIndex, menuItems, 0, false, false);
                    drawHeader(Game.texts[537], false, true);
                    fillPanel(10, 164, 220, 102, 4, 7104883);
                    drawPanel(10, 164, 220, 102, 4, 13816534, true);
                    drawTextLines(wrapText(Game.texts[536], 200), 120, 200, Game.lineHeight, 1, 2, 4, -1);
                    drawOverlay();
                    return;
                }
            case 140:
                {
                    if (needsRedraw != 0) {
                        drawFrame(true, false);
                        needsRedraw = 0;
                    }
                    if (backgroundMode == 0) {
                        Game.graphics.setClip(0, 0, 360, 360);
                        drawBackground();
                    }
                    fillPanel(9, 66, 217, Game.languageCount * 24 + 5, 4, 7104883);
                    drawPanel(9, 66, 215, Game.languageCount * 24 + 5, 4, 16777215, true);
                    int cursorFrames = Actor.menuCursor.sprite.getFrameCount(16);
                    for (int row = 0; row < Game.languageCount; row++) {
                        int cursorY = 77 + row * 24;
                        if (row == selectedIndex) {
                            Actor.menuCursor.sprite.drawFrame(Game.graphics, 16, Game.tick % cursorFrames, 17, cursorY, 0,
                                    0);
                        } else {
                            Actor.menuCursor.sprite.drawFrame(Game.graphics, 15, 0, 17, cursorY, 0, 0);
                        }
                        int textY = 79 + row * 24 + 6;
                        int nameIndex = row;
                        // With language set 2 the last entry skips one name
                        if (Game.languageSet == 2 && row == Game.languageCount - 1) {
                            nameIndex++;
                        }
                        Game.drawString(Game.graphics, Game.languageNames[114 + nameIndex], 120, textY, 2, 18,
                                row == selectedIndex ? 1 : 4);
                    }
                    drawHeader(Game.texts[159], true, true);
                    drawOverlay();
                    return;
                }
            default:
                break;
        }
    }

    public static final void render() {
        if (currentScreen > 0 && currentScreen < 55) {
            drawGameScreen(currentScreen);
            frameCount++;
            return;
        }
        if (currentScreen > 100 && currentScreen < 120) {
            drawMainScreen(currentScreen);
            frameCount++;
            return;
        }
        if (currentScreen > 119 && currentScreen < 141) {
            drawMenuScreen(currentScreen);
            frameCount++;
            return;
        }
        frameCount++;
    }
}
