import javax.microedition.lcdui.Image;

// Paints the unit panel in its full and compact layouts and the stat boxes beside it.
public final class ScreenRenderer {

    public static int[] menuIconValues;

    public static int scrollIndex;

    public static int lastScreen, currentScreen;

    public static Image backgroundImage,iconImage,barImage;

    public static int confirmStep;
    public static boolean compactView;
    public static int visibleRows;
    public static int selectedIndex;
    public static int[] menuBoxValues;
    public static int highlightIndex;

    public static int barWidth, barHeight, rowWidth, scrollOffset;

    public static StringBuffer percentBuffer;
    public static byte[] cellKinds;
    public static int inlineFlag, clipLeft, clipRight;
    public static int iconFrame, cursorScreenX, cursorScreenY;
    public static int practiceFlag;
    public static int scrollX, textWidth2;
    public static int introFlag;

    public static final void paintPanel(boolean compact) {
        int unitLevels;
        int cellWalkable;
        int cellAttackable;
        if (!compact) {
            if (iconImage != null) {
                GameCanvas.drawSprite(GameCanvas.graphics, GameCanvas.variant == 0 ? menuBoxValues[0] : (int) GameCanvas.rotTable[menuBoxValues[0]], 16, 37);
            } else {
                GameCanvas.randomInRange(0, 16, 37);
            }
            GameCanvas.drawTile(GameCanvas.graphics, GameCanvas.tileImages[0], 39, 39, 1, 1, 5);
            int gridWidth = 76;
            drawOutlineBox(2, 71, 132, 197, 4, 7104883);
            GameCanvas.graphics.setColor(15132394);
            GameCanvas.graphics.fillRect(6, 74, 129, 196);
            int percentWidth = GameCanvas.measureText("99%", 2) ;
            for (int i = scrollOffset; i < scrollOffset + visibleRows; ++i) {
                GameCanvas.graphics.setClip(0, 0, 360, 360);
                if (i > 10) {
                    GameCanvas.graphics.setColor(10855847);
                    GameCanvas.graphics.fillRect(6, gridWidth - 3, rowWidth - 3, 17);
                } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                    GameCanvas.graphics.setColor(7566195);
                    GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 17);
                }
                if (currentScreen == 105) {
                    int fillColor = 0;
                    int lowerLineColor = 0;
                    int upperLineColor = 0;
                    if (i == highlightIndex) {
                        upperLineColor = 0xff4e6a;
                        lowerLineColor = 0x750013;
                        fillColor = 0xe10024;
                    } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                        upperLineColor = 0xfea063;
                        lowerLineColor = 0x943c02;
                        fillColor = 0xff6c0c;
                    }
                    if (fillColor != 0) {
                        GameCanvas.graphics.setColor(upperLineColor);
                        GameCanvas.graphics.drawLine(6, gridWidth - 3, 4 + rowWidth - 2, gridWidth - 3);
                        GameCanvas.graphics.setColor(lowerLineColor);
                        GameCanvas.graphics.drawLine(6, gridWidth - 3 + 18 - 2, 4 + rowWidth - 2, gridWidth - 3 + 18 - 2);
                        GameCanvas.graphics.setColor(fillColor);
                        GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 15);
                    }
                }
                unitLevels = cellKinds[i] % 42;
                String text = "";
                if (i >= 11) {
                    for (int j = 0; j < 4; ++j) {
                        if ((GameCanvas.unitData[0 + i * 14 + 7] & 7) == 0 && j == 0) {
                            text = GameCanvas.texts[276];
                            break;
                        }
                        if ((GameCanvas.unitData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                            text = GameCanvas.texts[276 + j];
                            break;
                        }
                    }
                } else {
                    text = GameCanvas.texts[276 + BattleState.sides[0].units[i].direction];
                }
                cellWalkable = 5;
                if (i == highlightIndex) {
                    cellWalkable = 2;
                } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                    cellWalkable = 1;
                } else if (i > 10) {
                    cellWalkable = 6;
                } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                    cellWalkable = 0;
                }
                GameCanvas.drawText(GameCanvas.graphics, text, 7, gridWidth + 1, 2, 1, cellWalkable);
                if (i != selectedIndex || (confirmStep != 0 && practiceFlag != 1) || GameCanvas.measureText(GameCanvas.labelTexts[0][unitLevels], 2) <= 70) {
                    clipLeft = 24;
                    clipRight = 62;
                    GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                    GameCanvas.textFlag = 0;
                    GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels], 27, gridWidth + 1, 2, 1, cellWalkable);
                    GameCanvas.textFlag = 1;
                } else {
                    // A long name of the selected unit scrolls sideways
                    clipLeft = 28;
                    clipRight = 97;
                    inlineFlag = 1;
                    GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                    GameCanvas.textFlag = 0;
                    textWidth2 = GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels], scrollX, gridWidth - 1, 2, 1, cellWalkable);
                    GameCanvas.textFlag = 1;
                    scrollX -= 3;
                    inlineFlag = 0;
                    if (scrollX + textWidth2 < 31) {
                        scrollX = clipRight;
                    }
                }
                percentBuffer.delete(0, percentBuffer.length());
                if (i < 11) {
                    if ((cellAttackable = 99 - (cellKinds[i] > 10 ? 0 : GameCanvas.distanceBetween(BattleState.leftSide.units[i].routeIndex, 0, 99) >> 1)) < 10) {
                        percentBuffer.append('0');
                    }
                    percentBuffer.append(cellAttackable);
                    percentBuffer.append("%");
                } else if (practiceFlag == 1) {
                    percentBuffer.append("--%");
                } else {
                    percentBuffer.append("99%");
                }
                GameCanvas.drawText(GameCanvas.graphics, percentBuffer.toString(), 133, gridWidth + 1, 2, 4, cellWalkable);
                int k = 4 + rowWidth - percentWidth - 6 - barWidth;
                gridWidth--;
                cellAttackable = 0;
                GameCanvas.graphics.setClip(k, gridWidth, barWidth + cellAttackable, barHeight);
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(k + cellAttackable, gridWidth, barWidth, barHeight);
                cellWalkable = GameCanvas.unitData[0 + unitLevels * 14 + 4];
                if (i < 11 && cellKinds[i] < 11 && BattleState.leftSide.units[i].action > 0) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * (BattleState.leftSide.units[i].action + 3), 20);
                } else if (cellWalkable == 0) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth, 20);
                } else if (cellWalkable == 1) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight, 20);
                } else if (cellWalkable == 2) {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 2, 20);
                } else {
                    GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 3, 20);
                }
                gridWidth++;
                GameCanvas.graphics.setClip(0, 0, 360, 360);
                GameCanvas.graphics.setColor(16777215);
                GameCanvas.graphics.drawLine(6, gridWidth + 18 - 4, rowWidth + 2, gridWidth + 18 - 4);
                gridWidth += 18;
            }
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.graphics.drawLine(25, 74, 25, 269);
            int k = 4 + rowWidth - percentWidth - 7 - barWidth;
            GameCanvas.graphics.drawLine(k, 74, k, 269);
            k = 4 + rowWidth - percentWidth - 6;
            GameCanvas.graphics.drawLine(k, 74, k, 269);
            drawOutlineBox(143, 71, 91, 197, 4, 7104883);
            drawFilledBox(147, 75, 84, 189, 4, 15394538 , false);
            cellWalkable = backgroundImage.getWidth() * 360 >> 8;
            cellAttackable = backgroundImage.getHeight() * 281 >> 8;
            setBounds((384 - cellWalkable) / 2, 77 - cellAttackable + backgroundImage.getHeight(), cellWalkable, cellAttackable);
            GameCanvas.graphics.drawImage(backgroundImage, 192, 77, 17);
            unitLevels = cellKinds[selectedIndex] % 42;
            cellAttackable = 0 + unitLevels * 14;
            if (!compactView) {
                GameCanvas.graphics.setClip(219, 168, 12, 13);
                GameCanvas.graphics.setColor(15394538);
                GameCanvas.graphics.fillRect(219, 168, 12, 13);
                GameCanvas.drawBar(193, 168, 27, 4, 1);
                drawRadarChart(iconFrame, 193, 173, 22, selectedIndex == 0 || selectedIndex == 11);
                drawRadarPolygon(193, 173, 2, GameCanvas.unitData, cellAttackable, 1, 16777215);
                if (highlightIndex != -1 ) {
                    int currentUnit = 0 + cellKinds[highlightIndex] % 42 * 14;
                    drawRadarPolygonColored(193, 173, 2, GameCanvas.unitData, currentUnit, 2, 16777215, 49139);
                }
                String text = "";
                for (int i = 0; i < 4; ++i) {
                    if ((GameCanvas.unitData[0 +  unitLevels * 14 + 7] & 7) == 0 && i == 0) {
                        text = new StringBuffer().append(text).append(GameCanvas.texts[276]).toString();
                        continue;
                    }
                    if ((GameCanvas.unitData[0 + unitLevels * 14 + 7] & 1 << i - 1) == 0) continue;
                    if (text != GameCanvas.texts[508]) {
                        text = new StringBuffer().append(text).append(' ').toString();
                    }
                    text = new StringBuffer().append(text).append(GameCanvas.texts[276 + i]).toString();
                }
                GameCanvas.drawText(GameCanvas.graphics, text, 188, 212, 2, 2, 5);
                cellWalkable = GameCanvas.unitData[0 + unitLevels * 14 + 12];
                GameCanvas.drawText(GameCanvas.graphics, GameCanvas.texts[175], 188, 224, 2, 2, 7);
                if (cellWalkable != 0) {
                    GameCanvas.drawText(GameCanvas.graphics, GameCanvas.texts[176 + cellWalkable - 1], 191, 236, 2, 2, 7);
                }
            } else {
                drawStatComparison(GameCanvas.unitData, cellAttackable, selectedIndex == 0 || selectedIndex == 11);
            }
        } else if (compact) {
            int gridWidth = 76;
            int percentWidth = GameCanvas.measureText("99%", 2);
            if (introFlag != 0) {
                drawOutlineBox(2, 71, 132, 197, 4, 7104883);
                GameCanvas.graphics.setColor(15132394);
                GameCanvas.graphics.fillRect(6, 74, 129, 196);
                for (int i = scrollOffset; i < scrollOffset + visibleRows; ++i) {
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    if (i > 10) {
                        GameCanvas.graphics.setColor(10855847);
                        GameCanvas.graphics.fillRect(6, gridWidth - 3, rowWidth - 3, 17);
                    } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                        GameCanvas.graphics.setColor(7566195);
                        GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 17);
                    }
                    if (currentScreen == 105) {
                        int fillColor = 0;
                        int lowerLineColor = 0;
                        int upperLineColor = 0;
                        if (i == highlightIndex) {
                            upperLineColor = 0xff4e6a;
                            lowerLineColor = 0x750013;
                            fillColor = 0xe10024;
                        } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                            upperLineColor = 0xfea063;
                            lowerLineColor = 0x943c02;
                            fillColor = 0xff6c0c;
                        }
                        if (fillColor != 0) {
                            GameCanvas.graphics.setColor(upperLineColor);
                            GameCanvas.graphics.drawLine(6, gridWidth - 3, 4 + rowWidth - 2, gridWidth - 3);
                            GameCanvas.graphics.setColor(lowerLineColor);
                            GameCanvas.graphics.drawLine(6, gridWidth - 3 + 18 - 2, 4 + rowWidth - 2, gridWidth - 3 + 18 - 2);
                            GameCanvas.graphics.setColor(fillColor);
                            GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 15);
                        }
                    }
                    unitLevels = cellKinds[i] % 42;
                    String text = "";
                    if (i >= 11) {
                        for (int j = 0; j < 4; ++j) {
                            if ((GameCanvas.unitData[0 + i * 14 +  7] & 7) == 0 && j == 0) {
                                text = GameCanvas.texts[276];
                                break;
                            }
                            if ((GameCanvas.unitData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                                text = GameCanvas.texts[276 + j];
                                break;
                            }
                        }
                    } else {
                        text = GameCanvas.texts[276 + BattleState.sides[0].units[i].direction];
                    }
                    cellWalkable = 5;
                    if (i == highlightIndex) {
                        cellWalkable = 2;
                    } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                        cellWalkable = 1;
                    } else if (i > 10) {
                        cellWalkable = 6;
                    } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                        cellWalkable = 0;
                    }
                    GameCanvas.drawText(GameCanvas.graphics, text, 7, gridWidth + 1, 2, 1, cellWalkable);
                    if (i != selectedIndex || (confirmStep != 0 && practiceFlag != 1) || GameCanvas.measureText(GameCanvas.labelTexts[0][unitLevels], 2) <= 70) {
                        clipLeft = 24;
                        clipRight = 62;
                        GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                        GameCanvas.textFlag = 0;
                        GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels],  27, gridWidth + 1, 2, 1, cellWalkable);
                        GameCanvas.textFlag = 1;
                    } else {
                        clipLeft = 28;
                        clipRight = 97;
                        inlineFlag = 1;
                        GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                        GameCanvas.textFlag = 0;
                        textWidth2 = GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels], scrollX,gridWidth - 1, 2, 1, cellWalkable);
                        GameCanvas.textFlag = 1;
                        scrollX -= 3;
                        inlineFlag = 0;
                        if (scrollX + textWidth2 < 31) {
                            scrollX = clipRight;
                        }
                    }
                    percentBuffer.delete(0, percentBuffer.length());
                    if (i < 11) {
                        if ((cellAttackable = 99 - (cellKinds[i] > 10 ? 0 : GameCanvas.distanceBetween(BattleState.leftSide.units[i].routeIndex, 0, 99) >> 1)) < 10) {
                            percentBuffer.append('0');
                        }
                        percentBuffer.append(cellAttackable);
                        percentBuffer.append("%");
                    } else if (practiceFlag == 1) {
                        percentBuffer.append("--%");
                    } else {
                        percentBuffer.append("99%");
                    }
                    GameCanvas.drawText(GameCanvas.graphics, percentBuffer.toString(), 133, gridWidth + 1, 2, 4, cellWalkable);
                    int k = 4 + rowWidth - percentWidth - 6 - barWidth;
                    gridWidth--;
                    cellAttackable = 0;
                    GameCanvas.graphics.setClip(k, gridWidth, barWidth + cellAttackable, barHeight);
                    GameCanvas.graphics.setColor(0);
                    GameCanvas.graphics.fillRect(k + cellAttackable, gridWidth, barWidth, barHeight);
                    cellWalkable = GameCanvas.unitData[0 + unitLevels * 14 + 4];
                    if (i < 11 && cellKinds[i] < 11 && BattleState.leftSide.units[i].action > 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * (BattleState.leftSide.units[i].action + 3), 20);
                    } else if (cellWalkable == 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth, 20);
                    } else if (cellWalkable == 1) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight, 20);
                    } else if (cellWalkable == 2) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 2, 20);
                    } else {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 3, 20);
                    }
                    gridWidth++;
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    GameCanvas.graphics.setColor(16777215);
                    GameCanvas.graphics.drawLine(6, gridWidth + 18 - 4, rowWidth + 2, gridWidth + 18 - 4);
                    gridWidth += 18;
                }
            } else {
                // Only the selected row is repainted
                for (int i = scrollOffset; i < scrollOffset + visibleRows; ++i) {
                    if (i != selectedIndex) {
                        gridWidth += 18;
                        continue;
                    }
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    if (i > 10) {
                        GameCanvas.graphics.setColor(10855847);
                        GameCanvas.graphics.fillRect(6, gridWidth - 3, rowWidth - 3, 17);
                    } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                        GameCanvas.graphics.setColor(7566195);
                        GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 17);
                    }
                    if (currentScreen == 105) {
                        int fillColor = 0;
                        int lowerLineColor = 0;
                        int upperLineColor = 0;
                        if (i == highlightIndex) {
                            upperLineColor = 0xff4e6a;
                            lowerLineColor = 0x750013;
                            fillColor = 0xe10024;
                        } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                            upperLineColor = 0xfea063;
                            lowerLineColor = 0x943c02;
                            fillColor = 0xff6c0c;
                        }
                        if (fillColor != 0) {
                            GameCanvas.graphics.setColor(upperLineColor);
                            GameCanvas.graphics.drawLine(6, gridWidth - 3, 4 + rowWidth - 2, gridWidth - 3);
                            GameCanvas.graphics.setColor(lowerLineColor);
                            GameCanvas.graphics.drawLine(6, gridWidth - 3 + 18 - 2, 4 + rowWidth - 2, gridWidth - 3 + 18 - 2);
                            GameCanvas.graphics.setColor(fillColor);
                            GameCanvas.graphics.fillRect(6, gridWidth - 2, rowWidth - 3, 15);
                        }
                    }
                    unitLevels = cellKinds[i] % 42;
                    String text = "";
                    if (i >= 11) {
                        for (int j = 0; j < 4; ++j) {
                            if ((GameCanvas.unitData[0 + i * 14 + 7] & 7) == 0 && j == 0) {
                                text = GameCanvas.texts[276];
                                break;
                            }
                            if ((GameCanvas.unitData[0 + i * 14 + 7] & 1 << j - 1) != 0) {
                                text = GameCanvas.texts[276 + j];
                                break;
                            }
                        }
                    } else {
                        text = GameCanvas.texts[276 + BattleState.sides[0].units[i].direction];
                    }
                    cellWalkable = 5;
                    if (i == highlightIndex) {
                        cellWalkable = 2;
                    } else if (i == selectedIndex && (confirmStep == 0 || practiceFlag == 1)) {
                        cellWalkable = 1;
                    } else if (i > 10) {
                        cellWalkable = 6;
                    } else if (BattleState.leftSide.units[i].cellBounds == 1) {
                        cellWalkable = 0;
                    }
                    GameCanvas.drawText(GameCanvas.graphics, text, 7, gridWidth + 1, 2, 1, cellWalkable);
                    if (i != selectedIndex || (confirmStep != 0 && practiceFlag != 1) || GameCanvas.measureText(GameCanvas.labelTexts[0][unitLevels], 2) <= 70) {
                        clipLeft = 24;
                        clipRight = 62;
                        GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                        GameCanvas.textFlag = 0;
                        GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels], 27, gridWidth + 1, 2, 1, cellWalkable);
                        GameCanvas.textFlag = 1;
                    } else {
                        clipLeft = 28;
                        clipRight = 97;
                        inlineFlag = 1;
                        GameCanvas.graphics.setClip(clipLeft - 2, gridWidth - 2, 75, 20);
                        GameCanvas.textFlag = 0;
                        textWidth2 = GameCanvas.drawText(GameCanvas.graphics, GameCanvas.labelTexts[0][unitLevels], scrollX, gridWidth - 1, 2, 1, cellWalkable);
                        GameCanvas.textFlag = 1;
                        scrollX -= 3;
                        inlineFlag = 0;
                        if (scrollX + textWidth2 < 31) {
                            scrollX = clipRight;
                        }
                    }
                    percentBuffer.delete(0, percentBuffer.length());
                    if (i < 11) {
                        if ((cellAttackable = 99 - (cellKinds[i] > 10 ? 0 : GameCanvas.distanceBetween(BattleState.leftSide.units[i].routeIndex, 0, 99) >> 1)) < 10) {
                            percentBuffer.append('0');
                        }
                        percentBuffer.append(cellAttackable);
                        percentBuffer.append("%");
                    } else if (practiceFlag == 1) {
                        percentBuffer.append("--%");
                    } else {
                        percentBuffer.append("99%");
                    }
                    GameCanvas.drawText(GameCanvas.graphics, percentBuffer.toString(), 133, gridWidth + 1, 2, 4, cellWalkable);
                    int k = 4 + rowWidth - percentWidth - 6 - barWidth;
                    gridWidth--;
                    cellAttackable = 0;
                    GameCanvas.graphics.setClip(k, gridWidth, barWidth + cellAttackable, barHeight);
                    GameCanvas.graphics.setColor(0);
                    GameCanvas.graphics.fillRect(k + cellAttackable, gridWidth, barWidth, barHeight);
                    cellWalkable = GameCanvas.unitData[0 + unitLevels * 14 + 4];
                    if (i < 11 && cellKinds[i] < 11 && BattleState.leftSide.units[i].action > 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * (BattleState.leftSide.units[i].action + 3), 20);
                    } else if (cellWalkable == 0) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth, 20);
                    } else if (cellWalkable == 1) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight, 20);
                    } else if (cellWalkable == 2) {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 2, 20);
                    } else {
                        GameCanvas.graphics.drawImage(barImage, k + cellAttackable, gridWidth - barHeight * 3, 20);
                    }
                    gridWidth++;
                    GameCanvas.graphics.setClip(0, 0, 360, 360);
                    GameCanvas.graphics.setColor(16777215);
                    GameCanvas.graphics.drawLine(6, gridWidth + 18 - 4, rowWidth + 2, gridWidth + 18 - 4);
                    gridWidth += 18;
                }
            }
            if (!compactView || compactView) {
                for (int i = 0; i < 11; ++i) {
                    Unit unit = BattleState.sides[0].units[i];
                    cellWalkable = unit.direction;
                    int k = -(-16 + (unit.topRow + 16) / 2 << 5);
                    int l = unit.bottomRow << 5;
                    computePointer(0, k, l);
                    if (BattleState.leftSide.units[i].cellBounds != 0) continue;
                    GameCanvas.drawUnitMarker(cursorScreenX - 3, cursorScreenY - 3, cellWalkable, i == selectedIndex && confirmStep == 0);
                }
            }
            String text = "";
            unitLevels = cellKinds[selectedIndex] % 42;
            int dataOffset = 0 + unitLevels * 14;
            if (introFlag != 0) {
                drawOutlineBox(143, 71, 91, 197, 4, 7104883);
                drawFilledBox(147, 75, 84, 189, 4, 15394538, false);
                cellWalkable = backgroundImage.getWidth() * 360 >> 8;
                cellAttackable = backgroundImage.getHeight() * 281 >> 8;
                setBounds((384 - cellWalkable) / 2, 77 - cellAttackable + backgroundImage.getHeight(), cellWalkable, cellAttackable);
                GameCanvas.graphics.drawImage(backgroundImage, 192, 77, 17);
                if (!compactView) {
                    GameCanvas.graphics.setClip(219, 168, 12, 13);
                    GameCanvas.graphics.setColor(15394538);
                    GameCanvas.graphics.fillRect(219, 168, 12, 13);
                    GameCanvas.drawBar(193, 168, 27, 4, 1);
                    drawRadarChart(iconFrame, 193, 173, 22, selectedIndex == 0 || selectedIndex == 11);
                    drawRadarPolygon(193, 173, 2, GameCanvas.unitData, dataOffset, 1, 16777215);
                    if (highlightIndex != -1) {
                        int currentUnit = 0 + cellKinds[highlightIndex] % 42 * 14;
                        drawRadarPolygonColored(193, 173, 2, GameCanvas.unitData, currentUnit, 2, 16777215, 49139);
                    }
                    String txt = "";
                    for (int i = 0; i < 4; ++i) {
                        if ((GameCanvas.unitData[0 + unitLevels * 14 + 7] & 7) == 0 && i == 0) {
                            txt = new StringBuffer().append(txt).append(GameCanvas.texts[276]).toString();
                            continue;
                        }
                        if ((GameCanvas.unitData[0 + unitLevels * 14 + 7] & 1 << i - 1) == 0) continue;
                        if (txt != GameCanvas.texts[508]) {
                            txt = new StringBuffer().append(txt).append(' ').toString();
                        }
                        txt = new StringBuffer().append(txt).append(GameCanvas.texts[276 + i]).toString();
                    }
                    GameCanvas.drawText(GameCanvas.graphics, txt, 188, 212, 2, 2, 5);
                    cellWalkable = GameCanvas.unitData[0 + unitLevels * 14 + 12];
                    GameCanvas.drawText(GameCanvas.graphics, GameCanvas.texts[175], 188, 224, 2, 2, 7);
                    if (cellWalkable != 0) {
                        GameCanvas.drawText(GameCanvas.graphics, GameCanvas.texts[176 + cellWalkable - 1], 191, 236, 2, 2, 7);
                    }
                } else {
                    drawStatComparison(GameCanvas.unitData, dataOffset, selectedIndex == 0 || selectedIndex == 11);
                }
            }
            for (int i = 0; i < 8; ++i) {
                if ((GameCanvas.unitData[unitLevels * 14 + 6] & 1 << i) == 0) continue;
                text = new StringBuffer().append(text).append("  | ").append(GameCanvas.texts[281 + i]).append(GameCanvas.texts[498]).toString();
            }
            if (!compactView) {
                if (!text.equals("")) {
                    GameCanvas.graphics.setClip(148, 247, 81, 22);
                    GameCanvas.graphics.setColor(15394538);
                    GameCanvas.graphics.fillRect(148, 247, 81, 22);
                    drawLabelBox(text.trim(), 148, 249, 81, 18);
                }
                GameCanvas.graphics.setClip(219, 168, 12, 13);
                GameCanvas.graphics.setColor(15394538);
                GameCanvas.graphics.fillRect(219, 168, 12, 13);
                GameCanvas.drawBar(193, 168, 27, 4, 1);
            }
            if (!(currentScreen == 105 && GameCanvas.fullView)) {
                GameCanvas.graphics.setClip(68, 276, 12, 10);
                drawBackground();
                GameCanvas.graphics.setClip(68, 58, 12, 10);
                drawBackground();
                GameCanvas.drawRule(68, 172, 112, 0);
            }
        }
        if (introFlag != 0) {
            introFlag = 0;
        }
    }

}
