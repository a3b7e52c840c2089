import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;

public final class ScreenRenderer {
    public static int[] clipBounds = new int[4];
    public static int[] valueTable;
    public static int frameState;
    public static int[] keyMasks = {1024, 64, 128, 32};
    public static int sceneIndex;
    public static int sceneStep;
    public static Camera camera = new Camera();
    public static int cameraDistance = 260;
    public static int cameraHeight = 18;
    public static int cameraPitch = 62;
    public static int baseOffset = -488;
    public static int baseYaw = 0;
    public static int targetX2 = 0;
    public static int targetY2 = baseOffset;
    public static float interpX = cameraDistance;
    public static int interpPitch = cameraPitch;
    public static int interpYaw = baseYaw;
    public static float interpY = cameraHeight;
    public static int moveX;
    public static int moveY;
    public static int cameraState;
    public static int counter = 0;
    public static int resetRequest;
    public static Puck canvasHelper;
    public static int focusType;
    public static int targetX;
    public static int targetY;
    public static int startX;
    public static int startPitch;
    public static int startYaw;
    public static int startY;
    public static int lastMoveX;
    public static int lastMoveY;
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static int followActive = 0;
    public static int pendingMode = 0;
    public static int refreshActive = 0;
    public static Player pendingActor;
    public static int delayCounter;
    public static int lastAction;
    public static int selection;
    public static int smoothStepX;
    public static int smoothStepY;
    public static int lastDragX;
    public static int lastDragY;
    public static int followingPlayer;
    public static int distanceScale;
    public static int cursorIndex;
    public static int lockMode;
    public static final int[] angleTable;
    public static int maxTangentIndex;
    public static final int[] tangentTable;
    public static int tangentRatio;
    public static int screenMode;
    public static Image overlayImage;
    public static Image panelImage;
    public static Image backgroundImage;
    public static int tickCounter;
    public static int displayIndex;
    public static int scrollY;
    public static int centerX;
    public static int centerY;
    public static int flag;
    public static int textMode;

    public static final void updateCamera(boolean snap)
    {
        if (resetRequest == 1) {
            snap = true;
            if (cameraState != 4) {
                resetRequest = 0;
            }
        }
        if (cameraState == 0)
        {
            if ((Player.shooter != null && (Player.shooterTime > 2 || !GameCanvas.isFocusLocked()) || Player.passTarget != null)
                    && BattleState.phase != 2 && BattleState.phase != 1)
            {
                if (Player.shooter != null) {
                    canvasHelper = Player.shooter;
                } else if (Player.passTarget != null) {
                    canvasHelper = Player.passTarget;
                } else {
                    canvasHelper = Puck.puck;
                }
                focusType = 1;
            }
            else
            {
                canvasHelper = Puck.puck;
                focusType = 0;
            }
        }
        if ((cameraState == 0) || (cameraState == 1))
        {
            GameCanvas.projectToScreen(canvasHelper.x, canvasHelper.y, 0);
            targetX = GameCanvas.projectedX;
            targetY = GameCanvas.projectedY;
            if (focusType == 1)
            {
                Player focusPlayer;
                if (canvasHelper.type == 0) {
                    focusPlayer = Player.activePlayer;
                } else {
                    focusPlayer = (Player) canvasHelper;
                }
                if (focusPlayer != null)
                {
                    int direction = focusPlayer.direction;
                    int rightShift;
                    int leftShift;
                    if (focusPlayer.sprite2.side == BattleState.playerSide)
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
                        targetY -= 10;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        targetX += rightShift;
                        break;
                    case 4:
                        targetY += 10;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        targetX -= leftShift;
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        if (cameraState == 4)
        {
            canvasHelper = Puck.puck;
            GameCanvas.projectToScreen(canvasHelper.x, canvasHelper.y, 0);
            targetX = GameCanvas.projectedX;
            targetY = GameCanvas.projectedY;
        }
        if (snap)
        {
            targetX2 = targetX;
            targetY2 = targetY;
            moveX = 0;
            moveY = 0;
        }
        else if (cameraState != 2)
        {
            int dx = targetX - targetX2;
            int dy = targetY - targetY2;
            int stepX = clampStep(dx, lastDragX, 0);
            lastDragX = dx;
            int stepY = clampStep(dy, lastDragY, 1);
            lastDragY = dy;
            lastMoveX = stepX;
            lastMoveY = stepY;
            int scaledX = scaleStep(dx, lastMoveX);
            int scaledY = scaleStep(dy, lastMoveY);
            // never reverse direction within a single frame
            if (((moveX > 0) && (scaledX < 0)) || ((moveX < 0) && (scaledX > 0))) {
                scaledX = 0;
            }
            if (((moveY > 0) && (scaledY < 0)) || ((moveY < 0) && (scaledY > 0))) {
                scaledY = 0;
            }
            if (absolute(Puck.puck.x) < 528 && ((Puck.puck.vx > 0 && scaledX < 0) || (Puck.puck.vx < 0 && scaledX > 0))) {
                scaledX = 0;
            }
            if (((Puck.puck.vy < 0) && (scaledY < 0)) || ((Puck.puck.vy > 0) && (scaledY > 0))) {
                scaledY = 0;
            }
            targetX2 += scaledX;
            targetY2 += scaledY;
            moveX = scaledX;
            moveY = scaledY;
        }
        if (cameraState == 3) {
            targetY2 = GameCanvas.distanceBetween(targetY2, -608, 608);
        }
        if ((cameraState == 0) || (cameraState == 1))
        {
            int limitX = 462;
            int limitUp = 226;
            int limitDown = 226;
            if (cameraState == 4)
            {
                int angle;
                if ((angle = startYaw >> 8) > 90) {
                    angle = 180 - angle;
                } else if (angle < -90) {
                    angle = -180 - angle;
                }
                if (angle > 45)
                {
                    if (Puck.puck.x > 0) {
                        limitX = 462 - angle;
                    }
                    limitUp = 226 + (angle >> 1);
                }
                else if (angle < -45)
                {
                    if (Puck.puck.x < 0) {
                        limitX = 462 + angle;
                    }
                    limitUp = 226 - (angle >> 1);
                }
                else
                {
                    limitX += 50;
                    limitUp -= 20;
                }
                if (BattleState.phase == 6)
                {
                    limitX -= 64;
                    limitUp -= 48;
                }
                limitDown = limitUp;
            }
            else if (BattleState.phase != 1 && BattleState.phase != 107
                    && (GameCanvas.gameMode != 6 || screenMode != 51 || tickCounter != 0))
            {
                if (getViewMode() == 1) {
                    limitX = 662;
                }
            }
            else
            {
                limitX += 50;
                limitDown += 96;
                limitUp += 32;
            }
            targetX2 = GameCanvas.distanceBetween(targetX2, -limitX - 32, limitX + 32);
            targetY2 = GameCanvas.distanceBetween(targetY2, -limitUp + lastAction, limitDown + selection);
        }
    }

    public static final int clampStep(int delta, int previous, int axis)
    {
        int absDelta = absolute(delta);
        int product = delta * previous;
        int step;
        if (axis == 0) {
            step = smoothStepX;
        } else {
            step = smoothStepY;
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
            if (canvasHelper == Puck.puck)
            {
                step += 100;
                followingPlayer = 0;
            }
            else
            {
                if (followingPlayer == 0) {
                    step = 0;
                }
                step += 20;
                followingPlayer = 1;
            }
            if (step > 1024) {
                step = 1024;
            }
        }
        int result = FixedMath.fixedMultiply(delta, FixedMath.sin(step));
        if (axis == 0) {
            smoothStepX = step;
        } else {
            smoothStepY = step;
        }
        return result;
    }

    public static final void updateFocus()
    {
        if ((cameraState == 0) || (cameraState == 1))
        {
            int focusX = canvasHelper.x;
            if (counter == 0)
            {
                if (lockMode == 0) {
                    startYaw = focusX * (-9 - baseYaw) / 528 + (baseYaw << 8);
                }
                startX = cameraDistance;
                startY = cameraHeight;
                startPitch = cameraPitch << 8;
            }
        }
        interpX = startX;
        interpPitch = startPitch;
        if (lockMode == 0) {
            interpYaw = startYaw;
        }
        interpY = startY;
    }

    public static final void updateOffset()
    {
        if ((cameraState != 0) && (cameraState != 1))
        {
            if (cameraState == 3)
            {
                offsetY = 0.0F;
                offsetX = 0.0F;
            }
        }
        else if (counter == 0)
        {
            offsetY = baseOffset;
            offsetX = -(baseOffset * interpYaw / 57) >> 8;
        }
    }

    public static final void updateFreeCamera()
    {
        canvasHelper = Puck.puck;
        GameCanvas.projectToScreen(canvasHelper.x, canvasHelper.y, 0);
        targetX = GameCanvas.projectedX;
        targetY = GameCanvas.projectedY;
        if (GameCanvas.isKeyHeld(1))
        {
            cursorIndex = 1;
            startY--;
        }
        else if (GameCanvas.isKeyHeld(16))
        {
            cursorIndex = 1;
            startY++;
        }
        startY = GameCanvas.distanceBetween(startY, 6, 24);
        if (GameCanvas.isKeyHeld(128))
        {
            cursorIndex = 2;
            startYaw -= 1024;
        }
        else if (GameCanvas.isKeyHeld(2))
        {
            cursorIndex = 2;
            startYaw += 1024;
        }
        if (GameCanvas.isKeyHeld(32))
        {
            cursorIndex = 3;
            startPitch -= 512;
        }
        else if (GameCanvas.isKeyHeld(8))
        {
            cursorIndex = 3;
            startPitch += 512;
        }
        startPitch = GameCanvas.distanceBetween(startPitch, 0, 22528);
        if ((targetX + offsetX < -700.0F) || (targetX + offsetX > 700.0F) || (targetY + offsetY < -500.0F) || (targetY + offsetY > 500.0F)) {
            startPitch = GameCanvas.distanceBetween(startPitch, 0, 19968);
        }
        startX = distanceScale * sinDegrees(startPitch >> 8) >> 8;
        applyCameraOrbit((float) startX, startPitch, startYaw, (float) startY);
        applyCamera(targetX + offsetX, targetY + offsetY, startX, startPitch, startYaw, startY);
    }

    public static final void updateFrame(boolean snap)
    {
        if (delayCounter >= 0)
        {
            delayCounter++;
            if (delayCounter > 20)
            {
                if (pendingMode == 0)
                {
                    prepareCameraFrame(80);
                }
                else
                {
                    followActive = 1;
                    pendingMode = 0;
                    followTarget(88, pendingActor, 360);
                }
                delayCounter = -1;
            }
            return;
        }
        if (refreshActive == 1)
        {
            refreshAndUpdate();
            return;
        }
        if (followActive == 1)
        {
            updateFollow();
            return;
        }
        if (cameraState == 5)
        {
            MeshRenderer.curve();
            return;
        }
        if (cameraState == 6)
        {
            updateCameraPath();
            return;
        }
        updateCamera(snap);
        updateFocus();
        if (lockMode == 1)
        {
            stepCameraSegments();
            applyCameraOrbit(interpX, interpPitch, interpYaw, interpY);
        }
        else
        {
            updateOffset();
        }
        float f1 = targetX2 + offsetX;
        f1 = f1 <= 1300.0F ? f1 : 1300.0F;
        applyCamera(f1, targetY2 + offsetY, interpX, interpPitch, interpYaw, interpY);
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

    public static final int cosDegrees(int degrees) {
        return FixedMath.sin(FixedMath.angleToIndex(FixedMath.toFixedAngle(degrees))) >> 8;
    }

    public static final int sinDegrees(int degrees)
    {
        return FixedMath.cos(FixedMath.angleToIndex(FixedMath.toFixedAngle(degrees))) >> 8;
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
        // binary search in the tangent table, falling back to the nearest entry
        while (angleTable[mid] != ratio && low < high)
        {
            if (low + 1 == high)
            {
                mid = ratio - angleTable[low] < angleTable[high] - ratio ? low : high;
                break;
            }
            if (ratio < angleTable[mid]) {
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
            if (tangentRatio == tangentTable[mid]) {
                return mid;
            }
            if (tangentRatio < tangentTable[mid]) {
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
            tangentRatio = maxTangentIndex + 1;
        } else {
            tangentRatio = (dy << 8) / dx;
        }
        if (tangentRatio < 0) {
            tangentRatio = -tangentRatio;
        }
        if (tangentRatio > maxTangentIndex)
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
        if (GameCanvas.isKeyDown(decreaseKey) || GameCanvas.isKeyDown(increaseKey))
        {
            if (GameCanvas.isKeyDown(decreaseKey)) {
                index--;
            } else {
                index++;
            }
            index = wrapIndex(index, count);
            if (markChanged) {
                flag = 1;
            }
        }
        return index;
    }

    public static final int adjustIndexRange(int decreaseKey, int increaseKey, int index, int max, int min, boolean markChanged)
    {
        if (GameCanvas.isKeyDown(decreaseKey) || GameCanvas.isKeyDown(increaseKey))
        {
            if (GameCanvas.isKeyDown(decreaseKey)) {
                index--;
            } else {
                index++;
            }
            index = wrapRange(index, max, min);
            if (markChanged) {
                flag = 1;
            }
        }
        return index;
    }

    public static final void loadCachedImage()
    {
        try
        {
            if (backgroundImage == null) {
                backgroundImage = loadImage(GameCanvas.getText(15), 16279);
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    public static final void releaseCachedImage()
    {
        if (GameCanvas.imageCacheMode != 0) {
            return;
        }
        backgroundImage = null;
    }

    public static final void drawMessage(String msg, int type)
    {
        GameCanvas.graphics.setClip(0, 0, 360, 360);
        if (screenMode != 113)
        {
            drawOutlineBox(6, 83, 226, 152, 4, 7104883);
            drawFilledBox(6, 83, 226, 152, 4, 13816534, true);
        }
        GameCanvas.graphics.setClip(6, 93, 226, 138);
        GameCanvas.graphics.setColor(16777215);
        if (GameCanvas.texts[370] == msg) {
            textMode = 0;
        }
        GameCanvas.textStyle = 0;
        int lines = drawTextBlock(msg, screenMode != 121 ? 120 : 20, scrollY, 12, 1, screenMode != 121 ? 2 : 1, 0, -1, false, true);
        GameCanvas.textStyle = 1;
        if (GameCanvas.texts[370] == msg) {
            textMode = 1;
        }
        // scroll the text upwards and restart once it has left the box
        scrollY -= 2;
        if (scrollY + lines * 12 < 77) {
            scrollY = 247;
        }
    }
}
