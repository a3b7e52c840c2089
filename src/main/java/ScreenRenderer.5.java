import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public final class ScreenRenderer {
    public static int[] tempValues;
    public static int mode;
    public static Camera camera = new Camera();
    public static int savedCamX = ScreenRenderer.cameraDistance;
    public static float savedCamY = ScreenRenderer.cameraPitch;
    public static int savedCamZ = ScreenRenderer.cameraYaw;
    public static int savedCamYaw = ScreenRenderer.pendingCount2;
    public static int currentScreen;
    public static int primaryToggle;
    public static int secondaryToggle;
    public static GameObject loadingScreen;
    public static Image badgeImage;
    public static int selIndex;
    public static int badgeClipWidth;
    public static int badgeClipHeight;
    public static final String lineSuffix;
    public static int textTop;
    public static int wrapWidth;
    public static int loadingStyle;
    public static int loadingRedraw;
    public static int loadingProgressOffset;
    public static int titleIconOffset;
    public static int bannerFrame;
    public static int bannerShrink;
    public static int bannerLineX;
    public static int lightBackground;
    public static int needsRedraw;
    public static int[] dialogOptionIds;
    public static int dialogY;
    public static final int firstOptionY;
    public static final int secondOptionY;
    public static int wrapEnabled;
    public static int[] orientation;
    public static final int[] figureAnimations;
    // Per scene, per object: type and parameters, positions and rotations
    public static final int[][][] sceneObjects;
    public static final int[][][] scenePositions;
    public static final int[][][] sceneRotations;

    public static final int drawText(String text, int x, int y, int lineHeight, int fontHint, int anchor, int style, int maxLines) {
        return drawText(text, x, y, lineHeight, fontHint, anchor, style, maxLines, false, false);
    }

    public static final int drawText(String text, int x, int y, int lineHeight, int fontHint, int anchor, int style, int maxLines, boolean splitOnSpaces, boolean exactLineHeight) {
        int appendSuffix = 0;
        if (Engine.texts[370] == text) {
            appendSuffix = 1;
        }
        int width = textWidth(text);
        int left = x;
        if ((anchor & 4) != 0) {
            left -= width;
        } else if ((anchor & 2) != 0) {
            left -= width >> 1;
        }
        if (left < 240 - wrapWidth) {
            left = 240 - wrapWidth;
        }
        if (wrapEnabled != 0) {
            text = fitText(text, left, wrapWidth);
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
            if ((end = text.indexOf(splitOnSpaces ? 32 : 94, start)) == -1) {
                end = length;
            }
            if (y > 0 && y < 240) {
                String line = text.substring(start, end);
                if (currentScreen == 119 || currentScreen == 121 || currentScreen == 113 || currentScreen == -1) {
                    if (lines == 4 && currentScreen != 121 && appendSuffix != 0) {
                        line = new StringBuffer().append(line).append(lineSuffix).toString();
                    }
                    Engine.graphics.setColor(16777215);
                    // A leading '-' marks a highlighted line
                    if (line.length() != 0 && line.charAt(0) == '-') {
                        Engine.graphics.setColor(16776960);
                        line = line.substring(1, line.length());
                    }
                }
                if (currentScreen != 119 && currentScreen != 121 && currentScreen != 113 && currentScreen != -1) {
                    int font = 2;
                    if ((primaryToggle == 0 || secondaryToggle == 0) && currentScreen == 113) {
                        font = 1;
                    }
                    if (maxLines == -1) {
                        Engine.drawString(Engine.graphics, line, x, y, font, anchor, style);
                    } else if (y >= textTop && y <= textTop + lineHeight * (maxLines - 1)) {
                        Engine.drawString(Engine.graphics, line, x, y, font, anchor, style);
                    }
                } else if (y >= 89 && y <= 247 - Engine.fontHeights[2] * 2) {
                    if (currentScreen != 119 && currentScreen != 113) {
                        if (currentScreen == -1) {
                            Engine.drawString(Engine.graphics, line, x, y, 2, 1, 5);
                        } else {
                            Engine.drawString(Engine.graphics, line, x, y, 2, 1, 5);
                        }
                    } else {
                        Engine.drawString(Engine.graphics, line, x, y, 2, 2, 5);
                    }
                }
            }
            String segment;
            String trimmed;
            if ((currentScreen == 119 || currentScreen == 121 || currentScreen == 113 || currentScreen == -1)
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
        if (Engine.frameCounter == 0) {
            return;
        }
        Engine.graphics.setClip(0, 0, 360, 360);
        if (loadingStyle == 1) {
            Engine.clearScreen(0);
            loadingScreen.sprite.drawAnimation(Engine.graphics, 0, 180, 180 - Engine.scaleOffset(15, 240, 220), 0, 0, 0);
            drawProgressBar(60, 300, 240, Engine.frameCounter + loadingProgressOffset,
                    65 + Engine.resourceCount + Engine.extraResourceCount);
            return;
        }
        if (loadingRedraw == 1) {
            Engine.clearScreen(29238);
            loadingRedraw = 0;
        }
        drawPanel(19, 137, 202, 42, 4, 7104883);
        drawPanel(19, 137, 202, 42, 4, 13816534, true);
        Engine.drawString(Engine.graphics, Engine.texts[371], 180, 152, 2, 18, 4);
        if (Engine.frameCounter != 0) {
            drawProgressBar(65, 166, 110, Engine.frameCounter, 40);
        }
    }

    public static final void drawLanguageMenu() {
        if (needsRedraw != 0) {
            if (lightBackground == 1) {
                Engine.clearScreen(16777215);
            } else {
                Engine.clearScreen(5133);
            }
            needsRedraw = 0;
            int panelHeight = Engine.languageCount * 24 + 40;
            int panelY = (320 - panelHeight >> 1) - 2;
            drawPanel(18, panelY, 204, panelHeight, 4, 7170676);
            drawPanel(18, panelY, 204, panelHeight, 4, 16777215, true);
            int titleY = panelY + Engine.fontHeights[2] - 3;
            int listOffset = 19 * Engine.languageCount / 9;
            Engine.graphics.setColor(16777215);
            Engine.drawString(Engine.graphics, "\u0412\u044b\u0431\u0435\u0440\u0438 \u044f\u0437\u044b\u043a", 120, titleY, 1, 2, 4);
            for (int item = 0; item < Engine.languageCount; item++) {
                int frameCount = GameObject.hud.sprite.frameCount(4);
                int frameHeight = GameObject.hud.sprite.frameHeight(GameObject.hud.sprite.frameAt(4, 0));
                int itemX = (240 - GameObject.hud.sprite.frameWidth(GameObject.hud.sprite.frameAt(4, 0))) / 2;
                int itemY = panelY + listOffset + Engine.fontHeights[2] + item * 25;
                if (item == selIndex) {
                    GameObject.hud.sprite.drawFrame(Engine.graphics, 4, (Engine.frameCounter >> 1) % frameCount, itemX, itemY, 0, 0);
                } else {
                    GameObject.hud.sprite.drawFrame(Engine.graphics, 2, 0, itemX, itemY, 0, 0);
                }
                int textIndex = item;
                if (Engine.languageVariant == 2 && item == Engine.languageCount - 1) {
                    textIndex++;
                }
                Engine.drawString(Engine.graphics, Engine.fixedTexts[114 + textIndex], 120, itemY + frameHeight / 2 + 0, 1, 18,
                        item == selIndex ? 1 : 0);
            }
            Engine.drawString(Engine.graphics, "\u0412\u044b\u0431\u0440\u0430\u0442\u044c", 8, 357, 2, 9, 0);
            return;
        }
        // Only the selected item is redrawn to animate its highlight
        int panelY = (320 - (Engine.languageCount * 24 + 40) >> 1) - 2;
        int listOffset = 19 * Engine.languageCount / 9;
        int selected = selIndex;
        int frameCount = GameObject.hud.sprite.frameCount(4);
        int frameHeight = GameObject.hud.sprite.frameHeight(GameObject.hud.sprite.frameAt(4, 0));
        int itemX = (240 - GameObject.hud.sprite.frameWidth(GameObject.hud.sprite.frameAt(4, 0))) / 2;
        int itemY = panelY + listOffset + Engine.fontHeights[2] + selected * 25;
        GameObject.hud.sprite.drawFrame(Engine.graphics, 4, (Engine.frameCounter >> 1) % frameCount, itemX, itemY, 0, 0);
        int textIndex = selected;
        if (Engine.languageVariant == 2 && selected == Engine.languageCount - 1) {
            textIndex++;
        }
        Engine.drawString(Engine.graphics, Engine.fixedTexts[114 + textIndex], 120, itemY + frameHeight / 2 + 0, 1, 18,
                selected == selIndex ? 1 : 0);
    }

    public static final void drawConfirmDialog() {
        if (lightBackground == 1) {
            Engine.clearScreen(16777215);
        } else {
            Engine.clearScreen(5133);
        }
        drawPanel(8, dialogY, 220, 83, 4, 7170676);
        drawPanel(8, dialogY, 220, 83, 4, 16777215, true);
        int frameCount = GameObject.hud.sprite.frameCount(4);
        GameObject.hud.sprite.drawFrame(Engine.graphics, 4, (Engine.frameCounter >> 1) % frameCount, 43,
                selIndex == 0 ? firstOptionY : secondOptionY, 0, 0);
        GameObject.hud.sprite.drawFrame(Engine.graphics, 2, 0, 43, selIndex == 0 ? secondOptionY : firstOptionY, 0, 0);
        Engine.graphics.setColor(16777215);
        Engine.drawString(Engine.graphics, Engine.texts[455 + (currentScreen == 16 ? 1 : 0)], 120, dialogY + Engine.fontHeights[2], 1, 2, 4);
        dialogOptionIds = new int[]{289, 290};
        Engine.drawString(Engine.graphics, Engine.texts[289], 120, firstOptionY + Engine.fontHeights[1] / 2, 1, 2, selIndex == 0 ? 1 : 0);
        Engine.drawString(Engine.graphics, Engine.texts[290], 120, secondOptionY + Engine.fontHeights[1] / 2, 1, 2, selIndex == 1 ? 1 : 0);
        Engine.drawSoftKeys(21, false);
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
        if (text.indexOf(94) == -1) {
            return Engine.stringWidth(text, 2);
        }
        for (; index < text.length(); index++) {
            if (text.charAt(index) == '^' || index == text.length() - 1) {
                int lineEnd = text.charAt(index) == '^' ? index : index + 1;
                String line = "";
                if (lineStart < lineEnd) {
                    line = text.substring(lineStart, lineEnd);
                }
                int lineWidth = Engine.stringWidth(line, 2);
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
            if (Engine.stringWidth(text.substring(lineStart, lineEnd), 2) < maxWidth - 5 && text.charAt(lineEnd) != '^') {
                lineEnd++;
            } else {
                if (text.charAt(lineEnd) != '^') {
                    if (text.charAt(lineEnd) == ' ') {
                        lineEnd--;
                    }
                    for (; lineEnd >= 0 && text.charAt(lineEnd) != ' ' && text.substring(lineStart, lineEnd).indexOf(32) != -1; lineEnd--) {}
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
            if (scene >= sceneObjects.length) {
                return;
            }
            if (sceneObjects[scene].length == 0) {
                return;
            }
            int cameraIndex = 0;
            int type = 100;
            for (; cameraIndex < sceneObjects[scene].length && (type = sceneObjects[scene][cameraIndex][0]) != -1; cameraIndex++) {}
            if (type != -1) {
                return;
            }
            // The object of type -1 places the camera
            Renderer3D.setPerspective(26.0F, 1.2666667F, 1.0F, 24000.0F);
            Engine.projectionMode = 1;
            Engine.farPlane = 24000;
            MatrixMath.setRotation(Renderer3D.transform, sceneRotations[scene][cameraIndex], 0);
            int camX = Renderer3D.toFixed(scenePositions[scene][cameraIndex][0]);
            int camY = Renderer3D.toFixed(scenePositions[scene][cameraIndex][1]);
            int camZ = Renderer3D.toFixed(scenePositions[scene][cameraIndex][2]);
            MatrixMath.setTranslation(Renderer3D.transform, camX, camY, camZ);
            Renderer3D.applyCamera(camera, Renderer3D.transform);
            Texture2D shadowTexture = null;
            try {
                Image image = loadImage(Engine.resourceName(71), 8868);
                Image2D image2D = new Image2D(100, image);
                (shadowTexture = new Texture2D(image2D)).setBlending(228);
                Engine.graphics3D.bindTarget(Engine.graphics);
                Engine.background.setColorClearEnable(false);
                Engine.background.setDepthClearEnable(true);
                Engine.graphics3D.clear(Engine.background);
            } catch (Exception ex) {
                try {
                    Engine.graphics3D.releaseTarget();
                    Engine.graphics3D.bindTarget(Engine.graphics);
                    Engine.graphics3D.clear(Engine.background);
                } catch (Exception ignored) {}
            }
            Engine.graphics3D.setViewport(8, 53, 228, 180);
            Appearance appearance = new Appearance();
            CompositingMode compositingMode;
            (compositingMode = new CompositingMode()).setBlending(64);
            appearance.setCompositingMode(compositingMode);
            appearance.setTexture(0, shadowTexture);
            compositingMode.setDepthTestEnable(false);
            compositingMode.setDepthWriteEnable(false);
            if (Engine.fullCompositing != 0) {
                compositingMode.setColorWriteEnable(true);
                compositingMode.setAlphaWriteEnable(true);
            }
            PolygonMode polygonMode;
            (polygonMode = new PolygonMode()).setCulling(162);
            polygonMode.setPerspectiveCorrectionEnable(true);
            appearance.setPolygonMode(polygonMode);
            for (int item = 0; item < sceneObjects[scene].length; item++) {
                int objectType;
                if ((objectType = sceneObjects[scene][item][0]) == -2) {
                    int size = sceneObjects[scene][item][1];
                    Renderer3D.translate(scenePositions[scene][item][0], scenePositions[scene][item][1], 0);
                    MatrixMath.setRotation(orientation, sceneRotations[scene][item], 0);
                    Renderer3D.multiply(orientation);
                    Renderer3D.scale(size, size, size);
                    Renderer3D.drawMesh(Engine.quadVertices, Engine.quadIndices, appearance);
                }
            }
            for (int item = 0; item < sceneObjects[scene].length; item++) {
                int objectType;
                if ((objectType = sceneObjects[scene][item][0]) == 0 || objectType == 14) {
                    Renderer3D.translate(scenePositions[scene][item][0], scenePositions[scene][item][1], 0);
                    if (objectType == 0) {
                        Renderer3D.scale(0.5F, 0.5F, 0.5F);
                    }
                    Renderer3D.drawMesh(Engine.quadVertices, Engine.quadIndices, Engine.shadowAppearance);
                }
            }
            for (int item = 0; item < sceneObjects[scene].length; item++) {
                int objectType;
                if ((objectType = sceneObjects[scene][item][0]) != -1 && objectType != 1) {
                    if (objectType == 0) {
                        Renderer3D.translate(scenePositions[scene][item][0], scenePositions[scene][item][1], scenePositions[scene][item][2]);
                        Renderer3D.drawModel(Engine.groundModel);
                    } else if (objectType == 14) {
                        int outfit = sceneObjects[scene][item][3] * 21 + 1;
                        int shirt = Engine.outfitTable[outfit][1];
                        int shorts = Engine.outfitTable[outfit][2];
                        int skin = Engine.outfitTable[outfit][0];
                        int pose = Engine.outfitTable[outfit][3];
                        Engine.outfitAppearances[1] = Engine.shirtAppearances[shirt];
                        Engine.outfitAppearances[2] = Engine.shortsAppearances[shorts];
                        Engine.outfitAppearances[0] = Engine.skinAppearance;
                        Engine.skinAppearance.setTexture(0, Engine.skinTextures[skin]);
                        if (Engine.playerModelType != 1 && Engine.playerModelType != 2) {
                            Engine.activePlayerModel = Engine.playerModel;
                        } else {
                            Engine.activePlayerModel = Engine.altPlayerModel;
                        }
                        if (Engine.activePlayerModel != null && Engine.outfitAppearances != null) {
                            Engine.activePlayerModel.appearances = Engine.outfitAppearances;
                            Renderer3D.translate(scenePositions[scene][item][0], scenePositions[scene][item][1], scenePositions[scene][item][2]);
                            MatrixMath.setRotation(orientation, sceneRotations[scene][item], 0);
                            Renderer3D.multiply(orientation);
                            Renderer3D.rotateX(90);
                            Renderer3D.renderModel(Engine.activePlayerModel, sceneObjects[scene][item][1], sceneObjects[scene][item][2]);
                            Renderer3D.translate(scenePositions[scene][item][0], scenePositions[scene][item][1], scenePositions[scene][item][2]);
                            MatrixMath.setRotation(orientation, sceneRotations[scene][item], 0);
                            Renderer3D.multiply(orientation);
                            Renderer3D.rotateX(90);
                            Engine.applyPose(Engine.activePlayerModel, (byte) (pose >> 2 & 3), (byte) (pose >> 4 & 3), 0);
                        }
                    }
                }
            }
            try {
                Engine.graphics3D.releaseTarget();
            } catch (Exception ignored) {}
            for (int item = 0; item < sceneObjects[scene].length; item++) {
                if (item >= sceneObjects[scene].length) {
                    return;
                }
                int objectType;
                if ((objectType = sceneObjects[scene][item][0]) == 1) {
                    int animation = sceneObjects[scene][item][1];
                    GameObject.figure.setAnimation(figureAnimations[animation], true);
                    GameObject figure = GameObject.figure;
                    GameObject.figure.flipHorizontal = false;
                    figure.flipVertical = false;
                    int savedViewportY = Engine.viewportY;
                    int savedViewportHeight = Engine.viewportHeight;
                    Engine.viewportHeight = 180;
                    Engine.viewportY = 53;
                    Engine.projectPoint(scenePositions[scene][item][0], scenePositions[scene][item][1], scenePositions[scene][item][2],
                            Renderer3D.viewTransform);
                    Engine.viewportY = savedViewportY;
                    Engine.viewportHeight = savedViewportHeight;
                    GameObject.figure.screenX = Engine.projectedX;
                    GameObject.figure.screenY = Engine.projectedY;
                    GameObject.figure.paint(Engine.graphics);
                }
            }
            return;
        }
    }

    public static final void drawTipScreen() {
        Engine.clearScreen(5133);
        drawPanel(4, 37, 231, 232, 4, 7104883);
        drawPanel(4, 37, 231, 232, 4, 13816534, true);
        int scene;
        if ((scene = Engine.random(0, sceneObjects.length - 1)) == 9 || scene == 11) {
            scene = Engine.random(0, 8);
        }
        String tip = wrapText(Engine.texts[375 + scene], 223);
        if (Engine.loadingContext == 2) {
            Engine.drawString(Engine.graphics, Engine.texts[162], 120, 253, 2, 2, 4);
        } else if (Engine.loadingContext == 6) {
            Engine.drawString(Engine.graphics, Engine.texts[160 + Match.gameMode], 120, 253, 2, 2, 4);
        } else if (Engine.frameCounter < 7) {
            if (Engine.teamNames[0] != null) {
                Engine.drawString(Engine.graphics,
                        new StringBuffer().append(Engine.teamNames[0]).append(" ").append(Engine.texts[487]).append(" ").append(Engine.teamNames[1])
                        .toString(), 120, 253, 2, 2, 4);
            }
        } else if ((Engine.frameCounter - 7) / 3 < 11) {
            Engine.drawString(Engine.graphics, Engine.tipTexts[0][(Engine.frameCounter - 7) / 3], 120, 253, 2, 2, 4);
        }
        try {
            renderScene(scene);
        } catch (Exception ignored) {}
        GameObject.hud.sprite.drawFrame(Engine.graphics, 31, 0, 120 - titleIconOffset, 43, 0, 0);
        Engine.drawString(Engine.graphics, Engine.texts[302], 120, 43 + Engine.fontHeights[1] / 2 - 2, 1, 2, 1);
        // First pass counts the lines, second pass draws them above the bottom edge
        Engine.textPass = 0;
        int lineCount = drawText(tip, 120, 43 + Engine.fontHeights[1] * 2, Engine.lineSpacing, 1, 2, 4, -1);
        Engine.textPass = 1;
        lineCount += 2;
        drawText(tip, 120, 264 - Engine.fontHeights[2] * lineCount, Engine.lineSpacing, 1, 2, 4, -1);
    }

    public static final void drawProgressBar(int x, int y, int width, int value, int max) {
        Engine.graphics.setClip(0, 0, 360, 360);
        if (loadingStyle == 1) {
            Engine.graphics.setColor(1515606);
            Engine.graphics.fillRect(x, y + 2, width, 1 + (loadingStyle == 1 ? 1 : 0));
            Engine.graphics.setColor(16742144);
            if (value > max) {
                value = max;
            }
            Engine.graphics.fillRect(x, y + 2, value * width / max, 1 + (loadingStyle == 1 ? 1 : 0));
            Engine.graphics.setColor(13421772);
            Engine.graphics.drawRect(x - 2, y, width + 3, 4 + (loadingStyle == 1 ? 1 : 0));
            return;
        }
        Engine.graphics.setColor(16777215);
        Engine.graphics.fillRect(x, y, width, 4);
        Engine.graphics.setColor(0);
        Engine.graphics.drawRect(x, y, width - 1, 3);
        Engine.graphics.setColor(16742144);
        if (value > max) {
            value = max;
        }
        Engine.graphics.fillRect(x + 1, y + 1, value * width / max - 2, 2);
    }

    public static final void drawTitleBar(int x, int y, String text, int font, int style, int anchor, boolean withIcon) {
        Engine.graphics.setClip(0, 0, 360, 360);
        if (withIcon) {
            GameObject.hud.sprite.drawFrame(Engine.graphics, 16, 1, x, y, 0, 0);
            GameObject.hud.sprite.drawFrame(Engine.graphics, 14, 0, x + 40, y + 2, 0, 0);
        } else {
            GameObject.hud.sprite.drawFrame(Engine.graphics, 31, 0, x + 28, y + 1, 0, 0);
        }
        if ((anchor & 2) != 0) {
            Engine.drawString(Engine.graphics, text, 120, y + 4, font, anchor, style);
            return;
        }
        Engine.drawString(Engine.graphics, text, x, y + 4, font, anchor, style);
    }

    public static final void drawBanner(String text) {
        if (Engine.bannerDisabled) {
            return;
        }
        Engine.graphics.setClip(0, 54, 360, 43);
        if (bannerFrame < 23) {
            Engine.graphics.setColor(16777215);
            Engine.graphics.drawLine(0, 54 + bannerShrink, bannerFrame * 36, 54 + bannerShrink);
            Engine.graphics.drawLine(360 - bannerFrame * 36, 95 - bannerShrink, 360, 95 - bannerShrink);
        } else {
            Engine.graphics.setColor(16777215);
            Engine.graphics.drawLine(bannerLineX, 54 + bannerShrink, 360, 54 + bannerShrink);
        }
        if (bannerFrame > 6) {
            if (Match.replayFlag == 0 && Match.phase >= 3 && Match.phase <= 8 && Engine.eventCode != 99 && bannerFrame == 7) {
                Engine.playSound(Engine.bannerSound);
            }
            Engine.graphics.setColor(16739340);
            Engine.graphics.fillRect(0, 55 + bannerShrink, 360, 40 - bannerShrink * 2);
            Engine.graphics.setClip(0, 66, 360, 360);
            int unusedOffset = 0;
            int imageX = 216 - badgeImage.getWidth();
            if (bannerFrame < 17) {
                Engine.graphics.setClip(imageX, 46, badgeClipWidth, badgeClipHeight);
                Engine.graphics.drawImage(badgeImage, imageX, 46, 0);
            }
            if (bannerFrame < 18) {
                Engine.drawString(Engine.graphics, text, imageX >> 1, 75, 0, 18, 0);
            }
            if (bannerFrame > 17 && bannerFrame < 23) {
                bannerShrink += 4;
            }
            if (bannerFrame > 22) {
                bannerLineX += 120;
            }
        }
        bannerFrame++;
    }
}
