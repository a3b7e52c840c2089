import javax.microedition.lcdui.Image;

/**
 * Menu screens: state shared by the screens and the per-frame input handling.
 */
public final class ScreenRenderer {

    public static int[] indexMap;
    public static int rowCount;
    public static int columnCount;
    public static int cameraHeight = 18;
    public static Puck canvasHelper;
    /** Team picker grid of team ids; -1 marks an empty cell. */
    public static short[][] grid;
    public static int gridRow;
    public static int gridCol;
    public static int blockCol;
    public static int cursorRow;
    public static int baseCol;
    public static int maxIndex;
    public static int[] cursorSlot;
    public static int currentScreen;
    public static int nextScreen;
    public static int hasBits;
    public static int actionFlag2;
    public static int gameMode;
    public static int roundType;
    public static int difficulty;
    public static int scrollPos;
    public static Image overlayImage;
    public static boolean fullMenu;
    public static Image overlayImage2;
    public static Image backgroundImage;
    public static int pendingScore;
    public static int confirmPending;
    private static int altMode;
    public static boolean compactView;
    public static int backScreen;
    public static int visibleRows;
    public static int listLength;
    public static int selectedIndex;
    public static int levelIndex;
    public static int lastSelectedIndex;
    public static int cellIndex;
    public static int flashTimer;
    public static int optionIndex;
    public static int bufferPhase;
    public static int[] blankCodes;
    public static int highlightIndex;
    public static int scrollOffset;
    public static int toggleFlag;
    public static byte[] cellKinds;
    public static byte[] captureLog;
    public static byte[] captureCount;
    public static byte[] cellCountsCopy;
    public static byte[] cellKindsBackup;
    public static int listMode;
    public static int tick;
    public static int savedTick;
    public static int cursorVisible;
    public static int actionFlag;
    public static int exhibitionFlag;
    public static int extraTimeOption;
    public static int sliderX;
    public static int difficulty2;
    public static int levelValue;
    public static int minSpeed;
    public static int practiceFlag;
    public static int tutorialStep;
    public static int introFlag;
    public static int volumeLevel;
    public static int needsRedraw;
    public static int transitionTimer;
    public static int dialogState;
    public static int angle;
    public static int detailToggle;
    public static int listChanged;
    public static final int[] fullIndexMap;
    public static final int[] altIndexMap;
    public static int optionState;

    /**
     * Handles the input for the current menu screen and switches screens.
     */
    public static final void updateState() {
        switch (currentScreen) {
        case 15:
            if(Game.isKeyPressed(8448))
            {
                Game.soundEnabled = selectedIndex == 0;
                setScene(101);
                return;
            }
            break;

        case 101:
            backScreen = 101;
            if(dialogState == 0)
            {
                if(Game.isKeyPressed(16))
                {
                    if(selectedIndex == scrollPos + 7 - 1 && scrollPos != listLength - 7)
                        scrollPos++;
                    if(selectedIndex < listLength - 1)
                    {
                        selectedIndex = wrapIndex(selectedIndex + 1, listLength);
                        return;
                    }
                    break;
                }
                if(Game.isKeyPressed(1))
                {
                    if(selectedIndex == scrollPos && scrollPos != 0)
                        scrollPos--;
                    if(selectedIndex > 0)
                    {
                        selectedIndex = wrapIndex(selectedIndex - 1, listLength);
                        return;
                    }
                    break;
                }
                if(Game.isKeyPressed(8448) && dialogState == 0)
                {
                    dialogState = 1;
                    return;
                }
                break;
            }
            if(Puck.menuPuck.frame >= 9 && Puck.menuPuck.finished)
            {
                dialogState = 0;
                Puck.menuPuck.setState(0, true);
                transitionTimer = 0;
                pendingScore = selectedIndex;
                actionFlag = 0;
                Game.playerIsHome = true;
                Game.practiceMode = false;
                int action = fullIndexMap[selectedIndex];
                if(!fullMenu)
                    action = altIndexMap[selectedIndex];
                if(action == 0)
                {
                    setScene(103);
                    Game.competitionMode = 0;
                    return;
                }
                if(action == 1)
                {
                    difficulty = 9;
                    Game.competitionMode = 4;
                    Game.competitionType = 6;
                    Game.cupVariant = 1;
                    setScene(110);
                    return;
                }
                if(action == 2)
                {
                    Game.extraTimeEnabled = false;
                    Game.penaltiesEnabled = false;
                    Game.competitionMode = 0;
                    setScene(134);
                    return;
                }
                if(action == 3)
                {
                    setScene(137);
                    return;
                }
                if(action == 4)
                {
                    setScene(131);
                    return;
                }
                if(action == 6)
                {
                    setScene(120);
                    return;
                }
                if(action == 5)
                {
                    try
                    {
                        freeResources();
                        Game.stopSound();
                        System.gc();
                        Thread.sleep(30L);
                    }
                    catch(Exception ignored) { }
                    setScene(132);
                    if(Game.buildVariant == 2 && levelIndex == 7 || Game.buildVariant == 3 && levelIndex == 8)
                        levelIndex = 0;
                    Strings.saveSetting(Game.texts[371], levelIndex);
                    if(Game.languageChosen == 0)
                    {
                        Game.languageChosen = 1;
                        Game.refresh(true);
                        overlayImage = null;
                        return;
                    }
                    break;
                }
                if(action == 7)
                {
                    setScene(119);
                    return;
                }
                if(action == 8)
                {
                    introFlag = 1;
                    setScene(124);
                    return;
                }
            }
            break;

        case 102:
            if(Game.anyKeyPressed())
                needsRedraw = 1;
            if(!Game.isKeyPressed(256) && (backScreen == 120 || !Game.isKeyPressed(8192)) && (backScreen != 120 || !Game.isKeyPressed(4096)))
            {
                if(Game.isKeyPressed(4096))
                {
                    needsRedraw = 1;
                    if(backScreen == 120)
                    {
                        setScene(backScreen);
                        return;
                    }
                    setScene(Game.competitionMode == 0 ? 104 : backScreen);
                    Game.skillLevel = 1;
                    return;
                }
                break;
            }
            needsRedraw = 1;
            Game.refresh(true);
            if(extraTimeOption == 2)
                extraTimeOption = Game.randomInRange(0, 1);
            if(Game.pitchCondition == 2)
                Game.pitchCondition = Game.randomInRange(0, 1);
            if(Game.kickoffSide == 2)
                Game.kickoffSide = Game.randomInRange(0, 1);
            if(Game.weather == 3)
            {
                if(Game.unlockLevel < 4)
                {
                    Game.weather = 0;
                } else
                {
                    int roll = Game.randomInRange(0, 9);
                    Game.weather = roll == 1 ? 1 : roll % 5 == 0 ? 2 : 0;
                }
                if(Game.weather != 0 && Game.pitchCondition == 2)
                    Game.pitchCondition = 1;
            }
            if(optionState == 4)
            {
                if(Game.weather == 0)
                    optionState = 0;
                else
                if(Game.weather == 2)
                    optionState = 2;
                else
                    optionState = 1;
            }
            Game.selectTeam(0, blankCodes[0], sliderX / 2);
            Game.selectTeam(1, blankCodes[1], sliderX % 2);
            if(backScreen == 120)
            {
                setScene(backScreen);
                Game.refresh(true);
                return;
            }
            if(Game.competitionMode == 0)
            {
                difficulty2 = 2;
                levelValue = 5;
                minSpeed = 5;
                setScene(107);
            } else
            {
                setScene(103);
            }
            if(Game.stadiumIndex == 4)
                Game.stadiumIndex = Game.randomInRange(0, 3);
            if(optionState == 4)
                optionState = Game.randomInRange(0, 3);
            Game.applyCondition(optionState);
            Game.matchDuration = Game.durationMinutes[optionIndex] * 60 * 1000;
            if(Game.skillLevel != 2 && Game.skillLevel != 3)
            {
                if(Game.skillLevel > 3)
                {
                    Game.activePlayerSpeeds = Game.playerSpeedsHard;
                    Game.activeBallSpeeds = Game.ballSpeedsHard;
                } else
                {
                    Game.activePlayerSpeeds = Game.playerSpeedsEasy;
                    Game.activeBallSpeeds = Game.ballSpeedsEasy;
                }
            } else
            {
                Game.activePlayerSpeeds = Game.playerSpeedsNormal;
                Game.activeBallSpeeds = Game.ballSpeedsNormal;
            }
            if(Game.competitionMode == 0)
            {
                Game.penaltiesEnabled = Game.extraTimeEnabled = extraTimeOption == 0;
                return;
            }
            break;

        case 103:
        {
            boolean wasEditMode = Game.editMode;
            if(Game.competitionMode == 1 || Game.competitionMode == 2 || Game.competitionMode == 4)
            {
                if(Game.isKeyPressed(2048) && Game.competitionType != 0 && Game.competitionType != 6)
                {
                    cursorVisible = 0;
                    Game.editMode = !Game.editMode;
                    angle = 360;
                    if(Game.editMode)
                    {
                        Game.swapPending = false;
                        lastSelectedIndex = -1;
                        if(Game.competitionMode == 4)
                            selectedIndex = 7;
                        else
                            selectedIndex = 0;
                        flashTimer = 0;
                        cellIndex = 0;
                    }
                }
                if(Game.isKeyPressed(8192) || Game.isKeyPressed(256) && (Game.competitionType == 0 || Game.competitionType == 6))
                {
                    if(Game.competitionType == 0)
                    {
                        Game.setupBracket(false, 32);
                        setScene(Game.competitionType > 3 ? 122 : 111);
                        return;
                    }
                    if(Game.competitionType == 6)
                    {
                        Game.setupBracket(false, 56);
                        setScene(Game.competitionType > 3 && Game.competitionType < 6 ? 122 : 111);
                        return;
                    }
                    if(Game.placedCount == Game.teamCount)
                    {
                        blankCodes[0] = Game.playerSlot;
                        switch(Game.competitionType)
                        {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            setScene(111);
                            break;

                        case 4:
                        case 5:
                            setScene(122);
                            break;

                        case 6:
                        case 7:
                            setScene(111);
                            break;

                        default:
                            break;
                        }
                    } else
                    {
                        if(Game.placedCount == 0 && Game.editMode && !Game.swapPending)
                        {
                            if(Game.competitionType == 5)
                            {
                                Game.playerSlot = Game.randomInRange(0, Game.teamCount - 1);
                                Game.bracketTeams[Game.playerSlot] = (short)lastSelectedIndex;
                            } else
                            {
                                Game.playerSlot = Game.randomInRange(0, Game.teamCount - 1);
                                Game.bracketTeams[Game.playerSlot] = (short)lastSelectedIndex;
                            }
                            Game.placedCount++;
                        }
                        Game.setupBracket(true, Game.teamCount);
                        lastSelectedIndex = -1;
                        if(!Game.editMode)
                            Game.editMode = true;
                    }
                }
            }
            if(!Game.isKeyPressed(256) && (!Game.isKeyPressed(8192) || Game.competitionMode != 0))
            {
                if(Game.isKeyPressed(4096))
                {
                    Game.editMode = false;
                    needsRedraw = 1;
                    if(bufferPhase > 0)
                    {
                        bufferPhase--;
                        gridRow = cursorSlot[bufferPhase * 2];
                        gridCol = cursorSlot[bufferPhase * 2 + 1];
                        Game.selectTeam(bufferPhase, grid[gridRow][gridCol], 0);
                    } else
                    if(exhibitionFlag == 1)
                        setScene(137);
                    else
                        setScene(Game.competitionMode == 0 ? 101 : 102);
                } else
                if(Game.isKeyPressed(85))
                {
                    if(Game.competitionMode == 0 || Game.competitionType == 0)
                    {
                        savedTick = tick;
                        cursorVisible = 1;
                    }
                    if(Game.editMode)
                    {
                        if(Game.competitionType > 3 && Game.competitionType < 6)
                        {
                            if(Game.competitionType == 5)
                            {
                                if(Game.isKeyPressed(68))
                                    selectedIndex = 0;
                                if(Game.isKeyPressed(1) && flashTimer == cellIndex)
                                {
                                    flashTimer--;
                                    if(flashTimer < 0)
                                        flashTimer = Game.leagueSizes[Game.leagueIndex] - 1;
                                } else
                                if(Game.isKeyPressed(16) && flashTimer == cellIndex - 3 || flashTimer == Game.leagueSizes[Game.leagueIndex] + cellIndex - 3)
                                {
                                    flashTimer++;
                                    if(flashTimer > Game.leagueSizes[Game.leagueIndex] - 1)
                                        flashTimer = 0;
                                }
                                cellIndex = adjustIndexWrap(1, 16, cellIndex, Game.leagueSizes[Game.leagueIndex], true);
                            } else
                            {
                                selectedIndex = adjustIndexWrap(64, 4, selectedIndex, 2, true);
                                if(Game.isKeyPressed(68))
                                    flashTimer = selectedIndex * (Game.teamCount >> 1) + flashTimer % (Game.teamCount >> 1);
                                if(Game.isKeyPressed(1) && flashTimer == cellIndex + selectedIndex * (Game.teamCount >> 1))
                                {
                                    flashTimer--;
                                    if(flashTimer < selectedIndex * (Game.teamCount >> 1))
                                        flashTimer = (selectedIndex + 1) * (Game.teamCount >> 1) - 1;
                                } else
                                if(Game.isKeyPressed(16) && (flashTimer == cellIndex + selectedIndex * (Game.teamCount >> 1) - 3 || flashTimer == cellIndex + selectedIndex * (Game.teamCount >> 1) + 13))
                                {
                                    flashTimer++;
                                    if(flashTimer > (selectedIndex + 1) * (Game.teamCount >> 1) - 1)
                                        flashTimer = selectedIndex * (Game.teamCount >> 1);
                                }
                                cellIndex = adjustIndexWrap(1, 16, cellIndex, Game.teamCount >> 1, true);
                            }
                        } else
                        {
                            selectedIndex = adjustIndexWrap(64, 4, selectedIndex, Game.competitionType >= 6 ? 8 : Game.teamCount >> 2, false);
                            if(selectedIndex == 7)
                                cellIndex = adjustIndexWrap(1, 16, cellIndex, 4, true);
                            else
                            if(selectedIndex == 0)
                                cellIndex = adjustIndexWrap(1, 16, cellIndex, Game.competitionType >= 6 ? 8 : 4, true);
                            else
                                cellIndex = adjustIndexWrap(1, 16, cellIndex, Game.competitionType >= 6 ? 7 : 4, true);
                            flashTimer = selectedIndex * (Game.competitionType >= 6 ? 8 : 4) + (cellIndex > 3 ? cellIndex - 3 : 0);
                        }
                    } else
                    if(bufferPhase < 2)
                    {
                        needsRedraw = 1;
                        if(Game.isKeyPressed(4))
                        {
                            int startRow = gridRow;
                            gridCol++;
                            if(gridCol > maxIndex)
                                gridCol = baseCol;
                            if(grid[gridRow][gridCol] == -1 || gridCol % 8 == 0)
                            {
                                blockCol += 8;
                                if(blockCol > maxIndex)
                                    blockCol = baseCol;
                                gridCol = blockCol;
                            }
                            while(grid[gridRow][gridCol] == -1)
                            {
                                if(gridRow == 0)
                                {
                                    blockCol += 8;
                                    if(blockCol > maxIndex)
                                        blockCol = baseCol;
                                    gridRow = startRow;
                                } else
                                {
                                    gridRow--;
                                }
                                gridCol = blockCol;
                            }
                        } else
                        if(Game.isKeyPressed(64))
                        {
                            int startRow = gridRow;
                            gridCol--;
                            if(gridCol < baseCol)
                                gridCol = maxIndex;
                            if(grid[gridRow][gridCol] == -1 || (gridCol + 1) % 8 == 0)
                            {
                                blockCol -= 8;
                                if(blockCol < baseCol)
                                    blockCol = maxIndex - 7;
                                gridCol = blockCol;
                                while(grid[gridRow][gridCol] == -1)
                                {
                                    if(gridRow == 0)
                                    {
                                        blockCol -= 8;
                                        if(blockCol < baseCol)
                                            blockCol = maxIndex - 7;
                                        gridRow = startRow;
                                    } else
                                    {
                                        gridRow--;
                                    }
                                    gridCol = blockCol;
                                }
                                // jump to the last filled cell of the block
                                int filled = 0;
                                for(int k = 0; k < 8; k++)
                                    if(grid[gridRow][blockCol + k] != -1)
                                        filled++;

                                gridCol = blockCol + filled - 1;
                            }
                        } else
                        if(Game.isKeyPressed(1))
                        {
                            int filled = 0;
                            for(int k = 0; k < 4; k++)
                                if(grid[cursorRow + k][gridCol] != -1)
                                    filled++;

                            if(--gridRow - cursorRow < 0)
                                gridRow = cursorRow + filled - 1;
                        } else
                        if(Game.isKeyPressed(16))
                        {
                            int filled = 0;
                            for(int k = 0; k < 4; k++)
                                if(grid[cursorRow + k][gridCol] != -1)
                                    filled++;

                            if(++gridRow - cursorRow > filled - 1)
                                gridRow = cursorRow;
                        }
                        Game.selectTeam(bufferPhase, grid[gridRow][gridCol], 0);
                        blankCodes[bufferPhase] = grid[gridRow][gridCol];
                    }
                } else
                if(Game.isKeyPressed(130))
                {
                    if(Game.competitionMode == 0 || Game.competitionType == 0)
                        savedTick = tick;
                    if(bufferPhase < 2 && maxIndex - baseCol > 7)
                    {
                        needsRedraw = 1;
                        if(Game.isKeyPressed(2))
                        {
                            gridCol = blockCol + 8;
                            if(gridCol > maxIndex)
                                gridCol = baseCol;
                            gridRow = 0;
                            while(grid[gridRow][gridCol] == -1)
                            {
                                gridCol += 8;
                                if(gridCol > maxIndex)
                                    gridCol = baseCol;
                            }
                        } else
                        if(Game.isKeyPressed(128))
                        {
                            gridCol = blockCol - 8;
                            if(gridCol < baseCol)
                                gridCol = maxIndex - 7;
                            gridRow = 0;
                            while(grid[gridRow][gridCol] == -1)
                            {
                                gridCol -= 8;
                                if(gridCol < baseCol)
                                    gridCol = maxIndex - 8;
                            }
                        }
                        cursorRow = gridRow;
                        blockCol = gridCol;
                        Game.selectTeam(bufferPhase, grid[gridRow][gridCol], 0);
                        blankCodes[bufferPhase] = grid[gridRow][gridCol];
                    }
                }
            } else
            {
                if(Game.competitionMode == 4)
                {
                    for(int row = 1; row < 7; row++)
                        Game.bracketTeams[row * 8 + 7] = -1;

                }
                needsRedraw = 1;
                if(Game.competitionMode != 1 && Game.competitionMode != 2 && Game.competitionMode != 4)
                {
                    if(!Game.isTeamLocked(grid[gridRow][gridCol]))
                    {
                        cursorSlot[bufferPhase * 2] = gridRow;
                        cursorSlot[bufferPhase * 2 + 1] = gridCol;
                        blankCodes[bufferPhase] = grid[gridRow][gridCol];
                        if(bufferPhase == 0)
                        {
                            bufferPhase++;
                            if(grid[gridRow][(gridCol + 1) % (maxIndex - baseCol) + baseCol] != -1 && !Game.isTeamLocked(grid[gridRow][(gridCol + 1) % (maxIndex - baseCol) + baseCol]) && gridCol % 8 != 7)
                            {
                                gridCol++;
                            } else
                            if(gridCol % 8 == 0)
                            {
                                if(gridRow == 0)
                                {
                                    gridCol += 8;
                                } else
                                {
                                    gridCol += 7;
                                    gridRow--;
                                }
                            } else
                            {
                                gridCol--;
                            }
                            blockCol = gridCol / 8 * 8;
                            cursorSlot[2] = gridRow;
                            cursorSlot[3] = gridCol;
                            blankCodes[1] = grid[gridRow][gridCol];
                            Game.selectTeam(bufferPhase, blankCodes[1], 0);
                            if(Game.competitionMode == 0 || Game.competitionType == 0)
                                savedTick = tick;
                        } else
                        {
                            // both teams chosen: pick kits, avoiding equal colours
                            sliderX = 0;
                            if(Game.kitColors[0] == Game.kitColors[1])
                            {
                                sliderX = 1;
                                Game.selectTeam(1, blankCodes[1], 1);
                            }
                            Game.loadTeamKit(blankCodes[0], 0, sliderX / 2);
                            Game.loadTeamKit(blankCodes[1], 1, sliderX % 2);
                            setScene(104);
                        }
                    }
                } else
                {
                    int columnSize;
                    if(Game.competitionType <= 3)
                        columnSize = 4;
                    else
                    if(Game.competitionType < 5)
                        columnSize = Game.teamCount >> 1;
                    else
                    if(Game.competitionType == 5)
                        columnSize = Game.leagueSizes[Game.leagueIndex];
                    else
                        columnSize = 8;
                    if(Game.editMode)
                    {
                        if(lastSelectedIndex == -1)
                        {
                            lastSelectedIndex = selectedIndex * columnSize + cellIndex;
                            Game.swapPending = true;
                        } else
                        {
                            Game.swapTeams((short)lastSelectedIndex, (short)(selectedIndex * columnSize + cellIndex));
                        }
                    } else
                    {
                        Game.editMode = true;
                        lastSelectedIndex = grid[gridRow][gridCol];
                        if(Game.competitionMode == 4)
                            selectedIndex = 7;
                        else
                            selectedIndex = 0;
                        Game.swapPending = false;
                    }
                    Game.updateBracket();
                }
            }
            if(wasEditMode != Game.editMode)
            {
                needsRedraw = 1;
                return;
            }
            break;
        }

        case 104:
            if(Game.isKeyPressed(8448))
            {
                Game.homeColor = 4474111;
                Game.homeShade = Game.shadeColor(Game.homeColor);
                Game.awayColor = 16776960;
                Game.awayShade = Game.shadeColor(Game.awayColor);
                Game.applyColors();
                if(exhibitionFlag != 1 && actionFlag != 1)
                {
                    if(Game.competitionMode == 0)
                    {
                        setScene(102);
                    } else
                    {
                        difficulty2 = 2;
                        levelValue = 5;
                        minSpeed = 5;
                        setScene(107);
                    }
                } else
                {
                    Game.matchType = 0;
                    Game.randomInRange(0, 1);
                    Game.startState(10);
                }
                if(Game.competitionMode == 4 && Game.roundNumber < 15)
                {
                    for(int k = 0; k < 42; k++)
                        cellKinds[k] = cellKindsBackup[k] = (byte)(k % 21);

                } else
                {
                    for(int k = 0; k < 42; k++)
                        cellKinds[k] = cellKindsBackup[k] = (byte)(k % 21);

                }
                for(int k = 0; k < captureLog.length; k++)
                    captureLog[k] = -1;

                cellCountsCopy[0] = captureCount[0] = 3;
                cellCountsCopy[1] = captureCount[1] = 3;
                return;
            }
            if(Game.isKeyPressed(4096))
            {
                if(Game.competitionMode == 0)
                {
                    setScene(actionFlag == 1 ? 101 : 103);
                    return;
                }
                if(Game.competitionMode != 1 && Game.competitionMode != 2 && Game.competitionMode != 4)
                    break;
                setScene(116);
                return;
            }
            if(Game.isKeyPressed(68))
            {
                if(Game.isKeyPressed(64))
                    sliderX--;
                else
                    sliderX++;
                sliderX = wrapIndex(sliderX, 4);
                Game.selectTeam(0, Game.competitionMode == 0 ? blankCodes[0] : Game.bracketTeams[blankCodes[0]], sliderX / 2);
                Game.selectTeam(1, Game.competitionMode == 0 ? blankCodes[1] : Game.bracketTeams[blankCodes[1]], sliderX % 2);
                int homeTeam = blankCodes[0];
                int awayTeam = blankCodes[1];
                int homeKit = sliderX / 2;
                int awayKit = sliderX % 2;
                if(Game.competitionMode != 0)
                {
                    homeTeam = Game.bracketTeams[homeTeam];
                    awayTeam = Game.bracketTeams[awayTeam];
                }
                Game.loadTeamKit(homeTeam, 0, homeKit);
                Game.loadTeamKit(awayTeam, 1, awayKit);
                return;
            }
            break;

        case 105:
            if(Game.isKeyPressed(4096))
            {
                int target = practiceFlag == 1 ? 3 : Game.competitionMode == 0 ? 107 : 139;
                setScene(target);
                if(target == 139)
                    Game.prepareResultScreen();
                confirmPending = 0;
                needsRedraw = 1;
                highlightIndex = -1;
                scrollOffset = 0;
            }
            if(Game.anyKeyPressed() && !Game.isKeyPressed(256) && confirmPending == 1 && practiceFlag == 0)
            {
                confirmPending = 0;
                needsRedraw = 1;
                selectedIndex = 0;
                listChanged = 1;
            } else
            if(Game.isKeyPressed(16))
            {
                if(Game.practiceMode)
                {
                    selectedIndex = wrapIndex(selectedIndex + 1, 11);
                } else
                {
                    if(selectedIndex == scrollOffset + visibleRows - 1)
                    {
                        if(scrollOffset == (Game.competitionMode == 4 && Game.roundNumber < 15 ? 21 : 21) - visibleRows)
                            scrollOffset = 0;
                        else
                            scrollOffset++;
                    }
                    selectedIndex = wrapIndex(selectedIndex + 1, Game.competitionMode == 4 && Game.roundNumber < 15 ? 21 : 21);
                }
                listChanged = 1;
            } else
            if(Game.isKeyPressed(1))
            {
                if(Game.practiceMode)
                {
                    selectedIndex = wrapIndex(selectedIndex - 1, 11);
                } else
                {
                    if(selectedIndex == scrollOffset)
                    {
                        if(scrollOffset == 0)
                            scrollOffset = (Game.competitionMode == 4 && Game.roundNumber < 15 ? 21 : 21) - visibleRows;
                        else
                            scrollOffset--;
                    }
                    selectedIndex = wrapIndex(selectedIndex - 1, Game.competitionMode == 4 && Game.roundNumber < 15 ? 21 : 21);
                }
                listChanged = 1;
            } else
            if(compactView && Game.isKeyPressed(64))
            {
                compactView = false;
                needsRedraw = 1;
            } else
            if(!compactView && Game.isKeyPressed(4))
            {
                compactView = true;
                needsRedraw = 1;
            }
            if(Game.isKeyPressed(8192) && practiceFlag == 0 || Game.isKeyPressed(256))
            {
                if(Game.isKeyPressed(256) && (confirmPending == 0 || practiceFlag == 1))
                {
                    if(highlightIndex == -1)
                    {
                        highlightIndex = selectedIndex;
                    } else
                    if(highlightIndex != selectedIndex)
                    {
                        movePiece(0, highlightIndex, selectedIndex);
                        highlightIndex = -1;
                    } else
                    if(highlightIndex == selectedIndex)
                    {
                        highlightIndex = -1;
                        needsRedraw = 1;
                    }
                    needsRedraw = 1;
                } else
                {
                    needsRedraw = 1;
                    Game.matchType = 0;
                    highlightIndex = -1;
                    scrollOffset = 0;
                    if(Game.competitionType == 3 && Game.roundNumber >= 3 && !Game.secondLeg)
                    {
                        for(int group = 0; group < Game.teamCount / 4; group++)
                        {
                            for(int k = 0; k < 4; k++)
                            {
                                Game.teamStats[group * 4 + k][5] = 0;
                                Game.teamStats[group * 4 + k][6] = 0;
                            }

                        }

                    }
                    Game.startState(10);
                }
            }
            if(Game.isKeyPressed(512) && highlightIndex != -1)
            {
                highlightIndex = -1;
                needsRedraw = 1;
                return;
            }
            break;

        case 106:
            if(Game.isKeyPressed(8448))
            {
                Game.statsVisible = false;
                Game.statsPage = 0;
                backgroundImage = null;
                overlayImage2 = null;
                if(Game.competitionMode == 0)
                {
                    setScene(101);
                    if(Match.leftSide.score > Match.rightSide.score && Game.teamRecords[3 * blankCodes[0]] < 255)
                        Game.teamRecords[3 * blankCodes[0]]++;
                    else
                    if(Match.leftSide.score == Match.rightSide.score && Game.teamRecords[3 * blankCodes[0] + 1] < 255)
                        Game.teamRecords[3 * blankCodes[0] + 1]++;
                    else
                    if(Game.teamRecords[3 * blankCodes[0] + 2] < 255)
                        Game.teamRecords[3 * blankCodes[0] + 2]++;
                } else
                {
                    if(Match.leftSide.score > Match.rightSide.score)
                        Game.lastResult = 3;
                    else
                    if(Match.leftSide.score == Match.rightSide.score)
                        Game.lastResult = 2;
                    else
                        Game.lastResult = 1;
                    if(Game.formHistory == null)
                        Game.formHistory = new byte[10];
                    for(int k = 0; k < 10; k++)
                    {
                        if(Game.roundNumber == 0)
                        {
                            Game.formHistory[k] = (byte)(Game.randomInRange(-1, 1) * 100);
                        } else
                        {
                            byte change = (byte)Game.randomInRange(-1, 1);
                            Game.formHistory[k] = (byte)((change * 100 + Game.formHistory[k] * Game.roundNumber) / (Game.roundNumber + 1));
                        }
                    }

                    if(Game.teamRecords[3 * Game.bracketTeams[blankCodes[0]] + 3 - Game.lastResult] < 255)
                        Game.teamRecords[3 * Game.bracketTeams[blankCodes[0]] + 3 - Game.lastResult]++;
                    if(Game.competitionMode == 1)
                    {
                        Game.advanceCup();
                        if(Game.competitionType == 3)
                        {
                            if(Game.roundNumber == 0 && Game.secondLeg)
                            {
                                Game.roundNumber += 3;
                                Game.secondLeg = false;
                            } else
                            if(Game.roundNumber != 2 && (Game.roundNumber >= 2 || Game.roundNumber < 0 || !Game.secondLeg))
                            {
                                if(Game.roundNumber > 2 && Game.roundNumber < 6 && !Game.secondLeg)
                                {
                                    Game.secondLeg = true;
                                } else
                                {
                                    Game.roundNumber++;
                                    Game.secondLeg = false;
                                }
                            } else
                            {
                                if(Game.secondLeg)
                                    Game.roundNumber--;
                                Game.secondLeg = true;
                            }
                        } else
                        {
                            Game.roundNumber++;
                        }
                        if(Game.roundNumber == 3 && Game.cupVariant == 1)
                            Game.roundNumber++;
                    } else
                    if(Game.competitionMode == 4)
                    {
                        Game.advanceGroupStage();
                        Game.roundNumber++;
                    } else
                    {
                        Game.roundNumber++;
                        if(Game.competitionType == 5)
                            Game.advanceLeague();
                        else
                            Game.advanceTournament();
                    }
                }
                if(Game.competitionMode != 1 && Game.competitionMode != 4)
                {
                    if(Game.competitionMode == 2)
                    {
                        hasBits = 1;
                        setScene(122);
                    } else
                    {
                        setScene(101);
                    }
                } else
                {
                    setScene(115);
                }
                Game.refresh(true);
            }
            if(Game.isKeyPressed(2048) && exhibitionFlag == 0)
                Game.statsVisible = !Game.statsVisible;
            if(Game.statsVisible)
            {
                Game.statsPage = adjustIndexWrap(4, 4, Game.statsPage, 2, true);
                return;
            }
            break;

        case 107:
            if(Game.isKeyPressed(2048))
                toggleFlag = 1 - toggleFlag;
            if(Game.isKeyPressed(12544))
            {
                if(difficulty2 == 2)
                {
                    Match.leftSide.turning = Game.defaultAttack;
                    Match.leftSide.spread = Game.defaultDefense;
                } else
                {
                    Match.leftSide.turning = 5 - levelValue << 1;
                    Match.leftSide.spread = minSpeed - 5 << 1;
                }
                if(Game.isKeyPressed(8448))
                {
                    setScene(practiceFlag == 1 ? 3 : 105);
                    if(practiceFlag == 0)
                        confirmPending = 1;
                } else
                if(Game.isKeyPressed(4096))
                {
                    setScene(practiceFlag == 1 ? 3 : Game.competitionMode == 0 ? 102 : 104);
                }
            }
            if(selectedIndex == 0 && Game.isKeyPressed(68))
            {
                if(Game.isKeyPressed(4))
                    volumeLevel++;
                else
                    volumeLevel--;
                volumeLevel = wrapIndex(volumeLevel, Game.formationCount);
                Match.leftSide.updateTurn(volumeLevel);
                needsRedraw = 1;
            }
            if(selectedIndex == 1)
            {
                needsRedraw = 1;
                difficulty2 = adjustIndexWrap(64, 4, difficulty2, 5, false);
                if(difficulty2 == 4)
                {
                    minSpeed = 0;
                    levelValue = 10;
                } else
                if(difficulty2 == 3)
                {
                    minSpeed = 3;
                    levelValue = 7;
                } else
                if(difficulty2 == 2)
                {
                    levelValue = 5;
                    minSpeed = 5;
                } else
                if(difficulty2 == 1)
                {
                    minSpeed = 7;
                    levelValue = 3;
                } else
                if(difficulty2 == 0)
                {
                    minSpeed = 10;
                    levelValue = 0;
                }
            }
            if(selectedIndex == 2)
            {
                needsRedraw = 1;
                if(Game.isKeyPressed(4) && levelValue < 10)
                    levelValue++;
                else
                if(Game.isKeyPressed(64) && levelValue > 0)
                    levelValue--;
                minSpeed = 10 - levelValue;
            } else
            if(selectedIndex == 3)
            {
                needsRedraw = 1;
                if(Game.isKeyPressed(4) && minSpeed < 10)
                    minSpeed++;
                else
                if(Game.isKeyPressed(64) && minSpeed > 0)
                    minSpeed--;
                levelValue = 10 - minSpeed;
            }
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, 2, true);
            return;

        case 110:
            if(Game.isKeyPressed(17))
            {
                selectedIndex = adjustIndexWrap(1, 16, selectedIndex, 2, true);
                needsRedraw = 1;
            }
            if(Game.isKeyPressed(4096))
            {
                if(Game.competitionType == 6)
                {
                    setScene(101);
                    return;
                }
                setScene(129);
                return;
            }
            if(Game.isKeyPressed(8448))
            {
                if(selectedIndex == 0)
                {
                    if(Game.competitionType <= 3)
                    {
                        if(Game.competitionType == 2)
                            Game.teamCount = 16;
                        else
                            Game.teamCount = 32;
                        Game.initBracket();
                        listMode = 0;
                        Game.secondLeg = false;
                        setScene(123);
                    } else
                    if(Game.competitionType < 6)
                    {
                        roundType = 1;
                        gameMode = 3;
                        if(Game.competitionType != 5)
                            Game.teamCount = 32 - Game.cupVariant * 16;
                        else
                            Game.teamCount = Game.leagueSizes[Game.leagueIndex];
                        Game.loadTeams();
                        Game.shuffleTeams();
                        Game.sortTeams();
                        if(Game.competitionType == 5)
                        {
                            Game.setupLeagueRound();
                            setScene(123);
                        } else
                        {
                            Game.setupKnockoutRound();
                            setScene(123);
                        }
                    } else
                    {
                        Game.teamCount = 56;
                        Game.initBracket();
                        listMode = 0;
                        Game.secondLeg = false;
                        Game.loadTeams();
                        Game.setupKnockoutRound();
                        setScene(123);
                    }
                    backScreen = 110;
                    altMode = 1;
                    gameMode = 3;
                    Game.refreshBracket();
                    return;
                }
                if(Game.hasSavedGame && Game.roundNumber >= 0)
                {
                    setScene(114);
                    Game.selectTeam(0, Game.bracketTeams[Game.playerSlot], 0);
                    return;
                }
            }
            break;

        case 111:
            if(Game.roundNumber == 0)
            {
                Game.opponentSlot = Game.playerSlot + (Game.playerSlot % 2 == 0 ? 1 : -1);
            } else
            if(Game.roundNumber == 1)
            {
                if(Game.playerSlot % 4 / 2 == 0)
                    Game.opponentSlot = (byte)(Game.playerSlot + 2);
                else
                    Game.opponentSlot = (byte)(Game.playerSlot - 2);
            } else
            if(Game.roundNumber == 2)
            {
                Game.opponentSlot = (byte)((Game.playerSlot >> 2) * 4 + 3 - Game.playerSlot % 4);
            } else
            if(Game.roundNumber < 7)
            {
                if(Game.eliminated && (Game.competitionType != 3 || Game.competitionType == 3 && !Game.secondLeg))
                {
                    setScene(112);
                    return;
                }
                // find the player's place in this round's pairings
                int pos;
                for(pos = 0; pos < Game.groupSizes[7 - Game.roundNumber] && Game.pairings[Game.pairingOffsets[Game.roundNumber - 3] + pos] != Game.playerSlot; pos++) { }
                Game.opponentSlot = Game.pairings[Game.pairingOffsets[Game.roundNumber - 3] + pos + (pos % 2 == 0 ? 1 : -1)];
            } else
            if(Game.roundNumber == 8)
            {
                if(Game.lastResult == 1)
                {
                    setScene(112);
                    return;
                }
                Game.roundNumber = -1;
                setScene(113);
                Game.completeCompetition();
                Game.refresh(true);
                Game.resetTournament(true);
                return;
            }
            blankCodes[1] = Game.opponentSlot;
            if(Game.bracketTeams[blankCodes[1]] != -1)
                Game.selectTeam(1, Game.bracketTeams[blankCodes[1]], 0);
            setScene(114);
            return;

        case 112:
            if(Game.isKeyPressed(8448))
            {
                setScene(101);
                return;
            }
            break;

        case 113:
            if(Game.isKeyPressed(8448))
            {
                if(actionFlag2 != 1 && hasBits != 0)
                {
                    actionFlag2 = 1;
                    return;
                }
                int type = Game.competitionType;
                Game.lastCompetition = type;
                Game.trophyData[type * 3] = 1;
                Game.trophyData[type * 3 + 1] = (byte)(Game.bracketTeams[blankCodes[0]] & 0xff);
                Game.trophyData[type * 3 + 2] = (byte)((Game.bracketTeams[blankCodes[0]] & 0xff00) >> 8);
                setScene(Game.competitionType > 3 && Game.competitionType < 6 ? 123 : 101);
                if(Game.competitionType == 5)
                {
                    Game.saveRecord(true, "cl_sav" + Game.competitionType + Game.leagueIndex);
                } else
                {
                    Game.saveRecord(true, "cl_sav" + Game.competitionType);
                }
                actionFlag2 = 0;
                hasBits = 0;
                Game.saveData();
                return;
            }
            break;

        case 114:
        case 126:
            if(Game.isKeyPressed(2048) && (Game.roundNumber > 0 && (Game.roundNumber != 15 || Game.competitionMode != 4) || Game.secondLeg))
            {
                Game.infoPage = ++Game.infoPage % 4;
                cellIndex = 0;
            }
            if(Game.isKeyPressed(8448))
            {
                if(currentScreen == 114)
                {
                    if(Game.competitionMode == 1)
                    {
                        Game.extraTimeEnabled = Game.penaltiesEnabled = Game.roundNumber > 2 && (Game.competitionType != 3 || Game.secondLeg || Game.roundNumber == 6);
                        if(Game.roundNumber == 7)
                        {
                            Game.roundNumber++;
                            setScene(111);
                        } else
                        {
                            setScene(116);
                            Game.prepareCupMatch();
                            listMode = Game.roundNumber >= 3 ? 1 : 0;
                        }
                    } else
                    if(Game.competitionMode == 4)
                    {
                        Game.extraTimeEnabled = Game.penaltiesEnabled = Game.roundNumber > 17;
                        if(Game.roundNumber == 18)
                        {
                            Game.roundNumber++;
                            setScene(111);
                        } else
                        {
                            setScene(116);
                            Game.prepareGroupMatch();
                            listMode = Game.roundNumber > 17 ? 1 : 0;
                        }
                    } else
                    if(Game.roundNumber == (Game.teamCount >> 1) - 1 && Game.competitionType != 5 || Game.roundNumber == (Game.leagueSizes[Game.leagueIndex] - 1) * 2 && Game.competitionType == 5)
                    {
                        Game.roundNumber++;
                        setScene(122);
                    } else
                    {
                        setScene(116);
                        if(Game.competitionType == 5)
                            Game.prepareLeagueMatch();
                        else
                            Game.prepareTournamentMatch();
                    }
                    Match.frameCounter = Game.playerIsHome ? 0 : 1;
                    Match.opponentIndex = 1 - Match.frameCounter;
                } else
                {
                    if(Game.competitionMode == 4 && (Game.roundNumber == 14 || Game.roundNumber == 18))
                    {
                        Game.prepareGroupMatch();
                        Game.roundNumber++;
                    }
                    Game.infoPage = 0;
                    setScene(Game.eliminated ? 112 : 111);
                }
            } else
            if(Game.isKeyPressed(4096) && currentScreen == 114)
            {
                setScene(101);
            }
            if(Game.infoPage > 0)
            {
                if(Game.isKeyPressed(1))
                    cellIndex = cellIndex <= 0 ? 0 : cellIndex - 1;
                else
                if(Game.isKeyPressed(16))
                    cellIndex = cellIndex >= 6 ? 6 : cellIndex + 1;
                if(Game.competitionType > 3 && Game.competitionType < 6)
                {
                    int previousIndex = selectedIndex;
                    selectedIndex = adjustIndexWrap(64, 4, selectedIndex, 2, true);
                    if(previousIndex != selectedIndex)
                    {
                        Game.refreshInfo();
                        return;
                    }
                }
                break;
            }
            if(Game.competitionMode == 1)
            {
                selectedIndex = adjustIndexWrap(64, 4, selectedIndex, Game.teamCount >> 2, false);
            } else
            if(Game.competitionMode == 2)
            {
                int previousIndex = selectedIndex;
                if(previousIndex != selectedIndex)
                    Game.refreshInfo();
                if(Game.competitionType == 5)
                {
                    cellIndex = adjustIndexWrap(1, 16, cellIndex, Game.leagueSizes[Game.leagueIndex] - 3, true);
                } else
                {
                    cellIndex = adjustIndexWrap(1, 16, cellIndex, (Game.teamCount >> 1) - 3, true);
                    selectedIndex = adjustIndexWrap(64, 4, selectedIndex, 2, false);
                    if(previousIndex != selectedIndex)
                        Game.refreshInfo();
                }
            } else
            {
                selectedIndex = adjustIndexWrap(64, 4, selectedIndex, Game.roundNumber > 14 ? 4 : 8, false);
                if(Game.roundNumber < 15)
                {
                    if(selectedIndex == 0)
                        cellIndex = adjustIndexWrap(1, 16, cellIndex, 5, true);
                    else
                        cellIndex = adjustIndexWrap(1, 16, cellIndex, 4, true);
                }
            }
            if(!Game.isKeyPressed(64) && !Game.isKeyPressed(4))
                break;
            cellIndex = 0;
            return;

        case 115:
            if(Game.isKeyPressed(8448))
            {
                selectedIndex = 0;
                if(Game.roundNumber == 3 + Game.cupVariant % 2 && Game.competitionMode == 1 && !Game.secondLeg || (Game.roundNumber == 14 || Game.roundNumber == 18) && Game.competitionMode == 4)
                {
                    setScene(126);
                    return;
                }
                if(Game.eliminated && Game.roundNumber > 17 && Game.roundNumber < 22 && Game.competitionType > 5)
                {
                    setScene(112);
                    return;
                }
                if(Game.roundNumber == 22 && Game.competitionType != 5)
                {
                    if(Game.lastResult == 1)
                    {
                        setScene(112);
                        return;
                    }
                    Game.roundNumber = -1;
                    setScene(113);
                    Game.completeCompetition();
                    Game.saveRecord(true, "cl_sav" + Game.competitionType);
                    Game.refresh(true);
                    Game.resetTournament(true);
                    return;
                }
                hasBits = 1;
                setScene(Game.competitionMode == 1 ? 111 : 114);
                return;
            }
            break;

        case 116:
            if(Game.isKeyPressed(4096))
            {
                setScene(114);
                return;
            }
            if(Game.isKeyPressed(8448))
            {
                if(Game.roundNumber < 14 && Game.competitionType > 5 && (Game.bracketTeams[blankCodes[1 - Match.frameCounter]] == -1 || Game.bracketTeams[blankCodes[Match.frameCounter]] == -1))
                {
                    if(Game.bracketTeams[blankCodes[1 - Match.frameCounter]] == -1)
                        Game.teamStats[blankCodes[1 - Match.frameCounter]][1] = -1;
                    else
                        Game.teamStats[blankCodes[Match.frameCounter]][1] = -1;
                    Game.lastResult = 0;
                    Game.advanceGroupStage();
                    Game.roundNumber++;
                    setScene(115);
                    return;
                }
                if(blankCodes[1] == -1 && Game.competitionType == 5)
                {
                    Game.lastResult = 0;
                    Game.roundNumber++;
                    Game.advanceLeague();
                    setScene(122);
                    return;
                }
                Game.stadiumIndex = Game.randomInRange(0, 3);
                Game.kickoffSide = Game.randomInRange(0, 1);
                int roll = Game.randomInRange(0, 9);
                Game.weather = roll == 1 ? 1 : roll % 5 == 0 ? 2 : 0;
                Game.pitchCondition = Game.weather > 0 ? 1 : 0;
                setScene(104);
                return;
            }
            break;

        case 119:
            if(Game.isKeyPressed(4352))
            {
                setScene(101);
                return;
            }
            break;

        case 120:
        {
            int trainingMenu = Game.matchType != 2 && Game.matchType != 6 ? 0 : 1;
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, practiceFlag != 1 ? 8 : trainingMenu == 0 ? 5 : 2, true);
            int item = selectedIndex;
            if(Game.matchType == 2 || Game.matchType == 6)
                item += 3;
            if(Game.isKeyPressed(68))
            {
                if(item == 0)
                {
                    Game.vibration = !Game.vibration;
                } else
                if(item == 1)
                {
                    Game.backlight = !Game.backlight;
                } else
                if(item == 2)
                {
                    Game.showHints = !Game.showHints;
                } else
                if(item == 3)
                {
                    Game.soundEnabled = !Game.soundEnabled;
                    if(!Game.soundEnabled)
                    {
                        try
                        {
                            Game.stopSound();
                        }
                        catch(Exception ignored) { }
                    } else
                    if(Game.musicState != 0)
                    {
                        Game.playSound(9);
                    }
                }
            }
            if(Game.isKeyPressed(8448))
            {
                Game.refresh(true);
                if(item >= 4)
                {
                    if(item == 4)
                    {
                        setScene(121);
                    } else
                    if(item == 5)
                    {
                        setScene(125);
                    } else
                    if(item == 6)
                    {
                        setScene(102);
                        backScreen = 120;
                    } else
                    if(item == 7)
                    {
                        setScene(140);
                        backScreen = 120;
                    }
                }
            }
            if(Game.isKeyPressed(4096))
            {
                Game.refresh(true);
                if(practiceFlag == 1)
                {
                    setScene(3);
                    return;
                }
                setScene(101);
                return;
            }
            break;
        }

        case 121:
            if(Game.isKeyPressed(4352))
            {
                setScene(120);
                return;
            }
            break;

        case 122:
            if(Game.competitionType != 5 && Game.roundNumber == Game.teamCount >> 1)
            {
                Game.finishTournamentRound();
                short firstTeam = Game.bracketTeams[Game.finalSlots[14]];
                short secondTeam = Game.bracketTeams[Game.finalSlots[15]];
                short playerTeam = Game.bracketTeams[Game.playerSlot];
                Game.bracketTeams[Game.finalSlots[14]] = Game.bracketTeams[Game.finalSlots[17]];
                Game.bracketTeams[Game.finalSlots[15]] = Game.bracketTeams[Game.finalSlots[16]];
                Game.bracketTeams[Game.finalSlots[17]] = firstTeam;
                Game.bracketTeams[Game.finalSlots[16]] = secondTeam;
                for(int slot = 0; slot < Game.teamCount; slot++)
                {
                    if(playerTeam == Game.bracketTeams[slot])
                    {
                        blankCodes[0] = slot;
                        Game.playerSlot = slot;
                        break;
                    }
                }

                Game.refreshBracket();
                Game.sortTeams();
                Game.roundNumber = 0;
                gameMode = 0;
                roundType = 0;
                altMode = 0;
                if(Game.finalStage == 0)
                {
                    gameMode = 1;
                    setScene(113);
                    Game.completeCompetition();
                    return;
                }
                if(Game.finalStage == 14 || Game.finalStage == 15)
                    gameMode = -1;
                if(Game.finalStage == 16 || Game.finalStage == 17)
                    gameMode = 2;
                setScene(123);
                return;
            }
            if(Game.competitionType == 5 && Game.roundNumber == (Game.leagueSizes[Game.leagueIndex] - 1) * 2 + 1)
            {
                Game.finishLeagueRound();
                short playerTeam = Game.bracketTeams[Game.playerSlot];
                for(int slot = 0; slot < Game.teamCount; slot++)
                {
                    if(playerTeam == Game.bracketTeams[slot])
                    {
                        blankCodes[0] = slot;
                        Game.playerSlot = slot;
                        break;
                    }
                }

                Game.refreshBracket();
                Game.sortTeams();
                Game.roundNumber = 0;
                gameMode = 0;
                roundType = 0;
                altMode = 0;
                if(Game.finalStage == 0)
                {
                    gameMode = 1;
                    setScene(113);
                    Game.completeCompetition();
                    return;
                }
                setScene(123);
                return;
            }
            if(Game.roundNumber == 0)
            {
                if(Game.competitionType == 5)
                    Game.prepareLeagueMatch();
                else
                    Game.prepareTournamentMatch();
                setScene(114);
                return;
            }
            if(Game.competitionType == 5)
                Game.finishLeagueRound();
            else
                Game.finishTournamentRound();
            setScene(115);
            return;

        case 124:
            if(Game.isKeyPressed(8448))
            {
                if(selectedIndex == 0)
                {
                    if(introFlag == 0)
                    {
                        Game.resetProgress();
                        for(int k = 0; k < 42; k++)
                        {
                            cellKinds[k] = (byte)(k & 0xf);
                            if(k < captureLog.length)
                                captureLog[k] = -1;
                        }

                        nextScreen = Game.matchType == 2 ? 131 : 101;
                        practiceFlag = 0;
                        tutorialStep = 0;
                    } else
                    {
                        Game.exitGame();
                    }
                } else
                {
                    setScene(practiceFlag == 1 ? 3 : 101);
                }
            }
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, 2, true);
            break;

        case 125:
            if(Game.isKeyPressed(4352))
            {
                Game.saveData();
                setScene(120);
                return;
            }
            break;

        case 129:
            backScreen = 129;
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, difficulty != 1 && difficulty != 9 ? 3 : 2, true);
            if(Game.isKeyPressed(8448))
            {
                Game.roundNumber = 0;
                if(difficulty == 0)
                {
                    Game.competitionMode = 1;
                    Game.competitionType = selectedIndex + 1;
                    if(Game.competitionType == 2)
                        Game.cupVariant = 1;
                    else
                        Game.cupVariant = 0;
                } else
                if(difficulty == 1)
                {
                    Game.cupVariant = 0;
                    Game.competitionType = selectedIndex + 4;
                    Game.competitionMode = 2;
                    Game.teamCount = 32;
                    Game.finalStage = 0;
                    if(Game.competitionType != 5)
                        Game.loadTeams();
                } else
                if(difficulty == 9)
                {
                    Game.competitionMode = 4;
                    Game.competitionType = selectedIndex + 6;
                    Game.cupVariant = 1;
                }
                Game.hasSavedGame = false;
                if(Game.competitionType == 5)
                    setScene(138);
                else
                    setScene(110);
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(difficulty == 9 ? 101 : 137);
                return;
            }
            break;

        case 131:
            if(Game.isKeyPressed(8448))
            {
                Game.selectTeam(0, 24, 0);
                Game.selectTeam(1, 1, 0);
                Game.loadTeamKit(24, 0, 0);
                Game.loadTeamKit(1, 1, 0);
                Game.applyColors();
                if(selectedIndex == 2)
                {
                    Game.matchType = 2;
                } else
                {
                    Game.matchType = 6;
                    Match.trainingSlot = selectedIndex;
                }
                pendingScore = 4;
                Game.randomInRange(0, 1);
                Game.startState(10);
                if(Match.trainingSlot == 0)
                {
                    Match.trainingStage = 2;
                    return;
                }
                Match.trainingStage = 1;
                return;
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(101);
                return;
            }
            break;

        case 134:
            selectedIndex = adjustIndexWrap(64, 4, selectedIndex, 14, true);
            if(Game.isKeyPressed(8448))
            {
                Game.drillIndex = selectedIndex;
                selectedIndex = 0;
                Game.drillVariant = 0;
                Game.hasVariants = false;
                Game.variantCount = Game.drillData[Game.drillIndex * 12 + 7];
                if(Game.variantCount > 1)
                    Game.hasVariants = true;
                if(Game.drillIndex == 0)
                {
                    Game.drillFlag = 1;
                    Match.battleActive = false;
                    Puck.centerLine.setState(0, true);
                } else
                {
                    Game.drillFlag = 0;
                }
                setScene(135);
                Game.practiceMode = true;
                Match.battleActive = false;
                Game.matchType = 0;
                Game.startDrill();
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(101);
                return;
            }
            break;

        case 135:
            if(Game.hasVariants && Game.isKeyPressed(17))
            {
                selectedIndex = wrapIndex(selectedIndex + 1, Game.variantCount);
                Game.drillVariant = selectedIndex;
            }
            if(Game.isKeyPressed(4))
            {
                needsRedraw = 1;
                detailToggle = (detailToggle + 1) % 2;
            }
            if(Game.isKeyPressed(8448))
            {
                Game.drillTimer = 0;
                if(Game.drillIndex == 0)
                {
                    Game.drillFlag = 1;
                    Match.battleActive = false;
                    Puck.centerLine.setState(0, true);
                } else
                {
                    Game.drillFlag = 0;
                }
                Game.startState(10);
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(134);
                if(Match.leftSide != null && Match.leftSide.players[0] != null)
                {
                    for(int k = 0; k < 11; k++)
                    {
                        Unit player = Match.leftSide.players[k];
                        Match.rightSide.players[k].y = 0;
                        player.y = 0;
                    }

                }
            }
            break;

        case 136:
            if(Game.isKeyPressed(8448))
            {
                setScene(134);
                return;
            }
            break;

        case 137:
            if(Game.isKeyPressed(16))
            {
                selectedIndex = wrapIndex(selectedIndex + 1, 3);
                return;
            }
            if(Game.isKeyPressed(1))
            {
                selectedIndex = wrapIndex(selectedIndex - 1, 3);
                return;
            }
            if(Game.isKeyPressed(8448))
            {
                actionFlag = 0;
                Game.playerIsHome = true;
                if(selectedIndex == 0)
                {
                    difficulty = 0;
                    setScene(129);
                    return;
                }
                if(selectedIndex == 1)
                {
                    Game.roundNumber = 0;
                    Game.competitionMode = 2;
                    Game.extraTimeEnabled = false;
                    Game.penaltiesEnabled = false;
                    difficulty = 1;
                    setScene(129);
                    return;
                }
                if(selectedIndex == 2)
                {
                    exhibitionFlag = 1;
                    Game.competitionMode = 0;
                    Game.matchDuration = Game.durationMinutes[0] * 60 * 1000;
                    Game.extraTimeEnabled = true;
                    Game.penaltiesEnabled = true;
                    setScene(103);
                    return;
                }
                break;
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(101);
                return;
            }
            break;

        case 138:
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, 5, true);
            if(Game.isKeyPressed(8448))
            {
                Game.leagueIndex = selectedIndex;
                Game.finalStage = 0;
                Game.loadTeams();
                setScene(110);
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(129);
                return;
            }
            break;

        case 139:
            if(Game.isKeyPressed(8448))
            {
                if(selectedIndex == 0)
                {
                    if(Game.competitionType == 3 && Game.roundNumber >= 3 && !Game.secondLeg)
                    {
                        for(int group = 0; group < Game.teamCount / 4; group++)
                        {
                            for(int k = 0; k < 4; k++)
                            {
                                Game.teamStats[group * 4 + k][5] = 0;
                                Game.teamStats[group * 4 + k][6] = 0;
                            }

                        }

                    }
                    Game.prepareMatch();
                    Match.leftSide.score = 0;
                    Match.rightSide.score = 3;
                    Game.matchClock = 99;
                    Game.endMatch();
                    Game.setMatchPhase(1);
                    setScene(106);
                } else
                {
                    setScene(105);
                }
            }
            selectedIndex = adjustIndexWrap(1, 16, selectedIndex, 2, true);
            return;

        case 140:
            if(Game.isKeyPressed(1))
                selectedIndex = (selectedIndex - 1 + Game.languageCount) % Game.languageCount;
            if(Game.isKeyPressed(16))
                selectedIndex = (selectedIndex + 1) % Game.languageCount;
            if(Game.isKeyPressed(256) || Game.isKeyPressed(8192))
            {
                levelIndex = selectedIndex;
                Game.unloadImages();
                Game.graphics.setColor(0);
                Game.graphics.fillRect(0, 0, 360, 360);
                nextScreen = 101;
                selectedIndex = 0;
                try
                {
                    Game.loadResources(false, 1);
                    Game.restart();
                    Thread.sleep(10L);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                Game.refresh(true);
            }
            if(Game.isKeyPressed(4096))
            {
                setScene(backScreen);
                return;
            }
            break;

        default:
            break;
        }
    }
}
