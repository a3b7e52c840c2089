import javax.microedition.lcdui.Image;

public final class ScreenRenderer {
   public static int mode;
   public static int cameraPitch = 62;
   public static int cameraYaw = -488;
   public static int scrollOffset;
   public static int cameraState;
   public static int lastKey;
   public static Puck canvasHelper;
   public static short[][] grid;
   public static int gridRow;
   public static int gridCol;
   public static int baseCol;
   public static int maxIndex;
   public static int[] cursorSlot;
   public static int currentScreen;
   public static int hasBits;
   public static int actionFlag;
   public static int bitIndex;
   public static int scrollPos;
   public static Image backgroundImage;
   public static boolean blinkOn;
   public static int confirmStep;
   public static int backScreen;
   public static int listLength;
   public static int tickCounter;
   public static int selectedIndex;
   public static int lastSelectedIndex;
   public static int cellIndex;
   public static int flashTimer;
   public static int optionIndex;
   public static int bufferPhase;
   public static int[] blankCodes;
   public static int highlightIndex;
   public static byte[] captureLog;
   public static byte[] captureCount;
   public static int scrollY;
   public static int hoveredItem;
   public static int cursorVisible;
   public static int listStartY;
   public static int columnShift;
   public static int iconFrame;
   public static int cursorScreenX;
   public static int cursorScreenY;
   public static int animTick;
   public static int actionFlag2;
   public static int difficulty2;
   public static int portraitFrame;
   public static int sliderX;
   public static int levelValue;
   public static int minSpeed;
   public static String[] labels;
   public static int practiceFlag;
   public static int needsRedraw;
   public static int[] activeMenu;
   public static int dialogState;
   public static int frameCount;
   public static int showHint;
   public static int scrollX;
   public static int[] clipBounds = new int[4];
   public static int[] indexMap;
   public static final int[] fullIndexMap;
   public static final int[] iconSetB;
   public static final int[] altActions;
   public static final int[] iconSetD;
   public static int optionState;

   public static final void paintScreen(int screen) {
      switch(screen) {
      case 101: {
         if(tickCounter == 1 && GameCanvas.introSoundPending == 1) {
            GameCanvas.playSound(10);
            if(GameCanvas.soundOn) {
               GameCanvas.introSoundPending = 0;
            }
         }

         // Which scroll arrows to draw (0 = both)
         int arrows = 0;
         if(scrollPos == 0) {
            arrows = 6;
         } else if(scrollPos == listLength - 7) {
            arrows = 5;
         }

         if(needsRedraw != 1 && dialogState != 1) {
            Puck marker = Puck.centerMarker;
            Puck.centerMarker.sprite.computeBounds(clipBounds, Puck.centerMarker.prevCell, 185, 289, 0, 0, 0);
            GameCanvas.graphics.setClip(clipBounds[0] - 1, clipBounds[1] - 1, clipBounds[2] + 2, clipBounds[3] + 2);
            drawBackground();
            Puck.centerMarker.sprite.drawCell(GameCanvas.graphics, 185, 289, false, false, Puck.centerMarker.cell, 0);
            Puck.centerMarker.advanceFrame();
            if(marker.finished) {
               drawBackground2();
            }

            drawScrollList(GameCanvas.graphics, 32, 58, 7, selectedIndex, activeMenu, 0, false, true);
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
            needsRedraw = 0;
            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            Puck marker = Puck.centerMarker;
            Puck.centerMarker.sprite.drawCell(GameCanvas.graphics, 185, 289, false, false, Puck.centerMarker.cell, 0);
            Puck.centerMarker.advanceFrame();
            if(marker.finished) {
               drawBackground2();
            }

            activeMenu = iconSetB;
            indexMap = fullIndexMap;
            if(!blinkOn) {
               activeMenu = iconSetD;
               indexMap = altActions;
            }

            drawScrollList(GameCanvas.graphics, 32, 58, 7, selectedIndex, activeMenu, 0, false, false);
            drawHeader(GameCanvas.texts[0], false, true);
            GameCanvas.drawArrow(85, 154, 106, arrows);
         }

         drawTextBox(GameCanvas.texts[334], 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         if(GameCanvas.screenChanged()) {
            needsRedraw = 1;
         }

         updateState();
         showIntroScreen();
         break;
      }
      case 102: {
         int numItems = GameCanvas.gameMode == 0?8:2;
         if(backScreen == 120) {
            numItems = 2;
            GameCanvas.gameMode = 120;
         }

         int startY = 137 - (numItems + 1) * 20 / 2 + 10;
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawHeader(GameCanvas.texts[1], true, backScreen != 120);
            drawOutlineBox(9, startY, 221, (GameCanvas.gameMode == 0?8:2) * 24 + 5, 3, 7104883);
            drawFilledBox(9, startY, 221, (GameCanvas.gameMode == 0?8:2) * 24 + 5, 3, 16777215, true);
            activeMenu = new int[] { 180, 181, 182, 183, 184, 186, 187, 188 };
            int frames = Puck.menuIcons.sprite.getFrameCount(16);
            for(int row = 0; row < (GameCanvas.gameMode == 0?8 + frameCount:numItems); ++row) {
               int rowY = startY + 11 + (row - frameCount) * 24;
               if(row == selectedIndex) {
                  Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 16, GameCanvas.animFrame % frames, 19, rowY, 0, 0);
               } else {
                  Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 15, 0, 19, rowY, 0, 0);
               }

               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 12, 0, 137, rowY + 1, 0, 0);
               if(row == selectedIndex) {
                  GameCanvas.drawSideArrows(173, rowY + 3, 38, 1, 0);
               }

               int textY = rowY + (GameCanvas.fontHeights[1] / 2 + 2);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[activeMenu[row]], 24, textY, 1, 17, row == selectedIndex?1:5);
               String valueText = "";
               switch(row) {
               case 0:
                  valueText = "" + GameCanvas.matchDurations[optionIndex] + GameCanvas.texts[166];
                  break;
               case 1:
                  valueText = GameCanvas.texts[197 + (GameCanvas.skillLevel - 1)];
                  break;
               case 2:
                  valueText = GameCanvas.texts[289 + difficulty2];
                  break;
               case 3:
                  valueText = GameCanvas.texts[GameCanvas.settingOfThree == 2?189:191 + GameCanvas.settingOfThree];
                  break;
               case 4:
                  valueText = GameCanvas.texts[GameCanvas.settingOfFour == 3?189:203 + GameCanvas.settingOfFour];
                  break;
               case 5:
                  valueText = GameCanvas.texts[GameCanvas.settingOfFive == 4?189:208 + GameCanvas.settingOfFive];
                  break;
               case 6:
                  valueText = GameCanvas.texts[304 + (GameCanvas.toggleSetting?0:1)];
                  break;
               case 7:
                  valueText = GameCanvas.texts[optionState == 4?189:212 + optionState];
                  break;
               default:
                  break;
               }

               GameCanvas.drawString(GameCanvas.graphics, valueText, 176, textY + 1, 1, 18, 4);
            }
         }

         int current = selectedIndex;
         int frames = Puck.menuIcons.sprite.getFrameCount(16);
         int rowY = startY + 11 + (current - frameCount) * 24;
         Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 16, GameCanvas.animFrame % frames, 19, rowY, 0, 0);
         Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 12, 0, 137, rowY + 1, 0, 0);
         String valueText = "";
         switch(current) {
         case 0:
            valueText = "" + GameCanvas.matchDurations[optionIndex] + GameCanvas.texts[166];
            break;
         case 1:
            valueText = GameCanvas.texts[197 + (GameCanvas.skillLevel - 1)];
            break;
         case 2:
            valueText = GameCanvas.texts[289 + difficulty2];
            break;
         case 3:
            valueText = GameCanvas.texts[GameCanvas.settingOfThree == 2?189:191 + GameCanvas.settingOfThree];
            break;
         case 4:
            valueText = GameCanvas.texts[GameCanvas.settingOfFour == 3?189:203 + GameCanvas.settingOfFour];
            break;
         case 5:
            valueText = GameCanvas.texts[GameCanvas.settingOfFive == 4?189:208 + GameCanvas.settingOfFive];
            break;
         case 6:
            valueText = GameCanvas.texts[304 + (GameCanvas.toggleSetting?0:1)];
            break;
         case 7:
            valueText = GameCanvas.texts[optionState == 4?189:212 + optionState];
            break;
         default:
            break;
         }

         GameCanvas.drawSideArrows(173, rowY + 3, 38, 1, 0);
         int textY = rowY + (GameCanvas.fontHeights[1] / 2 + 2);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[activeMenu[current]], 24, textY, 1, 17, current == selectedIndex?1:5);
         GameCanvas.drawString(GameCanvas.graphics, valueText, 176, textY + 1, 1, 18, 4);
         selectedIndex = adjustIndexWrap(1, 16, selectedIndex, numItems, true);
         if(selectedIndex == 0) {
            optionIndex = adjustIndexWrap(64, 4, optionIndex, 5, false);
         }

         if(selectedIndex == 1) {
            GameCanvas.skillLevel = adjustIndexRange(64, 4, GameCanvas.skillLevel, 6, 1, false);
         } else if(selectedIndex == 2) {
            difficulty2 = adjustIndexWrap(64, 4, difficulty2, 2, false);
         } else if(selectedIndex == 3) {
            GameCanvas.settingOfThree = adjustIndexWrap(64, 4, GameCanvas.settingOfThree, 3, false);
         } else if(selectedIndex == 4) {
            GameCanvas.settingOfFour = adjustIndexWrap(64, 4, GameCanvas.settingOfFour, 4, false);
         } else if(selectedIndex == 5) {
            GameCanvas.settingOfFive = adjustIndexWrap(64, 4, GameCanvas.settingOfFive, 5, false);
         } else if(selectedIndex == 6) {
            if(GameCanvas.keyPressed(64) || GameCanvas.keyPressed(4)) {
               GameCanvas.toggleSetting = !GameCanvas.toggleSetting;
            }
         } else if(selectedIndex == 7) {
            optionState = adjustIndexWrap(64, 4, optionState, 5, false);
         }

         drawTextBox(GameCanvas.texts[17] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 103: {
         hoveredItem = -1;
         String detailText = "";
         if(needsRedraw == 1) {
            drawFrame(true, false);
            iconFrame = 0;
            if(bufferPhase > 0 && GameCanvas.gameMode == 0) {
               for(int i = 0; i < 6; ++i) {
                  if(GameCanvas.teamAttributes[0][GameCanvas.attributeOrder[i]] > GameCanvas.teamAttributes[1][GameCanvas.attributeOrder[i]]) {
                     iconFrame += 1 << i;
                  }
               }
            }

            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            if(!GameCanvas.groupView) {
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
               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 17, 0, 95, 32, 0, 0);

               for(int side = 0; side < (GameCanvas.gameMode == 0?2:1); ++side) {
                  if(bufferPhase == 0 && side == 1) {
                     GameCanvas.graphics.fillRect(172, 55, 21, 14);
                  } else {
                     GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.isLocked(blankCodes[side])?-1:blankCodes[side], side == 0?47:172, 55);
                  }

                  GameCanvas.drawFlagFrame(GameCanvas.graphics, GameCanvas.isLocked(blankCodes[side])?-1:blankCodes[side], side == 0?47:172, 55);
                  GameCanvas.graphics.setClip(0, 0, 360, 360);
                  GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[273], 10 + side * 116, 85, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, bufferPhase == 0 && side == 1?GameCanvas.texts[509]:labels[side], 110 + side * 116, 85, 2, 4, 4);
               }

               drawText2(iconFrame, 62, 128, 22, false);
               drawOutlineBox(5, 167, 226, 110, 4, 7170676);
               drawFilledBox(5, 167, 226, 110, 4, 13816534, true);
               if(GameCanvas.gameMode == 0) {
                  drawShadowedBox(62, 128, 2, GameCanvas.teamAttributes[0], 0, 1, 16777215);
                  if(bufferPhase > 0) {
                     drawText2(iconFrame, 178, 128, 22, false);
                     drawShadowedBox(178, 128, 2, GameCanvas.teamAttributes[1], 0, 2, 16777215);
                  }
               }

               if(GameCanvas.gameMode == 1 || GameCanvas.gameMode == 2 || GameCanvas.gameMode == 4) {
                  drawShadowedBox(62, 128, 2, GameCanvas.teamAttributes[0], 0, 1, 16777215);
               }

               int page = gridCol >> 3;
               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 14, 0, 58, 174, 0, 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[538 + (page > 15?page - 16:page)], 120, 177, 2, 2, 4);
               if(maxIndex - baseCol > 7) {
                  GameCanvas.drawArrow(120, 175, 81, 2);
               } else {
                  GameCanvas.graphics.setColor(13816534);
                  GameCanvas.graphics.fillRect(11, 191, 218, 86);
               }

               for(int row = 0; row < 4; ++row) {
                  for(int col = 0; col < 8; ++col) {
                     short team;
                     if((team = grid[row][page * 8 + col]) != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.isLocked(team)?-1:(int)team, 15 + col * 27, 196 + row * 21);
                        GameCanvas.drawFlagFrame(GameCanvas.graphics, team, 15 + col * 27, 196 + row * 21);
                     }
                  }
               }

               GameCanvas.graphics.setClip(0, 0, 360, 360);
               GameCanvas.graphics.setColor(16777215);

               for(int cursor = 0; cursor < 2; ++cursor) {
                  if(bufferPhase > cursor && cursorSlot[1] / 8 == gridCol / 8) {
                     GameCanvas.graphics.drawRect(15 + cursorSlot[cursor * 2 + 1] % 8 * 27 - 1, 196 + cursorSlot[cursor * 2] % 8 * 21 - 1, 22, 15);
                     GameCanvas.graphics.drawRect(15 + cursorSlot[cursor * 2 + 1] % 8 * 27 - 2, 196 + cursorSlot[cursor * 2] % 8 * 21 - 2, 24, 17);
                  }
               }
            }

            drawHeader(GameCanvas.texts[2], true, true);
            needsRedraw = 0;
         }

         if(GameCanvas.groupView) {
            if(selectedIndex == 7 && GameCanvas.gameMode == 4) {
               drawOutlineBox(6, 55, 223, 159, 4, 7104883);
               drawFilledBox(6, 55, 223, 129, 4, 13816534, true);
               drawLabeledButton(17, 193, GameCanvas.texts[530], 1, 4, 2, true);
               GameCanvas.drawSideArrows(120, 197, 72, 1, 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[295], 103, 74, 2, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[491], 185, 74, 2, 2, 5);

               for(int row = flashTimer; row < 2 + flashTimer; ++row) {
                  int slot = row % 8 + 8 * selectedIndex;
                  int style = 5;
                  if(slot % 8 == cellIndex || slot == lastSelectedIndex && GameCanvas.markSelection) {
                     GameCanvas.graphics.setColor(slot % 8 == cellIndex?16739340:4766212);
                     GameCanvas.graphics.fillRect(48, 94 + (row - flashTimer) * 21, 182, 14);
                     style = slot % 8 == cellIndex?1:3;
                  }

                  if(slot != GameCanvas.userSlot || tickCounter % 10 < 5) {
                     if(GameCanvas.slotTeams[slot] != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.slotTeams[slot], 27, 94 + (row - flashTimer) * 21);
                     } else {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        GameCanvas.graphics.setColor(3618872);
                        GameCanvas.graphics.fillRect(27, 94 + (row - flashTimer) * 21, 21, 14);
                     }

                     GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 27, 94 + (row - flashTimer) * 21);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.slotTeams[slot] != -1?GameCanvas.slotNames[slot]:GameCanvas.texts[510]), 103, 98 + (row - flashTimer) * 21, 2, 2, style);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (slot == GameCanvas.userSlot?GameCanvas.texts[492]:GameCanvas.texts[493]), 185, 98 + (row - flashTimer) * 21, 2, 2, style);
               }
            } else {
               drawOutlineBox(6, 55, 223, 159, 4, 7104883);
               drawFilledBox(6, 55, 223, 129, 4, 13816534, true);
               drawLabeledButton(17, 193, GameCanvas.texts[GameCanvas.competition > 3 && GameCanvas.competition < 6?29:260] + " " + (char)(65 + selectedIndex), 1, 4, 2, true);
               hoveredItem = 349;
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[295], 103, 74, 1, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[491], 185, 74, 1, 2, 5);

               int groupSize;
               if(GameCanvas.competition <= 3) {
                  groupSize = 4;
               } else if(GameCanvas.competition < 5) {
                  groupSize = GameCanvas.teamCount >> 1;
               } else if(GameCanvas.competition == 5) {
                  groupSize = GameCanvas.groupSizes[GameCanvas.currentGroup];
               } else {
                  groupSize = 8;
               }

               for(int row = flashTimer; row < 4 + flashTimer; ++row) {
                  int style = 5;
                  int slot;
                  if((slot = row % groupSize + groupSize * selectedIndex) % groupSize == cellIndex || slot == lastSelectedIndex && GameCanvas.markSelection) {
                     GameCanvas.graphics.setColor(slot % groupSize == cellIndex?16739340:4766212);
                     GameCanvas.graphics.fillRect(48, 94 + (row - flashTimer) * 21, 182, 14);
                     style = slot % groupSize == cellIndex?1:3;
                  }

                  if(slot != GameCanvas.userSlot || tickCounter % 10 < 5) {
                     if(GameCanvas.slotTeams[slot] != -1) {
                        GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.slotTeams[slot], 27, 94 + (row - flashTimer) * 21);
                     } else {
                        GameCanvas.graphics.setClip(0, 0, 360, 360);
                        GameCanvas.graphics.setColor(3618872);
                        GameCanvas.graphics.fillRect(27, 94 + (row - flashTimer) * 21, 21, 14);
                     }

                     GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 27, 94 + (row - flashTimer) * 21);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.slotTeams[slot] != -1?GameCanvas.slotNames[slot]:GameCanvas.texts[510]), 103, 98 + (row - flashTimer) * 21, 2, 2, style);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (slot == GameCanvas.userSlot?GameCanvas.texts[492]:GameCanvas.texts[493]), 185, 98 + (row - flashTimer) * 21, 2, 2, style);
               }

               if(groupSize != 4 || GameCanvas.groupSizes[GameCanvas.currentGroup] != 4 && GameCanvas.competition == 5) {
                  GameCanvas.drawArrow(120, 121, 62, 0);
               }

               if(GameCanvas.competition != 5) {
                  GameCanvas.drawSideArrows(120, 197, 72, 1, 0);
               }

               cursorVisible = 1;
            }
         } else {
            // Once a name is too wide for its header, it scrolls from then on
            boolean scrolling = false;
            for(int side = 0; side < (GameCanvas.gameMode == 0?2:1); ++side) {
               String labelText = bufferPhase == 0 && side == 1?GameCanvas.texts[511]:GameCanvas.sideNames[side];
               int centerX = side == 0?57:183;
               GameCanvas.graphics.setClip(centerX - 50, 72, 100, 12);
               GameCanvas.graphics.setColor(15394538);
               GameCanvas.graphics.fillRect(6, 82, 226, 13);
               GameCanvas.graphics.setColor(7170676);
               GameCanvas.graphics.drawLine(5, 82, 235, 82);
               GameCanvas.graphics.drawLine(5, 95, 235, 95);
               int width = GameCanvas.textWidth(labelText, 2);
               int offset;
               if(width > 100) {
                  scrolling = true;
                  offset = scrollX;
               } else {
                  offset = 0;
               }

               GameCanvas.textClipping = 0;
               GameCanvas.drawString(GameCanvas.graphics, labelText, centerX + offset, 72, 2, 2, 5);
               GameCanvas.textClipping = 1;
               if(scrolling) {
                  if(GameCanvas.screenChanged()) {
                     scrollX = 0;
                  }

                  scrollX -= 3;
                  if(scrollX < -150) {
                     scrollX = 100;
                  }
               }

               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[273], 10 + side * 116, 85, 2, 1, 4);
               GameCanvas.drawString(GameCanvas.graphics, bufferPhase == 0 && side == 1?GameCanvas.texts[509]:labels[side], 110 + side * 116, 85, 2, 4, 4);
            }

            short team = grid[gridRow][gridCol];
            if(GameCanvas.gameMode == 0 || GameCanvas.competition == 0) {
               detailText = detailText + GameCanvas.sideNames[bufferPhase] + ":" + GameCanvas.texts[498];

               for(int i = 0; i < 3; ++i) {
                  detailText = detailText + (GameCanvas.teamRatings[3 * team + i] + (GameCanvas.teamRatings[3 * team + i] < 0?256:0)) + GameCanvas.texts[498] + GameCanvas.texts[326 + i] + GameCanvas.texts[499];
               }
            }

            int frames = Puck.menuIcons.sprite.getFrameCount(32);
            if(bufferPhase < 2 && tickCounter % 7 < 6) {
               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, bufferPhase == 0?32:33, tickCounter % frames, 13 + gridCol % 8 * 27 - 2, 192 + gridRow * 21 - 1, 0, 0);
            }
         }

         String labelText;
         if(cursorVisible == 1) {
            labelText = (hoveredItem != -1?GameCanvas.texts[hoveredItem]:"") + detailText;
         } else if(GameCanvas.competition == 5) {
            labelText = GameCanvas.texts[334];
         } else {
            labelText = GameCanvas.texts[335] + "   " + (hoveredItem != -1?GameCanvas.texts[hoveredItem]:"") + detailText;
         }
         drawTextBox(labelText, 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         runTutorial();
         return;
      }
      case 104: {
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
            if(practiceFlag == 0) {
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
            Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 17, 0, 95, 32, 0, 0);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[Match.userSide], 59, 72, 2, 2, 4);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[1 - Match.userSide], 180, 72, 2, 2, 4);
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.gameMode == 0?blankCodes[Match.userSide]:(int)GameCanvas.slotTeams[blankCodes[Match.userSide]], 49, 53);
            GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.gameMode == 0?blankCodes[1 - Match.userSide]:(int)GameCanvas.slotTeams[blankCodes[1 - Match.userSide]], 170, 53);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 49, 53);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, 1, 170, 53);
            drawOutlineBox(5, 164, 226, 55, 4, 7104883);

            for(int side = 0; side < 2; ++side) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[167], 120 + (side * 2 - 1) * 58, 169, 1, 2, 4);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[168 + GameCanvas.ratingLevel(GameCanvas.teamAttributes[side][6], 6)], 120 + (side * 2 - 1) * 58, 187, 2, 2, 4);
               listStartY = 201;
               drawTextBlock(wrapText(GameCanvas.texts[172 + GameCanvas.ratingLevel(GameCanvas.teamAttributes[side][7], 7)], 113), 120 + (side * 2 - 1) * 58, 201, 10, 2, 2, 4, -1, false, true);
            }

            drawHeader(GameCanvas.texts[3], true, true);
         }

         GameCanvas.graphics.setClip(0, 0, 360, 360);
         int frames = Puck.menuIcons.sprite.getFrameCount(16);
         Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 16, GameCanvas.animFrame % frames, 16, 244, 0, 0);
         Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 14, 0, 58, 245, 0, 0);
         GameCanvas.drawSideArrows(120, 249, 68, 1, 0);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[232 + (GameCanvas.sidesSwapped?portraitFrame / 2:portraitFrame % 2)], 85, 252, 2, 18, 4);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[232 + (GameCanvas.sidesSwapped?portraitFrame % 2:portraitFrame / 2)], 155, 252, 2, 18, 4);
         GameCanvas.graphics.setClip(0, 0, 360, 360);
         setBounds(23, 91 - backgroundImage.getHeight() / 2, backgroundImage.getWidth(), backgroundImage.getHeight());
         GameCanvas.graphics.drawImage(backgroundImage, 60 - (backgroundImage.getWidth() >> 1), 135, 6);
         GameCanvas.graphics.drawImage(backgroundImage, 180 - (backgroundImage.getWidth() >> 1), 135, 6);
         Puck.cutscene.active = true;
         Puck.cutscene.advanceFrame();
         int pose = (tickCounter + 200) % 400 / 50;
         if(Puck.cutscene.finished) {
            GameCanvas.celebrationIndex = ++GameCanvas.celebrationIndex % GameCanvas.celebrationAnims.length;
            Puck.cutscene.setStateTimed(GameCanvas.celebrationAnims[GameCanvas.celebrationIndex], true, pose);
         }

         GameCanvas.drawCelebration(0, pose, 0);
         drawTextBox(GameCanvas.texts[16] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 105:
         if(needsRedraw == 1) {
            needsRedraw = 0;
            drawFrame(practiceFlag == 0, practiceFlag == 1);
            GameCanvas.prepareResults();
            iconFrame = 0;
            if(highlightIndex != -1) {
               for(int i = 0; i < 6; ++i) {
                  if(GameCanvas.teamAttributes[0][GameCanvas.attributeOrder[i]] > GameCanvas.teamAttributes[1][GameCanvas.attributeOrder[i]]) {
                     iconFrame += 1 << i;
                  }
               }
            }

            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            paintPanel(false);
            drawHeader(GameCanvas.texts[12], true, practiceFlag != 1);
         }

         paintPanel(true);
         if(showHint == 1 && practiceFlag == 0 && confirmStep == 1) {
             drawTextBox(GameCanvas.texts[14], 0, 286, 360,
                     GameCanvas.fontHeights[2] + 5, 4766212);
         }

         updateState();
         return;
      case 106:
         hoveredItem = -1;
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         GameCanvas.graphics.setClip(0, 0, 360, 360);
         drawOutlineBox(6, 119, 225, 145, 4, 7104883);
         drawFilledBox(6, 119, 225, 145, 4, 15394538, true);
         if(actionFlag2 == 0) {
            hoveredItem = 348;
         }

         if(GameCanvas.showLineup) {
            Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 31, 0, 85, 84, 0, 0);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[GameCanvas.lineupTeam], 85 + columnShift + 10, 87, 1, 2, 1);
            GameCanvas.drawTeamBadge(GameCanvas.lineupTeam, 92, 86);
            GameCanvas.drawSideArrows(152, 88, 72, 4, 0);
            --scrollY;
            int rowCount = 14 - captureCount[GameCanvas.lineupTeam];
            if(scrollY + rowCount * 13 < 121) {
               scrollY = 264 - GameCanvas.fontHeights[2] - 2;
            }

            byte[] order = new byte[21];

            for(int i = 0; i < 21; ++i) {
               order[i] = (byte)i;
            }

            // Apply the recorded swaps to the player order
            for(int swap = 0; swap < 3; ++swap) {
               if(captureLog[GameCanvas.lineupTeam * 6 + swap] != -1) {
                  byte saved = order[captureLog[GameCanvas.lineupTeam * 6 + swap]];
                  order[captureLog[GameCanvas.lineupTeam * 6 + swap]] = order[captureLog[GameCanvas.lineupTeam * 6 + swap + 3]];
                  order[captureLog[GameCanvas.lineupTeam * 6 + swap + 3]] = saved;
               }
            }

            for(int row = 0; row < rowCount; ++row) {
               if(scrollY + row * 13 >= 129 && scrollY + row * 13 <= 264 - GameCanvas.fontHeights[2] - 2) {
                  GameCanvas.drawString(GameCanvas.graphics, "" + (row + 1), 30, scrollY + row * 13 + 3, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, row < 11?GameCanvas.texts[276 + Match.teams[GameCanvas.lineupTeam].players[row].role]:GameCanvas.texts[506], 50, scrollY + row * 13 + 3, 2, 1, 4);
                  GameCanvas.drawString(GameCanvas.graphics, GameCanvas.playerNames[GameCanvas.lineupTeam][order[row]], 130, scrollY + row * 13 + 3, 2, 2, 4);
                  GameCanvas.drawString(GameCanvas.graphics, "" + (row < 11?Match.teams[GameCanvas.lineupTeam].players[row].rating:GameCanvas.benchRating) + GameCanvas.texts[507], 210, scrollY + row * 13 + 3, 2, 4, 4);
               }
            }
         } else {
            int leftTeam = GameCanvas.gameMode == 0?blankCodes[Match.userSide]:(int)GameCanvas.slotTeams[blankCodes[Match.userSide]];
            Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 31, 0, 8 - columnShift, 82, 0, 0);
            Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 31, 0, 232 - columnShift, 82, 0, 0);
            GameCanvas.drawFlag(GameCanvas.graphics, leftTeam, 43, 84);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, leftTeam, 43, 84);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.shortTeamNames[leftTeam], 8, 85 + GameCanvas.fontAscents[1] - 3, 1, 1, 1);
            int rightTeam = GameCanvas.gameMode == 0?blankCodes[Match.otherSide]:(int)GameCanvas.slotTeams[blankCodes[Match.otherSide]];
            GameCanvas.drawFlag(GameCanvas.graphics, rightTeam, 176, 84);
            GameCanvas.drawFlagFrame(GameCanvas.graphics, rightTeam, 176, 84);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.shortTeamNames[rightTeam], 232, 85 + GameCanvas.fontAscents[1] - 3, 1, 4, 1);
            GameCanvas.drawString(GameCanvas.graphics, "" + (GameCanvas.sidesSwapped?Match.home.unitCount:Match.away.unitCount) + GameCanvas.texts[500] + (GameCanvas.sidesSwapped?Match.away.unitCount:Match.home.unitCount), 120, 99 + GameCanvas.fontAscents[0], 0, 10, 0);
            int rowCount;
            if(GameCanvas.matchState == 100) {
               rowCount = 10;
            } else if(Match.home.unitCount + Match.away.unitCount > 100) {
               rowCount = 110;
            } else {
               rowCount = 10 + GameCanvas.eventCount;
            }

            if(actionFlag2 == 1) {
               rowCount -= 10;
            }

            int events = GameCanvas.eventCount;
            --scrollY;
            if(scrollY + rowCount * 13 < 121) {
               scrollY = 264 - GameCanvas.fontHeights[2] - 2;
            }

            // Match events first, then the statistics rows
            for(int row = 0; row < rowCount; ++row) {
               int statIndex = row - events;
               if(scrollY + row * 13 >= 129 && scrollY + row * 13 <= 264 - GameCanvas.fontHeights[2] - 2) {
                  String labelText = GameCanvas.texts[316 + statIndex];
                  GameCanvas.graphics.setColor(16777215);
                  GameCanvas.graphics.fillRect(10, scrollY + row * 13 - 1, 221, 9);
                  if(row < events) {
                     labelText = "";
                     if(GameCanvas.eventLog[row * 6] != GameCanvas.eventLog[row * 6 + 2]) {
                        labelText = labelText + GameCanvas.texts[505] + " ";
                     }

                     if(GameCanvas.eventLog[row * 6 + 2] == 0) {
                        for(int player = 0; player < 21; ++player) {
                           if(GameCanvas.eventLog[row * 6 + 1] == GameCanvas.playerData[player * 14 + 8]) {
                              labelText = labelText + GameCanvas.playerNames[0][player] + " ";
                              break;
                           }
                        }
                     } else {
                        labelText = labelText + GameCanvas.playerNames[1][GameCanvas.eventLog[row * 6 + 1]] + " ";
                     }

                     if(GameCanvas.eventLog[row * 6 + 3] == -1) {
                        labelText = labelText + GameCanvas.texts[270];
                     } else if(GameCanvas.eventLog[row * 6 + 3] != -2) {
                        labelText = labelText + " " + GameCanvas.eventLog[row * 6 + 3] + "'";
                     }
                  }

                  if(row > events - 1) {
                     int leftValue = GameCanvas.matchStats[Match.userSide][statIndex];
                     int rightValue = GameCanvas.matchStats[Match.otherSide][statIndex];
                     if(statIndex == 8 || statIndex == 9) {
                        leftValue = GameCanvas.matchStats[Match.userSide][statIndex + 2] == 0?0:100 * GameCanvas.matchStats[Match.userSide][statIndex] / GameCanvas.matchStats[Match.userSide][statIndex + 2];
                        rightValue = GameCanvas.matchStats[Match.otherSide][statIndex + 2] == 0?0:100 * GameCanvas.matchStats[Match.otherSide][statIndex] / GameCanvas.matchStats[Match.otherSide][statIndex + 2];
                     }

                     GameCanvas.drawString(GameCanvas.graphics, "" + leftValue + (statIndex > 7?'%':' '), 20, scrollY + row * 13, 2, 1, leftValue > rightValue?7:4);
                     GameCanvas.drawString(GameCanvas.graphics, "" + rightValue + (statIndex > 7?'%':' '), 220, scrollY + row * 13, 2, 4, leftValue < rightValue?7:4);
                  }

                  GameCanvas.drawString(GameCanvas.graphics, labelText, 120, scrollY + row * 13, 2, 2, 4);
               }
            }
         }

         drawTextBox(GameCanvas.texts[hoveredItem != -1?hoveredItem:14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[8], false, true);
         updateState();
         return;
      case 107: {
         if(needsRedraw == 1) {
            drawFrame(practiceFlag == 0, practiceFlag == 1);
            GameCanvas.prepareResults();
            needsRedraw = 0;
            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawOutlineBox(8, 48, 223, 87, 4, 7104883);
            drawFilledBox(8, 48, 223, 87, 4, 13816534, true);
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.fillRect(114, 52, 2, 83);
            GameCanvas.graphics.fillRect(114, 91, 118, 4);
            GameCanvas.graphics.drawImage(backgroundImage, 23, 91, 6);
            int scaledWidth = backgroundImage.getWidth() * 360 >> 8;
            int scaledHeight = backgroundImage.getHeight() * 281 >> 8;
            setBounds(23 - (scaledWidth - backgroundImage.getWidth()) / 2, 91 - scaledHeight + backgroundImage.getHeight() / 2, scaledWidth, scaledHeight);

            for(int i = 0; i < 11; ++i) {
               Unit player;
               int role = (player = Match.teams[0].players[i]).role;
               computePointer(0, -(-16 + (player.tileX + 16) / 2 << 5), player.tileY << 5);
               if(Match.home.players[i].status == 0) {
                  GameCanvas.drawPlayerMarker(cursorScreenX - 3, cursorScreenY - 3, role, false);
               }
            }

            drawOutlineBox(8, 174, 223, 87, 4, 7104883);
            drawFilledBox(8, 174, 223, 87, 4, 16777215, true);
            drawProgressBar(130, 76, 1, levelValue);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[234], 173, 58, 1, 2, 5);
            GameCanvas.drawString(GameCanvas.graphics, "" + levelValue * 10, 214, 74, 1, 2, 5);
            drawProgressBar(130, 120, 0, minSpeed);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[235], 173, 102, 1, 2, 5);
            GameCanvas.drawString(GameCanvas.graphics, "" + minSpeed * 10, 214, 118, 1, 2, 5);

            for(int i = 0; i < 2; ++i) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[i == 0?12:13], 120, 183 + i * 40, 1, 2, 4);
            }

            drawHeader(GameCanvas.texts[244], true, practiceFlag != 1);
         }

         int frames = Puck.menuIcons.sprite.getFrameCount(16);

         for(int row = 0; row < 2; ++row) {
            int rowY = 197 + 40 * row;
            if(row == selectedIndex) {
               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 16, GameCanvas.animFrame % frames, 19, rowY, 0, 0);
            } else {
               Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 15, 0, 19, rowY, 0, 0);
            }

            Puck.menuIcons.sprite.drawSprite(GameCanvas.graphics, 13, 0, 77, rowY + 1, 0, 0);
            if(row == selectedIndex) {
               GameCanvas.drawSideArrows(120, rowY + GameCanvas.fontHeights[1] / 2 - 2, 47, 1, 0);
            }
         }

         GameCanvas.drawString(GameCanvas.graphics, labels[0], 122, 206, 1, 18, 4);
         GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[236 + sliderX], 121, 246, 1, 18, 4);
         drawTextBox(GameCanvas.texts[18] + " - " + GameCanvas.texts[14],
                 0, 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         updateState();
         return;
      }
      case 108:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         activeMenu = new int[] { 242, 243, 244, 0 };
         drawScrollList(GameCanvas.graphics, 38, 101, 4, selectedIndex, activeMenu, 0, false, false);
         drawHeader(GameCanvas.texts[11], true, true);
         updateState();
         return;
      case 109:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         iconFrame = 0;
         paintPanel(true);
         drawHeader(GameCanvas.texts[10], true, true);
         updateState();
         return;
      case 110:
         if(needsRedraw == 1) {
            needsRedraw = 0;
            drawFrame(true, false);
            if(practiceFlag == 0) {
               GameCanvas.graphics.setClip(0, 0, 360, 360);
               drawBackground();
            }

            drawOutlineBox(10, 164, 220, 102, 4, 7104883);
            drawFilledBox(10, 164, 220, 102, 4, 13816534, true);
            if(selectedIndex == 0) {
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[307 + (GameCanvas.competition > 3 && GameCanvas.competition <= 5?1:0) * 2], 120, 174, 2, 2, 5);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.texts[311], 120, 192, 2, 2, 5);
               drawText(wrapText(GameCanvas.texts[312], 200), 120, 210, GameCanvas.lineSpacing, 1, 2, 5, -1);
            } else if(GameCanvas.careerActive && GameCanvas.roundIndex >= 0) {
               GameCanvas.drawFlag(GameCanvas.graphics, GameCanvas.slotTeams[blankCodes[0]], 20, 183 + GameCanvas.fontHeights[2] - GameCanvas.fontAscents[2] - 14);
               GameCanvas.drawTeamPanel(0, GameCanvas.slotTeams[blankCodes[0]], 0);
               GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[0], 57, 183, 2, 1, 4);
            } else {
               drawText(wrapText(GameCanvas.texts[308 + (GameCanvas.competition > 3 && GameCanvas.competition <= 5?1:0) * 2], 200), 120, 184, GameCanvas.lineSpacing, 1, 2, 4, -1);
            }

            drawHeader(GameCanvas.texts[253], true, GameCanvas.roundIndex != -1 && GameCanvas.careerActive || selectedIndex == 0);
         }

         activeMenu = new int[] { 252, 253 };
         drawScrollList(GameCanvas.graphics, 40, 87, 2, selectedIndex, activeMenu, 0, false, false);
         updateState();
         return;
      case 111:
         updateState();
         return;
      case 112: {
         drawBackground();
         ++animTick;
         byte[] wobble = new byte[] { 0, 1, 2, 1, 0, -1, -2, -1 };
         drawHeader(GameCanvas.texts[292], false, true);
         if(GameCanvas.competition == 6) {
            int lines = drawText(GameCanvas.texts[512] + GameCanvas.texts[44], 120 + wobble[animTick / 4 % 8], 120, 10, 1, 2, 4, -1);
            drawText(GameCanvas.texts[513], 120 + wobble[animTick / 4 % 8], 120 + GameCanvas.fontHeights[1] * (lines + 2), 10, 1, 2, 4, -1);
         } else {
            int lines = drawText(GameCanvas.texts[512] + GameCanvas.texts[39 + GameCanvas.competition - (GameCanvas.competition > 5?0:1)], 120 + wobble[animTick / 4 % 8], 120, 10, 1, 2, 4, -1);
            drawText(GameCanvas.texts[513], 120 + wobble[animTick / 4 % 8], 120 + GameCanvas.fontHeights[1] * (lines + 2), 10, 1, 2, 4, -1);
         }

         updateState();
         return;
      }
      case 113:
         GameCanvas.graphics.setClip(0, 0, 360, 360);
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         drawBackground();
         if(hasBits == 1 && actionFlag == 1) {
            String message;
            int lineCount = GameCanvas.countLines(message = wrapText(GameCanvas.texts[403], 184));
            int halfHeight = GameCanvas.fontHeights[2] * (lineCount + 4) / 2 + 6;
            drawOutlineBox(20, 160 - halfHeight, 200, halfHeight << 1, 4, 7104883);
            drawFilledBox(20, 160 - halfHeight, 200, halfHeight << 1, 4, 13816534, true);
            drawLabeledButton(17, 83, GameCanvas.texts[291], 1, 1, 2, false);
            drawTextBlock(message, 120, 160 - halfHeight + 6, GameCanvas.fontHeights[2], 1, 2, 0, -1, false, true);
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            GameCanvas.drawTeamPanel(1, bitIndex, 0);
            int boxWidth = GameCanvas.textWidth(GameCanvas.teamNames[1], 2) + 21 + 14;
            int boxY = 160 + halfHeight - 4 - 4 - 10;
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRect(360 - boxWidth >> 1, boxY - 10, boxWidth, 20);
            GameCanvas.graphics.setColor(16753664);
            GameCanvas.graphics.fillRect((360 - boxWidth >> 1) + 1, boxY - 10 + 1, boxWidth - 1, 19);
            GameCanvas.drawString(GameCanvas.graphics, GameCanvas.teamNames[1], (360 - boxWidth >> 1) + 21 + 8, boxY, 2, 17, 1);
            GameCanvas.drawSmallFlag(GameCanvas.graphics, bitIndex, (360 - boxWidth >> 1) + 3, boxY - 7);
         } else {
            drawDefaultPanel();
         }

         drawHeader(GameCanvas.texts[157], false, true);
         updateState();
         return;
      case 114:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         hoveredItem = 348;
         drawBackground();
         if(GameCanvas.pendingMatches > 0 && (GameCanvas.roundIndex > 0 || GameCanvas.cupFinished)) {
            GameCanvas.drawFixtures();
         } else if(GameCanvas.roundIndex < 3 || GameCanvas.gameMode == 2 || currentScreen == 126 || GameCanvas.gameMode == 4 && GameCanvas.roundIndex < 18) {
            GameCanvas.drawStandings();
         } else {
            GameCanvas.drawBracket();
         }

         drawTextBox(GameCanvas.texts[14] + "  " + (hoveredItem != -1?GameCanvas.texts[hoveredItem]:""), 0,
                 286, 360, GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[5 + (GameCanvas.competition >= 3 && GameCanvas.competition <= 5?1:0)], currentScreen == 114, true);
         updateState();
         return;
      case 115:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         if(GameCanvas.gameMode != 1 && GameCanvas.gameMode != 2) {
            drawHistoryList();
         } else {
            drawMoveList();
         }

         drawTextBox(GameCanvas.texts[14], 0, 286, 360,
                 GameCanvas.fontHeights[2] + 5, 4766212);
         drawHeader(GameCanvas.texts[9], false, true);
         updateState();
         return;
      case 116:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
            GameCanvas.graphics.setClip(0, 0, 360, 360);
            drawBackground();
         }

         if(GameCanvas.gameMode != 1 && GameCanvas.gameMode != 2) {
            drawHistoryList();
         } else {
            drawMoveList();
         }

         drawHeader(GameCanvas.texts[6 + (GameCanvas.competition >= 3 && GameCanvas.competition <= 5?1:0)], true, true);
         updateState();
         return;
      case 119:
         if(needsRedraw == 1) {
            drawFrame(true, false);
            needsRedraw = 0;
         }

         if(practiceFlag == 0) {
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

}
