import javax.microedition.m3g.Camera;

public final class ScreenRenderer {
    public static int[] clipBounds = new int[4];
    public static int[] indexMap;
    public static int cheatStep;
    public static int cheatState;
    public static int debugMenuState;
    public static int[] cheatKeys = {1024, 64, 128, 32};
    public static int secretStep;
    public static int secretState;
    public static int mode;
    public static Camera camera = new Camera();
    public static int presetDistance = 260;
    public static int presetFov = 18;
    public static int presetPitch = 62;
    public static int presetOffset = -488;
    public static int presetYaw = 0;
    public static float currentDistance = presetDistance;
    public static int currentPitch = presetPitch;
    public static int currentYaw = presetYaw;
    public static float currentFov = presetFov;
    public static int cameraState;
    public static int transitionType = 0;
    public static int spinMode;
    public static int inputFlag;
    public static Puck trackedPuck;
    public static int focusType;
    public static int targetX;
    public static int targetY;
    public static int targetDistance;
    public static int targetPitch;
    public static int targetYaw;
    public static int targetFov;
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static int remainingTicks = 0;
    public static int distanceStep;
    public static int fovStep;
    public static int pitchStep;
    public static int yawStep;
    public static float[] tmpPosition = new float[3];
    public static FixedMath offsetVector = new FixedMath();
    public static FixedMath lookVector = new FixedMath();
    public static FixedMath eyeVector = new FixedMath();
    public static float approachDistance = 0.0F;
    public static float approachStep = 0.0F;
    public static int overrideFlag = 0;
    public static int targetPending = 0;
    public static int targetActive = 0;
    public static FixedMath currentPoint = new FixedMath();
    public static FixedMath previousPoint = new FixedMath();
    public static int[] targetTransform;
    public static Unit pendingActor;
    public static int delayCounter;
    public static FixedMath rightVector;
    public static FixedMath forwardVector;
    public static FixedMath upVector;
    public static int[] segmentYaws;
    public static int segmentCount;
    public static int segmentIndex;
    public static int[] segmentDurations;
    public static int clipTop;
    public static int clipBottom;
    public static int spinRadius;
    public static int lockMode;
    public static short[][] section1Shorts;
    public static byte[] section6Bytes;
    public static byte[] section7Bytes;
    public static int inputContext;
    public static int focusBlocked;

    // The data starts with a section count followed by a table of section offsets.
    public static final void loadTables(byte[] data, int section) {
        int offset = 2 + readShortBE(data, 0) * 2;
        if (section != 0) {
            offset += readShortBE(data, 2 + (section - 1) * 2);
        }
        if (section == 1) {
            byte count;
            section1Shorts = new short[count = data[offset++]][];
            for (int row = 0; row < count; row++) {
                short length = readShortBE(data, offset);
                offset += 2;
                section1Shorts[row] = new short[length];
                for (int col = 0; col < length; col++) {
                    section1Shorts[row][col] = readShortBE(data, offset);
                    offset += 2;
                }
            }
        } else if (section >= 2 && section <= 7) {
            byte count;
            byte[] bytes = new byte[count = data[offset++]];
            System.arraycopy(data, offset, bytes, 0, count);
            if (section == 2) {
                Game.section2Bytes = bytes;
                return;
            }
            if (section == 3) {
                Game.section3Bytes = bytes;
                return;
            }
            if (section == 4) {
                Game.section4Bytes = bytes;
                return;
            }
            if (section == 5) {
                Game.section5Bytes = bytes;
                return;
            }
            if (section == 6) {
                section6Bytes = bytes;
                return;
            }
            if (section == 7) {
                section7Bytes = bytes;
                return;
            }
        } else if (section == 8) {
            byte count;
            Game.section8Shorts = new short[count = data[offset++]];
            for (int index = 0; index < count; index++) {
                Game.section8Shorts[index] = readShortBE(data, offset);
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
        if (cheatState == 0) {
            if (inputContext == 0) {
                cheatStep = 0;
            }
            if (Game.isKeyPressed(cheatKeys[cheatStep])) {
                cheatStep++;
            } else if (Game.anyKeyPressed()) {
                cheatStep = 0;
            }
            if (cheatStep == cheatKeys.length) {
                cheatState = 1;
                cheatStep = 0;
            }
        }
        if (cheatState == 1) {
            Game.graphics.setClip(0, 0, 360, 360);
            Game.graphics.setColor(16777215);
            Game.graphics.drawString("\u0427\u0438\u0442\u0435\u0440\u0441\u0442\u0432\u043e \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043e :)",
                    0, 20, 0);
        }
    }

    public static final void updateDebugMenu() {
        if (!Game.isDebugEnabled()) {
            return;
        }
        if (Game.isKeyPressed(4096)) {
            debugMenuState = 1 - debugMenuState;
            if (debugMenuState == 0) {
                Game.needsRedraw = true;
            }
        }
        if (debugMenuState == 1) {
            Game.clearScreen(0);
            Game.graphics.setColor(16777215);
            Game.graphics.drawString(Game.texts[518], 0, 0, 0);
            Game.graphics.drawString(Game.texts[519], 0, 24, 0);
            Game.graphics.drawString(Game.texts[520], 0, 36, 0);
            Game.graphics.drawString(Game.texts[521], 0, 48, 0);
            Game.graphics.drawString(Game.texts[522], 0, 60, 0);
            if (Game.isKeyPressed(64)) {
                Match.home.score = 3;
                Match.away.score = 0;
                Game.gameState = 99;
                Game.endMatch();
                debugMenuState = 0;
            } else if (Game.isKeyPressed(256)) {
                Match.home.score = 0;
                Match.away.score = 0;
                Game.gameState = 99;
                Game.endMatch();
                debugMenuState = 0;
            } else if (Game.isKeyPressed(4)) {
                Match.home.score = 0;
                Match.away.score = 3;
                Game.gameState = 99;
                Game.endMatch();
                debugMenuState = 0;
            } else if (Game.isKeyPressed(1)) {
                Match.home.score++;
                if (Game.tutorialActive) {
                    Game.exitTutorial();
                }
                Match.onGoal(1, 1, 0, 0);
                debugMenuState = 0;
            } else if (Game.isKeyPressed(16)) {
                Match.away.score++;
                if (Game.tutorialActive) {
                    Game.exitTutorial();
                }
                Match.onGoal(1, 0, 0, 0);
                debugMenuState = 0;
            }
            if (Match.home.autoPlay == 0) {
                Game.graphics.drawString(Game.texts[523], 0, 84, 0);
                Game.graphics.drawString(Game.texts[524], 0, 96, 0);
                if (Game.isKeyPressed(1024)) {
                    Unit.startAutoPlay();
                    Game.autoPlayLevel = 3;
                    Match.home.autoPlay = 1;
                    debugMenuState = 0;
                }
            } else {
                Game.graphics.drawString(Game.texts[525], 0, 84, 0);
                Game.graphics.drawString(Game.texts[526], 0, 96, 0);
                if (Game.isKeyPressed(1024)) {
                    Match.home.resetControl(true);
                    Game.autoPlayLevel = 0;
                    Match.home.autoPlay = 0;
                    debugMenuState = 0;
                }
            }
        }
    }

    public static final void updateSecretCode() {
        if (secretState == 0) {
            if (inputContext == 1) {
                secretStep = 0;
            }
            if (secretStep == 0 && Game.isKeyPressed(1024) || secretStep == 1 && Game.isKeyPressed(128)
                    || secretStep == 2 && Game.isKeyPressed(2) || secretStep == 3 && Game.isKeyPressed(1024)) {
                secretStep++;
            } else if (Game.anyKeyPressed()) {
                secretStep = 0;
            }
            if (secretStep == 4) {
                secretState = 1;
                Game.secretCounter = 0;
            }
        }
        if (secretState == 1) {
            Game.graphics.setClip(0, 0, 360, 360);
            Game.graphics.setColor(16777215);
            Game.graphics.drawString(Game.texts[527], 0, 180, 0);
        }
    }

    public static final void setCameraPreset(int preset) {
        switch (preset) {
            case 0:
                presetDistance = 260;
                presetFov = 20;
                presetPitch = 62;
                presetOffset = -488;
                return;
            case 1:
                presetDistance = 264;
                presetFov = 20;
                presetPitch = 58;
                presetOffset = -422;
                break;
            case 2:
                presetDistance = 260;
                presetFov = 18;
                presetPitch = 56;
                presetOffset = -388;
                clipTop = -20;
                clipBottom = 0;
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

    public static final void setFollowView(boolean inputEnabled, int x, int y, int z, int angle, int distance) {
        cameraState = 3;
        inputFlag = inputEnabled ? 1 : 0;
        Game.setFocus(x, y, z);
        if (Match.stage == 8) {
            targetX = Game.centerX - (180 * sinDegrees(angle) >> 8);
            targetFov = 27;
            targetDistance = 20;
            targetPitch = 22528;
        } else if (Match.stage == 4) {
            targetX = Game.centerX - (200 * sinDegrees(angle) >> 8);
            targetFov = 21;
            targetDistance = 21;
            targetPitch = 23552;
        } else if (Match.stage == 3) {
            targetFov = 18;
            targetDistance = 50;
            targetX = Game.centerX - (160 * sinDegrees(angle) >> 8);
            targetPitch = 20480;
        } else if (Match.stage == 7) {
            targetFov = 18;
            targetDistance = 40;
            targetX = Game.centerX - (200 * sinDegrees(angle) >> 8);
            targetPitch = 21504;
        } else {
            targetFov = 18;
            targetDistance = 50;
            targetX = Game.centerX - (160 * sinDegrees(angle) >> 8);
            targetPitch = 23552;
        }
        if (Match.stage == 7 || Match.stage == 8) {
            Puck.shadowMarker.posX = 128000000;
            Puck.shadowMarker.posY = 128000000;
        }
        if (Match.stage == 8) {
            targetY = 0;
            if (targetX < 0) {
                targetYaw = 23040;
            }
            if (targetX > 0) {
                targetYaw = 69120;
                return;
            }
        } else {
            if (Match.stage == 7) {
                targetY = Game.centerY + (200 * cosDegrees(angle) >> 8);
                targetYaw = 270 - angle << 8;
                return;
            }
            if (Match.stage == 4) {
                targetY = Game.centerY + (200 * cosDegrees(angle) >> 8);
                targetYaw = 270 - angle << 8;
                return;
            }
            targetY = Game.centerY + (160 * cosDegrees(angle) >> 8);
            targetYaw = 270 - angle << 8;
        }
    }

    public static final void applyCamera(float cx, float cy, float distance, int pitch, int yaw, float fov) {
        try {
            if (cameraState == 4) {
                MeshRenderer.updatePerspective(fov, 0.75F, 30.0F, 24000.0F);
                Game.nearPlane = 30;
                Game.farPlane = 24000;
            } else if (!(20.0F < distance) && cameraState != 3) {
                int distanceInt;
                if ((distanceInt = (int) distance - 30) <= 0) {
                    distanceInt = 1;
                }
                MeshRenderer.updatePerspective(fov, 0.75F, distanceInt, 24000.0F);
                Game.nearPlane = distanceInt;
                Game.farPlane = 24000;
            } else {
                MeshRenderer.updatePerspective(fov, 0.75F, 20.0F, 24000.0F);
                Game.nearPlane = 20;
                Game.farPlane = 24000;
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
            Game.applyProjection(MeshRenderer.projFloatOut);
        } catch (Exception e) {}
    }

    public static final void applyCameraOrbit(float distance, int pitch, int yaw, float fov) {
        applyCamera(0.0F, 0.0F, distance, pitch, yaw, fov);
        Game.computeOffsets(0.0F, 0.0F, MeshRenderer.projFloatOut);
        offsetX = -Game.panX;
        offsetY = -Game.panY;
    }

    public static final void startCameraSpin(int type, boolean flag) {
        cameraState = 4;
        inputFlag = 1;
        spinMode = type;
        if (Match.stage == 6) {
            targetFov = 19;
            targetPitch = 16896;
        } else {
            targetFov = 21;
            targetPitch = 18688;
        }
        targetDistance = 177;
        if (spinMode != 2) {
            targetYaw = 90;
        } else {
            targetYaw = Game.randomInRange(0, 180);
        }
        if (!flag) {
            targetYaw -= 180;
        }
        targetYaw <<= 8;
        applyCameraOrbit((float) targetDistance, targetPitch, targetYaw, (float) targetFov);
        spinRadius = targetDistance / sinDegrees(targetPitch >> 8) << 8;
    }

    public static final void resetCamera(boolean inputEnabled) {
        targetActive = 0;
        targetPending = 0;
        overrideFlag = 0;
        cameraState = 0;
        inputFlag = inputEnabled ? 1 : 0;
    }

    public static final void setCameraTarget(boolean inputEnabled, Puck target, boolean focus) {
        cameraState = 1;
        inputFlag = inputEnabled ? 1 : 0;
        trackedPuck = target;
        focusType = focus ? 1 : 0;
    }

    public static final void setCameraDirection(boolean inputEnabled, int screenX, int screenY, int input, int corner) {
        int mappedX;
        int mappedY;
        switch (corner) {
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
        cameraState = 2;
        inputFlag = inputEnabled ? 1 : 0;
        if (targetX != mappedX || targetY != mappedY) {
            targetX = mappedX;
            targetY = mappedY;
        }
    }

    public static final void updateCameraPath() {
        if (remainingTicks >= 0) {
            currentDistance = ((targetDistance << 8) - remainingTicks * distanceStep) / 256.0F;
            currentFov = ((targetFov << 8) - remainingTicks * fovStep) / 256.0F;
            currentPitch = targetPitch - remainingTicks * pitchStep;
            currentYaw = targetYaw - remainingTicks * yawStep;
            applyCameraOrbit(currentDistance, currentPitch, currentYaw, currentFov);
            applyCamera(targetX + offsetX, targetY + offsetY, currentDistance, currentPitch, currentYaw, currentFov);
            remainingTicks--;
        }
    }

    public static final void setTargetFov(int fov) {
        targetFov = fov;
        cameraState = 5;
    }

    public static final void startCameraPath(int frames, int x, int y, int startDistance, int startPitch, int startYaw, int startFov,
            int endDistance, int endPitch, int endYaw, int endFov) {
        remainingTicks = frames;
        distanceStep = (endDistance - startDistance << 8) / frames;
        pitchStep = (endPitch - startPitch << 8) / frames;
        yawStep = (endYaw - startYaw << 8) / frames;
        fovStep = (endFov - startFov << 8) / frames;
        targetX = x;
        targetY = y;
        targetDistance = endDistance;
        targetFov = endFov;
        targetYaw = endYaw << 8;
        targetPitch = endPitch << 8;
    }

    public static final void startTransition(int frames, int extra) {
        targetActive = 0;
        targetPending = 0;
        overrideFlag = 0;
        int yaw = presetYaw;
        int pitch = presetPitch;
        int distance = presetDistance;
        switch (transitionType) {
            case 0:
                startCameraPath(frames, 0, 0, distance, pitch, yaw, 8, distance, pitch, yaw, presetFov);
                cameraState = 6;
                break;
            default:
                break;
        }
    }

    public static final void followTarget(int frames, Unit actor, int closeDistance) {
        camera.getTranslation(tmpPosition);
        eyeVector.setComponents((int) tmpPosition[0] << 16, (int) tmpPosition[1] << 16, (int) tmpPosition[2] << 16);
        Game.setFocus(actor.posX, actor.posY, 0);
        lookVector.setComponents(Game.centerX << 16, Game.centerY << 16, 720896);
        offsetVector.setComponents((int) (tmpPosition[0] - Game.centerX) << 16, (int) (tmpPosition[1] - Game.centerY) << 16, (int) tmpPosition[2] << 16);
        approachDistance = (float) Math.sqrt((offsetVector.vx >> 16) * (offsetVector.vx >> 16) + (offsetVector.vy >> 16) * (offsetVector.vy >> 16) + (offsetVector.vz >> 16) * (offsetVector.vz >> 16));
        offsetVector.normalizeExact();
        offsetVector.scale((int) approachDistance << 16);
        approachStep = (approachDistance - closeDistance) / frames;
        pendingActor = actor;
        remainingTicks = frames;
        MeshRenderer.buildTransformMatrix(MeshRenderer.viewMatrix, eyeVector.vx >> 5, eyeVector.vy >> 5, eyeVector.vz >> 5, lookVector.vx >> 5, lookVector.vy >> 5, lookVector.vz >> 5);
        MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
    }

    public static final void updateFollow() {
        if (remainingTicks < 0) {
            pendingActor = null;
            return;
        }
        approachDistance -= approachStep;
        offsetVector.normalizeExact();
        offsetVector.scale((int) approachDistance << 16);
        Game.setFocus(pendingActor.posX, pendingActor.posY, 0);
        lookVector.setComponents(Game.centerX << 16, Game.centerY << 16, 720896);
        eyeVector.set(lookVector);
        eyeVector.add(offsetVector);
        MeshRenderer.buildTransformMatrix(MeshRenderer.viewMatrix, eyeVector.vx >> 5, eyeVector.vy >> 5, eyeVector.vz >> 5, lookVector.vx >> 5, lookVector.vy >> 5, lookVector.vz >> 5);
        MeshRenderer.setupCamera(camera, MeshRenderer.viewMatrix);
        remainingTicks--;
    }

    public static final void setTarget(Unit target) {
        delayCounter = 0;
        pendingActor = target;
        targetPending = 1;
    }

    public static final void setTargetIfAllowed(Unit target) {
        if (focusBlocked != 1 && Match.stage != 8 && Game.gameState != 99
                && (!Game.tutorialActive || Game.cellFlags[3 * Game.cellIndex] != 64 && Game.cellFlags[3 * Game.cellIndex] != 16)) {
            pendingActor = target;
            delayCounter = 0;
        }
    }

    public static final void prepareCameraFrame(int frame) {
        if (focusBlocked != 1 && (!Game.tutorialActive || Game.cellFlags[3 * Game.cellIndex] != 64 && Game.cellFlags[3 * Game.cellIndex] != 16)) {
            Puck target;
            if ((target = pendingActor) == null) {
                return;
            }
            targetActive = 1;
            rightVector.setComponents(0, 0, 0);
            forwardVector.setComponents(0, 0, 0);
            upVector.setComponents(0, 0, 0);
            Game.setFocus(target.prevX, target.prevY, 0);
            previousPoint.setComponents(Game.centerX << 16, Game.centerY << 16, 0);
            Game.setFocus(target.posX, target.posY, 0);
            currentPoint.setComponents(Game.centerX << 16, Game.centerY << 16, 0);
            forwardVector.set(previousPoint);
            forwardVector.subtract(currentPoint);
            forwardVector.normalizeExact();
            upVector.setComponents(0, 0, 65536);
            upVector.normalizeExact();
            rightVector.set(forwardVector);
            rightVector.cross(upVector);
            rightVector.normalizeExact();
            int[] transform;
            FixedMath.setIdentity(transform = targetTransform);
            transform[0] = rightVector.vx;
            transform[3] = forwardVector.vx;
            transform[6] = 0;
            transform[1] = rightVector.vy;
            transform[4] = forwardVector.vy;
            transform[7] = 0;
            transform[2] = rightVector.vz;
            transform[5] = forwardVector.vz;
            transform[8] = 65536;
            transform[9] = Game.centerX << 11;
            transform[10] = Game.centerY << 11;
            transform[11] = 0;
            MeshRenderer.currentIndex = 5 + Game.randomInRange(0, 1);
            if (MeshRenderer.currentIndex >= MeshRenderer.maxTimes.length) {
                MeshRenderer.currentIndex = 0;
            }
            MeshRenderer.currentDuration = MeshRenderer.maxTimes[MeshRenderer.currentIndex];
            remainingTicks = MeshRenderer.currentDuration;
        }
    }

    public static final void refreshTargetTransform() {
        Game.setFocus(pendingActor.posX, pendingActor.posY, 0);
        targetTransform[9] = Game.centerX << 11;
        targetTransform[10] = Game.centerY << 11;
        targetTransform[11] = 0;
    }

    public static final void refreshAndUpdate() {
        refreshTargetTransform();
        MeshRenderer.updateAnimation();
    }

    public static final void stepCameraSegments() {
        if (segmentIndex < segmentCount && segmentCount > 0) {
            if (remainingTicks < 0 && (!Puck.threatNear || segmentIndex != 1)) {
                segmentIndex++;
                if (segmentIndex < segmentCount) {
                    remainingTicks = segmentDurations[segmentIndex];
                    targetYaw = segmentYaws[segmentIndex + 1];
                    yawStep = (targetYaw - segmentYaws[segmentIndex] << 8) / remainingTicks;
                    targetYaw <<= 8;
                }
            }
            if (remainingTicks >= 0) {
                currentYaw = targetYaw - remainingTicks * yawStep;
                remainingTicks--;
            }
        }
        if (segmentIndex >= segmentCount) {
            lockMode = 0;
        }
    }

    public static final void setCameraLocked(boolean locked) {
        lockMode = locked ? 1 : 0;
    }

    public static final int isCameraLocked() {
        return lockMode;
    }
}
