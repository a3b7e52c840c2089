import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenRenderer {

	public static int last_menu_index = 0;
	public static int[] wipe_area = new int[4];
	public static int[] layoutTable;
	public static int[] keyCodes = { 1024, 64, 128, 32 };
	public static int listOffset;
	public static int listLength;
	public static int cursorX;
	public static int cursorY;
	public static int textWidth;
	public static int replayTimer = 0;
	public static int replayOffset = 0;
	public static int resumeDelay;
	public static int pressedButton;
	public static byte[] mainMenuItems;
	public static byte[] subMenuItems;
	public static int currentScreen;
	public static int nextScreen;
	public static Image background;
	public static int frameCounter;
	public static int menuSelection;
	public static int practiceFlag;
	public static int subMenuActive;
	public static int chosenOption;
	public static int menuNeedsReload;
	public static int[] menuTextIds;
	public static int idleAnimIndex;
	public static int animSequenceMode;
	public static int menuScrolled;
	public static final int[] subMenuTextIds;
	public static final int[] reducedMenuTextIds;
	public static final int[] fullMenuTextIds;

	public static Image img_waves, bg_image;
	public static CodedScroller scroll_anim;
	public static final byte[] ICONS;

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

		CanvasBase.graphics.setColor(0xbfc1bf);

		// short ticks along each spoke, tilted to follow the spoke direction
		for (int i = 0; i < xPos.length; i++)
			for (int n3 = 0; n3 < 4; ++n3) {
				int coe0 = 0;
				int coe1 = (i == 0 || i == 3) ? coe0
						: ((i == 1 || i == 4) ? -1 : 1);
				CanvasBase.graphics
						.drawLine(xcentre + (xPos[i] - xcentre) * (4 - n3) / 4
								- 1,
								ycentre + (yPos[i] - ycentre) * (4 - n3) / 4
										+ coe1,
								xcentre + (xPos[i] - xcentre) * (4 - n3) / 4
										- -1,
								ycentre + (yPos[i] - ycentre) * (4 - n3) / 4
										- coe1);
			}
	}

	public static int[][] polyY, polyX;

	public static final void drawRadarPolygon(int x, int y, int radius,
			byte[] drawStats, int drawStatsOffset, int index, int line_color) {
		drawRadarPolygonColored(x, y, radius, drawStats, drawStatsOffset,
				index, line_color, 0xff6c0c);
	}

	public static final void drawRadarPolygonColored(int xcentre, int ycentre,
			int radius, byte[] drawStats, int drawStatsOffset, int index,
			int line_color, int fill_colour) {

		byte[] stats = null;
		if (drawStats == CanvasBase.teamStats[0]
				|| drawStats == CanvasBase.teamStats[1])
			stats = CanvasBase.teamStatOrder;
		else
			stats = CanvasBase.playerStatOrder;
		byte health = drawStats[stats[0] + drawStatsOffset];
		byte defence = drawStats[stats[1] + drawStatsOffset];
		byte luck = drawStats[stats[2] + drawStatsOffset];
		byte agility = drawStats[stats[3] + drawStatsOffset];
		byte strength = drawStats[stats[4] + drawStatsOffset];
		byte ferocity = drawStats[stats[5] + drawStatsOffset];

		polyX[index][0] = xcentre;
		polyY[index][0] = ycentre - (10 - health) * radius;

		polyX[index][1] = xcentre + ((10 - agility) * radius * 222 >> 8);
		polyY[index][1] = ycentre - ((10 - agility) * radius * 128 >> 8);

		polyX[index][2] = xcentre + ((10 - strength) * radius * 222 >> 8);
		polyY[index][2] = ycentre + ((10 - strength) * radius * 128 >> 8);

		polyX[index][3] = xcentre;
		polyY[index][3] = ycentre + (10 - defence) * radius;

		polyX[index][4] = xcentre - ((10 - ferocity) * radius * 222 >> 8);
		polyY[index][4] = ycentre + ((10 - ferocity) * radius * 128 >> 8);
		polyX[index][5] = xcentre - ((10 - luck) * radius * 222 >> 8);
		polyY[index][5] = ycentre - ((10 - luck) * radius * 128 >> 8);

		CanvasBase.graphics.setColor(fill_colour);

		for (int i = 1; i < polyX[0].length - 1; i++)
			CanvasBase.graphics.fillTriangle(polyX[index][0], polyY[index][0],
					polyX[index][i], polyY[index][i], polyX[index][i + 1],
					polyY[index][i + 1]);

		CanvasBase.graphics.setColor(0x95d67f);
		// draw spokes
		for (int i = 0; i < polyX[index].length; i++) {
			CanvasBase.graphics.drawLine(polyX[index][i], polyY[index][i],
					xcentre, ycentre);
		}

		drawHexagon(0, xcentre, ycentre, 22, false);

		CanvasBase.graphics.setColor(line_color);

		for (int i = 0; i < polyX[0].length; i++) {
			CanvasBase.graphics.drawLine(polyX[index][i % polyX[0].length],
					polyY[index][i % polyX[0].length],
					polyX[index][(i + 1) % polyX[0].length],
					polyY[index][(i + 1) % polyX[0].length]);
		}
	}

	public static final void drawCrosshair(int x, int y, int fillClr,
			int outlineClr) {
		CanvasBase.graphics.setColor(fillClr);
		CanvasBase.graphics.fillRect(x, y, 3, 3);
		CanvasBase.graphics.setColor(outlineClr);
		CanvasBase.graphics.drawLine(x - 1, y, x - 1, y + 2);
		CanvasBase.graphics.drawLine(x + 3, y, x + 3, y + 2);
		CanvasBase.graphics.drawLine(x, y - 1, x + 2, y - 1);
		CanvasBase.graphics.drawLine(x, y + 3, x + 2, y + 3);
	}

	/**
	 * screen point computed by computePointer
	 */
	public static int pointerGlobalY;
	public static int pointerGlobalX;
	public static int anim_step; // frame counter for the menu opening animations
	public static int anim_offset_y, anim_offset_x;

	public static final int abs(int x) {
		return x < 0 ? -x : x;
	}

	public static final void resetAnimation() {
		anim_step = 0;
		anim_offset_y = anim_offset_x = 0;
	}

	public static final void drawScanLine(int menu_height, int y, int delay,
			int linesToDrawin, int allLinesToDrawInDuration) {
		if (anim_step - delay < linesToDrawin + 1 && anim_step - delay >= 0) {
			if (360 - anim_offset_x - 1 > menu_height) {
				anim_offset_x += (360 - menu_height) >> 1;
			}
		} else if (anim_step - delay > linesToDrawin + 1
				&& anim_step - delay < linesToDrawin + 3) {
			anim_offset_x = menu_height;
		} else if (anim_step - delay < linesToDrawin
				+ allLinesToDrawInDuration + 1
				&& anim_step - delay >= allLinesToDrawInDuration) {
			CanvasBase.graphics.setClip(0, y - 1, 360, 2);
			CanvasBase.graphics.setColor(0xffffff);
			CanvasBase.graphics.drawLine(anim_offset_x, y, anim_offset_x + 70, y);
			if (anim_offset_x < 360) {
				anim_offset_x += (360 - menu_height) >> 1;
			}
		}
		anim_step++;
	}

	public static final void drawWipeBar(int y, int height, int dijDuration,
			int fillclr) {
		if (anim_step > dijDuration + 20) {
			return;
		}
		int speed = (height >> 1) / 4;
		CanvasBase.graphics.setClip(0, y, 360, height + 1);
		CanvasBase.graphics.setColor(0x000000);
		if (anim_step < dijDuration) {
			CanvasBase.graphics.drawLine(0, y + anim_offset_y,
					(anim_step * 36), y + anim_offset_y);
			CanvasBase.graphics.drawLine(360 - (anim_step * 36), y + height
					- anim_offset_y, 360, y + height - anim_offset_y);
		} else {
			CanvasBase.graphics.drawLine(anim_offset_x, y + height / 2, 360,
					y + height / 2);
		}

		if (anim_step > 6) {
			CanvasBase.graphics.setColor(fillclr);
			CanvasBase.graphics.fillRect(0, y + 1 + anim_offset_y, 360, height
					- 1 - anim_offset_y * 2);
			if (anim_step > dijDuration - 6 && anim_step < dijDuration)
				anim_offset_y += speed;
			if (anim_step > dijDuration)
				anim_offset_x += 120;
		}

		anim_step++;
	}

	public static final void setBounds(int x, int y, int width, int height) {
		CanvasBase.pitchX = x;
		CanvasBase.pitchY = y;
		CanvasBase.pitchWidth = width;
		CanvasBase.pitchHeight = height;
		CanvasBase.pitchTopX = x + 30;
		CanvasBase.pitchTopY = CanvasBase.pitchY;
		CanvasBase.pitchTopWidth = width - 60;
		CanvasBase.pitchBottomX = x;
		CanvasBase.pitchBottomY = CanvasBase.pitchY + height - 5;
		CanvasBase.pitchBottomWidth = width;
	}

	public static final void computePointer(final int playerScoring, int ymm,
			int offsetX) {
		// the far side is mirrored in the tutorial and on screen 135
		if (playerScoring != MatchState.homeSide)
			if (CanvasBase.gameState == 8 || currentScreen == 135)
				ymm = 528 - ymm;
		int multiplier = ymm * 2
				* (CanvasBase.pitchBottomY - CanvasBase.pitchTopY) / 1056;

		int multiplied_length = (CanvasBase.pitchBottomWidth * multiplier + CanvasBase.pitchTopWidth
				* ((CanvasBase.pitchBottomY - CanvasBase.pitchTopY) - multiplier))
				/ (CanvasBase.pitchBottomY - CanvasBase.pitchTopY);

		pointerGlobalX = (playerScoring == MatchState.homeSide ? offsetX
				: -offsetX)
				* multiplied_length
				* 2 / 672;
		pointerGlobalX >>= 1;
		pointerGlobalX += CanvasBase.pitchWidth >> 1;
		pointerGlobalX += CanvasBase.pitchX;
		pointerGlobalY = CanvasBase.pitchTopY + multiplier;
	}

	public static final void drawDial(final int playerScoring, int x, int y,
			int width, int height) {
		Graphics g = CanvasBase.graphics;
		g.setClip(x, y, width, height);
		if (img_waves != null && CanvasBase.gameState == 8) {
			FindBestTarget.base_polyX.sprite.drawClipped(g, 31, 0, 95, 43, 0,
					0);

			CanvasBase.drawText(g, CanvasBase.teamNames[playerScoring],
					85 + 43, 3 + 43, 1, 1, 1);

			int x_draw = 0;

			CanvasBase.randomInRange(playerScoring, 103, 45);
		}

		g.setColor(0xFFFFFF);

		g.setClip(x, y, width, height);

		g.drawLine(CanvasBase.pitchTopX, CanvasBase.pitchTopY,
				CanvasBase.pitchTopX + CanvasBase.pitchTopWidth,
				CanvasBase.pitchTopY);
		g.drawLine(CanvasBase.pitchBottomX, CanvasBase.pitchBottomY,
				CanvasBase.pitchBottomX + CanvasBase.pitchBottomWidth,
				CanvasBase.pitchBottomY);

		g.drawLine(CanvasBase.pitchTopX, CanvasBase.pitchTopY,
				CanvasBase.pitchBottomX, CanvasBase.pitchBottomY);
		g.drawLine(CanvasBase.pitchTopX + CanvasBase.pitchTopWidth,
				CanvasBase.pitchTopY,
				CanvasBase.pitchBottomX + CanvasBase.pitchBottomWidth,
				CanvasBase.pitchBottomY);

		int goalLineY = playerScoring == MatchState.homeSide ? CanvasBase.pitchBottomY
				: CanvasBase.pitchTopY;

		computePointer(playerScoring, 484, -72);
		int myX = pointerGlobalX;
		int myY = pointerGlobalY;

		computePointer(playerScoring, 528, -72);
		g.drawLine(myX, myY, pointerGlobalX, goalLineY);

		computePointer(playerScoring, 484, 72);

		g.drawLine(myX, myY, pointerGlobalX, pointerGlobalY);

		myX = pointerGlobalX;
		myY = pointerGlobalY;

		computePointer(playerScoring, 528, 72);

		g.drawLine(myX, myY, pointerGlobalX, goalLineY);

		computePointer(playerScoring, 363, -201);
		int myX1 = pointerGlobalX;
		int myY1 = pointerGlobalY;
		if (playerScoring == MatchState.homeSide)
			g.drawArc(myX1 + 25, myY1 - 5, ((CanvasBase.pitchWidth >> 1)
					+ CanvasBase.pitchX - myX1 - 25) * 2, 10, 0, 180);
		else
			g.drawArc(myX1 + 18, myY1 - 5, ((CanvasBase.pitchWidth >> 1)
					+ CanvasBase.pitchX - myX1 - 18) * 2, 10, 0, -180);
		computePointer(playerScoring, 528, -201);
		g.drawLine(myX1, myY1, pointerGlobalX, goalLineY);

		computePointer(playerScoring, 363, 201);
		g.drawLine(myX1, myY1, pointerGlobalX, pointerGlobalY);
		myX1 = pointerGlobalX;
		myY1 = pointerGlobalY;

		computePointer(playerScoring, 528, 201);
		g.drawLine(myX1, myY1, pointerGlobalX, goalLineY);

		if (playerScoring == MatchState.homeSide)
			g.drawArc((CanvasBase.pitchWidth >> 1) + CanvasBase.pitchX - 20,
					CanvasBase.pitchTopY - 10, 40, 20, 0, -180);
		else
			g.drawArc((CanvasBase.pitchWidth >> 1) + CanvasBase.pitchX - 30,
					CanvasBase.pitchBottomY - 15, 60, 30, 0, 180);
	}

	public static final void drawBackground() {
		if (practiceFlag == 0) {
			if (background != null)
				CanvasBase.graphics.drawImage(background, 0, 0, 0);
		} else if (bg_image != null) {
			for (int k = 0; k < 360; k += 2)
				CanvasBase.graphics.drawImage(bg_image, 0, k, 0);
		}
	}

	public static int tc; // frame counter for the title animation

	public static final void drawHeader() {
		int t = 0;

		Graphics g = CanvasBase.graphics;

		switch (CanvasBase.modeIndex) {
		case 0:
			t = 0;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			t = CanvasBase.modeIndex - 1;
			break;
		case 5:
			t = (CanvasBase.modeIndex - 1) + CanvasBase.leagueIndex;
			break;
		case 6:
		case 7:
			t = (CanvasBase.modeIndex - 1) + 4;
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
		if (tc > 49) {
			g.setColor(0xff6200);
			g.drawLine(0, 82, 360, 82);
			g.drawLine(0, 82 + 156 - 1, 360, 82 + 156 - 1);
			g.setColor(0);
			g.drawLine(0, 83, 360, 83);
			g.drawLine(0, 82 + 156, 360, 82 + 156);
		}

		// horizontal bobbing offsets for the title text
		byte[] wave_y = { 0, 1, 2, 1, 0, -1, -2, -1 };

		if (tc < 45 && tc >= 8) {
			CanvasBase.loadIcon(ICONS[t], 0);
			String g1name = CanvasBase.texts[514];
			String textt = (CanvasBase.modeIndex == 5) ? CanvasBase.texts[544 + CanvasBase.leagueIndex]
					: CanvasBase.texts[39 + ((CanvasBase.modeIndex == 0) ? CanvasBase.modeIndex
							: CanvasBase.modeIndex - 1)];
			textt += g1name;
			drawTextBlock(textt, 120 + (wave_y[(tc / 2) & 7]), 89,
					CanvasBase.fontHeights[1], 1, 2, 1, -1, false, true);
		}
		if (tc > 56) {
			drawMessage(CanvasBase.texts[370], 35);
		}
		tc++;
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
		FindBestTarget character = FindBestTarget.menuCharacter;
		int animation = character.animation;
		if (character.animation < 9) {
			if (animSequenceMode == 1) {
				int next;
				if (character.animation < 6)
					next = (animation - animation % 2) / 2 + 9;
				else
					next = (animation - 5) * 2 % 6;
				character.setAnimation(next, false);
				return;
			}
			idleAnimIndex++;
			if (idleAnimIndex == sequence.length)
				idleAnimIndex = 0;
			character.setAnimation(sequence[idleAnimIndex], false);
		}
	}

	public static final void updateScreen(int screen) {
		Graphics g = CanvasBase.graphics;
		switch (screen) {
		case 3: {
			boolean fromLobby = CanvasBase.matchSource == 99;
			boolean reducedMenu = fromLobby || !CanvasBase.isMatchActive()
					|| CanvasBase.matchType == 1 || CanvasBase.matchType == 2
					|| CanvasBase.matchType == 5 || CanvasBase.matchType == 6
					|| (MatchState.gameMode == 9 && CanvasBase.isMatchOver());
			int count = subMenuActive == 1 ? subMenuItems.length
					: reducedMenu ? mainMenuItems.length - 3
							: mainMenuItems.length;
			if (menuNeedsReload == 1 || FindBestTarget.resources.stage != 2) {
				if (menuNeedsReload == 1) {
					if (subMenuActive == 1) {
						CanvasBase.closeSubMenu();
					} else {
						CanvasBase.resetMenuItems();
						CanvasBase.loadMenuItems();
					}
					initMenu(true, true);
					menuNeedsReload = 0;
				}
				CanvasBase.prepareMenu();
			}
			if (subMenuActive == 1)
				menuTextIds = subMenuTextIds;
			else if (reducedMenu)
				menuTextIds = reducedMenuTextIds;
			else
				menuTextIds = fullMenuTextIds;
			if (menuScrolled != 0) {
				drawMenu(g, 40, 75, count, menuSelection, menuTextIds, 0,
						false, false);
				menuScrolled = 0;
			} else {
				drawMenu(g, 40, 75, count, menuSelection, menuTextIds, 0,
						false, true);
			}
			if (0 == CanvasBase.matchType) {
				String score = CanvasBase.teamNames[0] + " "
						+ MatchState.homeTeam.score + ":"
						+ MatchState.awayTeam.score + " "
						+ CanvasBase.teamNames[1];
				drawBanner(score, 0, 39, 360, CanvasBase.fontHeights[2] + 5,
						0x48ba04);
			}
			drawMenuTitle(CanvasBase.texts[303], subMenuActive != 1, true);
			menuSelection = navigateMenu(1, 16, menuSelection, count, false);
			if (CanvasBase.isKeyPressed(1) || CanvasBase.isKeyPressed(16))
				menuScrolled = 1;
			// the reduced main menu skips three entries after the first one
			int selected = menuSelection;
			if (reducedMenu && subMenuActive == 0 && selected > 0)
				selected += 3;
			if (CanvasBase.isKeyPressed(8448)) {
				CanvasBase.playSound(selected == 0 && subMenuActive == 0 ? 8
						: 6);
				if (selected == 0) {
					if (subMenuActive == 1) {
						CanvasBase.closeSubMenu();
						setScreen(50);
						subMenuActive = 0;
						return;
					}
					practiceFlag = 0;
					return;
				}
				setScreen(subMenuActive == 1 ? subMenuItems[selected]
						: mainMenuItems[selected]);
				if (selected == 5 || selected == 6)
					chosenOption = selected - 5;
				if (subMenuActive == 1) {
					chosenOption = selected - 1;
					return;
				}
				break;
			}
			if (CanvasBase.isKeyPressed(4096) && subMenuActive == 0) {
				CanvasBase.playSound(8);
				practiceFlag = 0;
			}
			break;
		}
		case 50: {
			CanvasBase.updateReplay();
			if (CanvasBase.replayRedrawPending) {
				CanvasBase.redrawReplay();
				CanvasBase.replayRedrawPending = false;
			}
			if (CanvasBase.isKeyPressed(256))
				CanvasBase.hudVisible = !CanvasBase.hudVisible;
			if (CanvasBase.isKeyPressed(4096)) {
				CanvasBase.replayPaused = false;
				CanvasBase.hudVisible = true;
				MatchState.refreshScreen = true;
				pressedButton = 0;
				CanvasBase.stopReplay();
				if (CanvasBase.highlightsMode
						&& (CanvasBase.highlightsLeft < 0 || CanvasBase.highlightsLeft > 0
								&& CanvasBase.hasMoreHighlights())) {
					if (CanvasBase.highlightsLeft > 0)
						CanvasBase.skipHighlight();
					CanvasBase.playNextHighlight();
					nextScreen = 136;
					return;
				}
				resumeGame(true);
				CanvasBase.playSound(8);
				resumeDelay = 0;
				CanvasBase.matchResumed = true;
				return;
			}
			CanvasBase.drawTitleBar(275, false);
			if (frameCounter % 10 < 5)
				CanvasBase.drawText(g, "R", 5, 8, 0, 1, 0);
			int barY = 360 - CanvasBase.fontHeights[2];
			// left and right arrows, highlighted while their key is down
			for (int k = 0; k < 2; k++) {
				if ((!CanvasBase.isKeyPressed(64) && !CanvasBase.isKeyHeld(64) || k != 0)
						&& (!CanvasBase.isKeyPressed(4) && !CanvasBase.isKeyHeld(4) || k != 1)) {
					g.setColor(0xffffff);
				} else {
					g.setColor(251, 207, 2);
					CanvasBase.hudVisible = false;
				}
				CanvasBase.drawText(g, k == 0 ? "4" : "6",
						CanvasBase.scale((k == 0 ? 4 : 77) + 22, 360, 176),
						359, 2, 9, 0);
				g.setClip(0, 0, 360, 360);
				g.fillRect(CanvasBase.scale((k == 0 ? 20 : 63) + 22, 360, 176),
						barY - 1, 2, 8);
				g.fillTriangle(
						CanvasBase.scale((k == 0 ? 20 : 67) + 22, 360, 176),
						barY - 1,
						CanvasBase.scale((k == 0 ? 12 : 75) + 22, 360, 176),
						barY + 4 - 1,
						CanvasBase.scale((k == 0 ? 20 : 67) + 22, 360, 176),
						barY + 8 - 1);
			}
			g.setClip(0, 0, 360, 360);
			g.setColor(240, 240, 240);
			for (int k = 1; k <= 3; k++) {
				if (CanvasBase.replayPaused && pressedButton == k)
					scroll_anim.draw(g, (k - 1) * 2 + 1, 2 + k * 40, 336, 0);
				else
					scroll_anim.draw(g, (k - 1) * 2, 2 + k * 40, 336, 0);
				String leftLabel = k == 1 ? "2" : k == 3 ? "7" : "1";
				CanvasBase.drawText(g, leftLabel, 2 + k * 40 - 8, 336, 2, 2, 0);
				String rightLabel = k == 1 ? "8" : k == 3 ? "9" : "3";
				CanvasBase.drawText(g, rightLabel, 2 + k * 40 + 16, 336, 2, 2,
						0);
			}
			pressedButton = 0;
			// replay progress bar; positions wrap around a 7361 frame buffer
			g.setColor(228, 140, 6);
			int progress = CanvasBase.replayPosition - CanvasBase.replayStart;
			int length = CanvasBase.replayEnd - CanvasBase.replayStart;
			if (progress < 0)
				progress = CanvasBase.replayPosition + 7361
						- CanvasBase.replayStart;
			if (length <= 0)
				length = CanvasBase.replayEnd + 7361 - CanvasBase.replayStart;
			if (progress > length)
				progress = length;
			g.fillRect(1 + CanvasBase.scale(46, 360, 176), barY + 0 + 1,
					(CanvasBase.scale(36, 360, 176) - 1) * progress / length, 4);
			g.setColor(0xffffff);
			g.drawRect(CanvasBase.scale(46, 360, 176), barY + 0,
					CanvasBase.scale(36, 360, 176), 5);
			g.setColor(0xff0000);
			if (CanvasBase.replayPosition == CanvasBase.replayEnd)
				return;
			if (frameCounter % 10 < 5) {
				if (!CanvasBase.replayPaused) {
					g.fillRect(CanvasBase.scale(112, 360, 176), barY - 1, 4, 8);
					g.fillRect(CanvasBase.scale(118, 360, 176), barY - 1, 4, 8);
				} else {
					g.fillTriangle(CanvasBase.scale(113, 360, 176), barY - 1,
							CanvasBase.scale(121, 360, 176), barY + 4 - 1,
							CanvasBase.scale(113, 360, 176), barY + 8 - 1);
				}
				CanvasBase.drawText(g, "5", CanvasBase.scale(126, 360, 176),
						360, 2, 9, 0);
				return;
			}
			break;
		}
		case 51:
			replayOffset = 0;
			replayTimer = 0;
			CanvasBase.replayPaused = false;
			pressedButton = 0;
			CanvasBase.replayPosition = CanvasBase.replayStart;
			if (MatchState.gameMode == 6 && !MatchState.showReplay) {
				CanvasBase.hudVisible = true;
				MatchState.refreshScreen = true;
				resumeGame(false);
				CanvasBase.playSound(8);
				if (MatchState.matchPeriod == 4)
					MatchState.clockRunning = false;
			} else {
				setScreen(50);
			}
			MatchState.showReplay = false;
			return;
		default:
			break;
		}
	}

}
