/*
 * Drives M3G rendering from 12-int fixed-point matrices and plays back keyframed camera paths.
 * Each matrix keeps a 3x3 basis in slots 0–8 and a translation in slots 9–11 at 2048 per world
 * unit, which is 16.16 shifted down by 5; conversions to Transform and float arrays pass a factor
 * of 32 to match. setupCamera inverts the camera matrix into tempMatrix. Every render method then
 * combines worldMatrix with it, may sphere-cull against the planes from updateFrustumPlanes, and
 * draws through GameCanvas.graphics3D. Camera tracks are parsed by loadCameraTracks, chosen by
 * selectAnimation and advanced by updateAnimation, which interpolates into viewMatrix and hands it
 * to applyCameraMatrix. All state is static and shared between these calls.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexBuffer;

public final class MeshRenderer {

    /**
     * Camera matrix written by interpolateFrame and read by applyCameraMatrix, in the same 12-int
     * layout as every matrix here.
     */
    public static int[] viewMatrix = new int[12];
    /**
     * Inverse of the last matrix passed to setupCamera; every render method combines worldMatrix
     * with it, so setupCamera must run before drawing.
     */
    public static int[] tempMatrix = new int[12];
    /**
     * Current model matrix edited by the load, translate, rotate and scale methods; render calls
     * read their view-space result back from it, so callers reload or pop it before the next
     * object.
     */
    public static int[] worldMatrix = new int[12];
    /**
     * Single save slot: pushMatrix overwrites it, so a second push replaces the first saved copy.
     */
    public static int[] savedMatrix = new int[12];
    /**
     * Float copy of the inverted camera matrix made by setupCamera.
     */
    public static float[] projFloats = new float[16];
    public static Transform viewTransform = new Transform();
    /**
     * Projection times view as 16 floats, filled by setupCamera and passed to
     * GameCanvas.setProjection.
     */
    public static float[] projFloatOut = new float[16];
    public static Transform projTransform = new Transform();
    public static Transform renderTransform = new Transform();
    /**
     * When 0, render methods still build renderTransform and still cull, but issue no draw call.
     */
    public static int renderEnabled = 1;
    private static FixedMath scratchA = new FixedMath();
    private static FixedMath scratchB = new FixedMath();
    public static FixedMath scratchC = new FixedMath();
    /**
     * Per-channel camera tracks: positionTimes[c][k] pairs with positionKeys[c][3k..3k+2],
     * rotationTimes[c][k] with rotationKeys[c][4k..4k+3]; maxTimes holds each channel's latest key
     * time of either kind and interpTypes its mode byte.
     */
    public static int[][] positionTimes = null;
    public static short[][] positionKeys = null;
    public static int[][] rotationTimes = null;
    public static int[][] rotationKeys = null;
    public static int[] maxTimes = null;
    public static byte[] interpTypes = null;
    /**
     * Channel chosen by selectAnimation; currentDuration is that channel's maxTimes entry and the
     * starting value of the countdown.
     */
    public static int currentIndex = 0;
    public static int currentDuration = 0;
    /**
     * Scratch vectors that interpolateFrame reuses for both rotation targets and positions.
     */
    public static FixedMath tmpDelta = FixedMath.create("Device");
    public static FixedMath tmpInterp = FixedMath.create("Device");
    /**
     * Scratch 4-int keys; interpolateFrame leaves its results in quatA, so they are overwritten by
     * the next call.
     */
    public static int[] quatA;
    public static int[] quatB;
    /**
     * Last fov applied to the camera; together with projectionDirty it lets updatePerspective skip
     * redundant setPerspective calls.
     */
    private static int cachedFov;
    private static int projectionDirty;
    public static int viewAngle;
    public static int focalLength;
    /**
     * Side-plane normals from updateFrustumPlanes: slots (6,8) and (9,11) are x–z pairs, (1,2) and
     * (4,5) are y–z pairs, and the rest are zero.
     */
    public static int[] frustumMatrix;
    public static FixedMath frustumVec;
    /**
     * 1 after beginFrame, 0 after releaseTarget.
     */
    public static int targetBound;
    public static Sprite3D backgroundSprite;
    /**
     * Output of computeScreenPosition.
     */
    public static int transformedX;
    public static int transformedY;
    public static int transformedZ;

    static {
        FixedMath.create("Device");
        MeshRenderer.quatA = new int[4];
        MeshRenderer.quatB = new int[4];
        MeshRenderer.cachedFov = 0;
        MeshRenderer.projectionDirty = 0;
        MeshRenderer.viewAngle = 0;
        MeshRenderer.focalLength = 0;
        MeshRenderer.frustumMatrix = new int[12];
        MeshRenderer.frustumVec = new FixedMath();
        MeshRenderer.targetBound = 0;
        MeshRenderer.backgroundSprite = null;
        MeshRenderer.transformedX = 0;
        MeshRenderer.transformedY = 0;
        MeshRenderer.transformedZ = 0;
    }

   
    /**
     * Builds projection × view for the camera: the matrix is the camera's placement, so its
     * inverse is the view, and that inverse stays in tempMatrix for later render calls.
     * postMultiply leaves P·V in projTransform, which is read out as 16 floats.
     */
    public static final void setupCamera(Camera cam, int[] matrix) {
        cam.getProjection(projTransform);

        FixedMath.invert(matrix, tempMatrix);

        viewTransform = fromFixedArray(tempMatrix, viewTransform);

        convertToFloats(tempMatrix, projFloats);

        projTransform.postMultiply(viewTransform);
        projTransform.get(projFloatOut);
    }

   
    public static final void renderNode(Node n) {
        // multiplyFast combines worldMatrix with the view in tempMatrix and the result is what
        // gets converted, so worldMatrix must hold only the model transform on entry.
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);
        renderTransform = fromFixedArray(worldMatrix, renderTransform);
        // The transform is built before this check, so renderTransform is current even when
        // drawing is off.
        if (renderEnabled == 0) {
            return;
        }
        if (n != null) {
            GameCanvas.graphics3D.render(n, renderTransform);
        }
    }

    public static final void renderNodeIfVisible(Node n, int boundRadius) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        // Culling reads the view-space translation, so it must follow the multiply; culled objects
        // also skip the Transform conversion.
        if (!isInFrustum(worldMatrix, boundRadius)) {
            return;
        }

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }

        if (n != null) {
            GameCanvas.graphics3D.render(n, renderTransform);
        }
    }

    public static final void renderMesh(VertexBuffer vb, IndexBuffer ib, Appearance app) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }

        GameCanvas.graphics3D.render(vb, ib, app, renderTransform);
    }

    public static final void renderMeshIfVisible(VertexBuffer vb, IndexBuffer ib, Appearance app, int boundRadius) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        if (!isInFrustum(worldMatrix, boundRadius)) {
            return;
        }

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }

        GameCanvas.graphics3D.render(vb, ib, app, renderTransform);
    }


    /**
     * Same transform path as renderNode, drawn through SkinnedMesh without applying skinning.
     */
    public static final void renderDrawable(SkinnedMesh d) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }
        d.renderWithoutSkin(GameCanvas.graphics3D, renderTransform);
    }

    public static final void renderDrawableAt(SkinnedMesh d, int partStart, int partEnd) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }
        d.renderPart(GameCanvas.graphics3D, renderTransform, partStart, partEnd);
    }

    /**
     * Like renderDrawableAt, with the sphere cull placed between the multiply and the conversion.
     */
    public static final void renderDrawableIfVisible(SkinnedMesh d, int partStart, int partEnd, int boundRadius) {
        FixedMath.multiplyFast(worldMatrix, tempMatrix, 0);

        if (!isInFrustum(worldMatrix, boundRadius)) {
            return;
        }

        renderTransform = fromFixedArray(worldMatrix, renderTransform);

        if (renderEnabled == 0) {
            return;
        }
        d.renderPart(GameCanvas.graphics3D, renderTransform, partStart, partEnd);
    }

   
    /**
     * Builds a look-at matrix at (px,py,pz) facing (fx,fy,fz), with world +Z as up (65536 is 1.0
     * in 16.16). Forward = normalize(target − position), right = forward × up, true up = right ×
     * forward. Columns 0–2 hold right, 3–5 up, 6–8 −forward and 9–11 position, which puts the view
     * direction on −Z.
     */
    public static final void buildTransformMatrix(int[] matrix, int px, int py, int pz,
                                                   int fx, int fy, int fz) {
        scratchA.setComponents(px, py, pz);
        scratchB.setComponents(fx, fy, fz);
        scratchC.setComponents(0, 0, 65536);

        // scratchB becomes the unit forward vector.
        scratchB.subtract(scratchA);
        scratchB.normalize();

        scratchA.set(scratchB);
        scratchA.cross(scratchC);
        scratchA.normalize();

        // Recomputing up from right and forward keeps the basis orthogonal when forward tilts away
        // from horizontal.
        scratchC.set(scratchA);
        scratchC.cross(scratchB);
        scratchC.normalize();

        matrix[0] = scratchA.vx;
        matrix[3] = scratchC.vx;
        matrix[6] = -scratchB.vx;
        matrix[9] = 0;

        matrix[1] = scratchA.vy;
        matrix[4] = scratchC.vy;
        matrix[7] = -scratchB.vy;
        matrix[10] = 0;

        matrix[2] = scratchA.vz;
        matrix[5] = scratchC.vz;
        matrix[8] = -scratchB.vz;
        matrix[11] = 0;

        // The position is stored as given; interpolateFrame passes values already scaled by
        // intToFixed, which matches the translation slots.
        matrix[9] = px;
        matrix[10] = py;
        matrix[11] = pz;
    }

    /**
     * Shifts a 16.16 translation down to 2048 per unit: 65536 (1.0) becomes 2048.
     */
    public static final void descaleTranslation(int[] matrix) {
        matrix[9] >>= 5;
        matrix[10] >>= 5;
        matrix[11] >>= 5;
    }

    /**
     * Reverse of fromFixedArray, using the reciprocal factor 1/32.
     */
    public static final void extractTransform(Transform t, int[] matrix) {
        FixedMath.fromTransform(t, matrix, 0.03125f);
    }

    public static final Transform fromFixedArray(int[] src, Transform dst) {
        return FixedMath.toTransform(src, dst, 32.0f);
    }

    public static final void convertToFloats(int[] src, float[] dst) {
        FixedMath.toFloatArray(src, dst, 32.0f);
    }

    /**
     * f × 2048, truncated toward zero: 1.5f gives 3072 and −0.25f gives −512.
     */
    public static final int floatToFixed(float f) {
        return (int) (f * 0.03125f * 65536.0f);
    }

    /**
     * Whole world units to matrix units: 3 gives 6144; magnitudes from about 2^20 upward overflow
     * int.
     */
    public static final int intToFixed(int v) {
        return v << 11;
    }

    /**
     * The arithmetic shift floors: 3071 gives 1 and −1 gives −1.
     */
    public static final int fixedToInt(int v) {
        return v >> 11;
    }

    public static final void pushMatrix() {
        FixedMath.copy(savedMatrix, worldMatrix);
    }

    public static final void popMatrix() {
        FixedMath.copy(worldMatrix, savedMatrix);
    }

    public static final void loadMatrix(int[] matrix) {
        FixedMath.copy(worldMatrix, matrix);
    }

    public static final void loadIdentity() {
        FixedMath.setIdentity(worldMatrix);
    }

    /**
     * setTranslation receives the converted offsets, so 1.0f arrives as 2048.
     */
    public static final void translate(float x, float y, float z) {
        FixedMath.setTranslation(worldMatrix, floatToFixed(x), floatToFixed(y), floatToFixed(z));
    }

    public static final void translateFixed(int x, int y, int z) {
        FixedMath.setTranslation(worldMatrix, intToFixed(x), intToFixed(y), intToFixed(z));
    }

    /**
     * angle % 360 keeps the sign, so −450 becomes −90 before the fixed-point conversion.
     */
    public static final void rotateX(int angle) {
        FixedMath.applyRotationX(worldMatrix, FixedMath.fromInt(angle % 360));
    }

    public static final void rotateY(int angle) {
        FixedMath.applyRotationY(worldMatrix, FixedMath.fromInt(angle % 360));
    }

    public static final void rotateZ(int angle) {
        FixedMath.applyRotationZ(worldMatrix, FixedMath.fromInt(angle % 360));
    }

    /**
     * Scale factors go through FixedMath.floatToFixed rather than the 2048-per-unit floatToFixed
     * above.
     */
    public static final void scaleBy(float sx, float sy, float sz) {
        FixedMath.applyScale(worldMatrix, FixedMath.floatToFixed(sx), FixedMath.floatToFixed(sy), FixedMath.floatToFixed(sz));
    }

    public static final void multiplyMatrix(int[] matrix) {
        FixedMath.multiply(worldMatrix, matrix, 0);
    }

    /**
     * Little-endian 16-bit read; the short cast takes its sign from the high byte, so bytes 254
     * and 255 give −2.
     */
    public static final short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 255) | (data[offset + 1] << 8 & '\uff00'));
    }

    /**
     * Little-endian 32-bit read; each mask removes the sign extension Java applies when a byte is
     * widened before shifting.
     */
    public static final int readInt(byte[] data, int offset) {
        return (data[offset] & 255)
                | (data[offset + 1] << 8 & '\uff00')
                | (data[offset + 2] << 16 & 16711680)
                | (data[offset + 3] << 24 & -16777216);
    }

    // Header: channel count, then a table of little-endian channel offsets.
    public static final int loadCameraTracks(String filename, int size) {
        // Exactly size bytes are read; exceptions are caught and ignored, and parsing continues
        // with data as it stands.
        PackedResourceReader reader = new PackedResourceReader(filename);
        byte[] data = null;
        try {
            data = new byte[size];
            reader.readFully(data);
            reader.close();
        } catch (Exception e) {
        }

        // count − 1 channels are allocated. Example: count 3 gives two channels whose offsets sit
        // at bytes 2 and 4 and are relative to byte (count+1)·2 = 8.
        short count = readShort(data, 0);


        positionTimes = new int[count - 1][];
        positionKeys = new short[count - 1][];
        rotationTimes = new int[count - 1][];
        rotationKeys = new int[count - 1][];
        maxTimes = new int[count - 1];
        interpTypes = new byte[count - 1];

        for (int i = 0; i < count - 1; i++) {
            short channelOffset = readShort(data, (i * 2) + 2);
            parseChannel(i, data, channelOffset + ((count + 1) * 2));
        }

        // Always returns 0.
        return 0;
    }

   
    /**
     * Decodes one channel at offset: a type byte (for any type other than 1 the channel's slots
     * stay null), an interp byte, then a 4-byte position count with 10-byte keys (int time, three
     * shorts), then a 4-byte rotation count with 12-byte keys (int time, four shorts).
     */
    public static final void parseChannel(int index, byte[] data, int offset) {
        byte type = data[offset++];
        if (type != 1) {
            return;
        }

        byte interp = data[offset++];
        interpTypes[index] = interp;

        int posCount = readInt(data, offset);
        offset += 4;

        positionTimes[index] = new int[posCount];
        positionKeys[index] = new short[posCount * 3];

        int maxTime = 0;

        for (int i = 0; i < posCount; i++) {
            int keyTime = readInt(data, offset);
            offset += 4;
            short px = readShort(data, offset);
            offset += 2;
            short py = readShort(data, offset);
            offset += 2;
            short pz = readShort(data, offset);
            offset += 2;
            // maxTime spans both position and rotation keys, so the channel lasts until its latest
            // key of either kind.
            maxTime = keyTime > maxTime ? keyTime : maxTime;
            positionTimes[index][i] = keyTime;
            positionKeys[index][i * 3] = px;
            positionKeys[index][i * 3 + 1] = py;
            positionKeys[index][i * 3 + 2] = pz;
        }

        int rotCount = readInt(data, offset);
        offset += 4;

        rotationTimes[index] = new int[rotCount];
        rotationKeys[index] = new int[rotCount * 4];

        if (interp != 1) {
            // Quaternion components are stored as 2.14 fixed point.
            for (int i = 0; i < rotCount; i++) {
                int keyTime = readInt(data, offset);
                offset += 4;
                // Multiplying by 1/16384 and then by 65536 turns 2.14 into 16.16: 16384 (1.0)
                // becomes 65536, and −8192 becomes −32768.
                float qx = readShort(data, offset) * 0.00006103515625f;
                offset += 2;
                float qy = readShort(data, offset) * 0.00006103515625f;
                offset += 2;
                float qz = readShort(data, offset) * 0.00006103515625f;
                offset += 2;
                float qw = readShort(data, offset) * 0.00006103515625f;
                offset += 2;
                maxTime = keyTime > maxTime ? keyTime : maxTime;
                rotationTimes[index][i] = keyTime;
                rotationKeys[index][i * 4] = (int) (qx * 65536.0f);
                rotationKeys[index][i * 4 + 1] = (int) (qy * 65536.0f);
                rotationKeys[index][i * 4 + 2] = (int) (qz * 65536.0f);
                rotationKeys[index][i * 4 + 3] = (int) (qw * 65536.0f);
            }
        } else {
            // Look-at targets are kept as raw integers with w = 0; interpolateFrame scales them
            // with intToFixed when it uses them.
            for (int i = 0; i < rotCount; i++) {
                int keyTime = readInt(data, offset);
                offset += 4;
                short targetX = readShort(data, offset);
                offset += 2;
                short targetY = readShort(data, offset);
                offset += 2;
                short targetZ = readShort(data, offset);
                offset += 2;
                maxTime = keyTime > maxTime ? keyTime : maxTime;
                rotationTimes[index][i] = keyTime;
                rotationKeys[index][i * 4] = targetX;
                rotationKeys[index][i * 4 + 1] = targetY;
                rotationKeys[index][i * 4 + 2] = targetZ;
                rotationKeys[index][i * 4 + 3] = 0;
            }
        }

        maxTimes[index] = maxTime;
    }

   
    /**
     * Evaluates channel index at time and writes viewMatrix. Key times are taken as ascending, and
     * times outside the keyed range clamp to the first or last key. The rotation is computed first
     * and copied into quatA, because the position step then reuses tmpDelta and tmpInterp.
     */
    public static final void interpolateFrame(int index, int time) {
        // Nothing is loaded yet, so viewMatrix keeps its previous value.
        if (positionTimes == null || rotationTimes == null) {
            return;
        }


        int[] posTimes = positionTimes[index];
        int posCount = posTimes.length;
        int[] rotTimes = rotationTimes[index];
        int rotCount = rotTimes.length;

        int posLo, posHi;
        if (time <= posTimes[0]) {
            posLo = 0;
            posHi = 0;
        } else if (time >= posTimes[posCount - 1]) {
            posHi = posCount - 1;
            posLo = posHi;
        } else {
            // The linear scan keeps the last key whose time is ≤ time. Example: times {0,100,300}
            // at time 150 give lo 1 and hi 2.
            int lo = 0;
            for (int i = 0; i < posCount; i++) {
                if (time >= posTimes[i]) {
                    lo = i;
                }
            }
            posLo = lo;
            posHi = lo < posCount - 1 ? lo + 1 : lo;
        }

        int rotLo, rotHi;
        if (time <= rotTimes[0]) {
            rotLo = 0;
            rotHi = 0;
        } else if (time >= rotTimes[rotCount - 1]) {
            rotHi = rotCount - 1;
            rotLo = rotHi;
        } else {
            int lo = 0;
            for (int i = 0; i < rotCount; i++) {
                if (time >= rotTimes[i]) {
                    lo = i;
                }
            }
            rotLo = lo;
            rotHi = lo < rotCount - 1 ? lo + 1 : lo;
        }

        short[] posKeys = positionKeys[index];
        int[] rotKeys = rotationKeys[index];
        byte interpType = interpTypes[index];
        int[] rotResult = null;

        // Equal indices come from the clamped cases, where a single key is used as it is.
        if (rotLo == rotHi) {
            int idx = rotLo * 4;
            quatA[0] = rotKeys[idx];
            quatA[1] = rotKeys[idx + 1];
            quatA[2] = rotKeys[idx + 2];
            quatA[3] = rotKeys[idx + 3];
            rotResult = quatA;
            // Mode 1 keys are look-at targets in whole units.
            if (interpType == 1) {
                // a look-at target, scaled as the interpolated ones
                quatA[0] = intToFixed(quatA[0]);
                quatA[1] = intToFixed(quatA[1]);
                quatA[2] = intToFixed(quatA[2]);
            }
        } else {
            int idxLo = rotLo * 4;
            int idxHi = rotHi * 4;
            quatA[0] = rotKeys[idxLo];
            quatA[1] = rotKeys[idxLo + 1];
            quatA[2] = rotKeys[idxLo + 2];
            quatA[3] = rotKeys[idxLo + 3];
            quatB[0] = rotKeys[idxHi];
            quatB[1] = rotKeys[idxHi + 1];
            quatB[2] = rotKeys[idxHi + 2];
            quatB[3] = rotKeys[idxHi + 3];

            if (interpType == 1) {
                // The float fraction (0 to 1) is turned into 4096ths, so the lerp lo + (hi −
                // lo)·f/4096 stays in integers. Example: keys 0 and 2048 at times 100 and 300,
                // time 150 → fraction 0.25 → 1024 → 2048·1024/4096 = 512.
                float divisor = rotTimes[rotHi] - rotTimes[rotLo];
                float fraction = (time - rotTimes[rotLo]) / divisor;
                tmpDelta.setComponents(intToFixed(quatA[0]), intToFixed(quatA[1]), intToFixed(quatA[2]));
                tmpInterp.setComponents(intToFixed(quatB[0]), intToFixed(quatB[1]), intToFixed(quatB[2]));
                tmpInterp.subtract(tmpDelta);
                tmpInterp.scale((int) (fraction * 4096.0f));
                tmpInterp.divideBy(4096);
                tmpInterp.add(tmpDelta);
                // Copied into quatA before tmpInterp is reused for the position.
                quatA[0] = tmpInterp.vx;
                quatA[1] = tmpInterp.vy;
                quatA[2] = tmpInterp.vz;
                rotResult = quatA;
            } else {
                // slerp receives elapsed time and span in the track's own time units.
                rotResult = FixedMath.slerp(quatA, quatB, time - rotTimes[rotLo], rotTimes[rotHi] - rotTimes[rotLo]);
            }
        }

        if (posLo == posHi) {
            int idx = posLo * 3;
            tmpInterp.vx = intToFixed(posKeys[idx]);
            tmpInterp.vy = intToFixed(posKeys[idx + 1]);
            tmpInterp.vz = intToFixed(posKeys[idx + 2]);
        } else {
            int idxLo = posLo * 3;
            int idxHi = posHi * 3;
            float divisor = posTimes[posHi] - posTimes[posLo];
            // Interpolation runs only when the later key is strictly later than the earlier one.
            if (posTimes[posHi] - posTimes[posLo] > 0) {
                float fraction = (time - posTimes[posLo]) / divisor;
                tmpDelta.setComponents(intToFixed(posKeys[idxLo]), intToFixed(posKeys[idxLo + 1]), intToFixed(posKeys[idxLo + 2]));
                tmpInterp.setComponents(intToFixed(posKeys[idxHi]), intToFixed(posKeys[idxHi + 1]), intToFixed(posKeys[idxHi + 2]));
                tmpInterp.subtract(tmpDelta);
                tmpInterp.scale((int) (fraction * 4096.0f));
                tmpInterp.divideBy(4096);
                tmpInterp.add(tmpDelta);
            }
        }

        // Mode 0 is quaternion rotation plus position; modes other than 0 and 1 leave viewMatrix
        // untouched.
        if (interpType == 0) {
            FixedMath.fromQuaternion(viewMatrix, rotResult, 0);
            FixedMath.setTranslationOnly(viewMatrix, tmpInterp.vx, tmpInterp.vy, tmpInterp.vz);
        } else if (interpType == 1) {
            // Type 1 stores a look-at target instead of a rotation.
            tmpDelta.vx = rotResult[0];
            tmpDelta.vy = rotResult[1];
            tmpDelta.vz = rotResult[2];
            // The camera sits at the interpolated position and looks at the interpolated target.
            buildTransformMatrix(viewMatrix, tmpInterp.vx, tmpInterp.vy, tmpInterp.vz,
                    tmpDelta.vx, tmpDelta.vy, tmpDelta.vz);
        }
    }

    /**
     * Publishes viewMatrix as the active camera: it is combined with ScreenRenderer.scratchMatrix
     * when cameraAttached is 1, and its translation is exported in whole units (6144 becomes 3).
     */
    public static final void applyCameraMatrix(int index) {
        if (ScreenRenderer.cameraAttached == 1) {
            FixedMath.multiplyFast(viewMatrix, ScreenRenderer.scratchMatrix, 0);
        }
        ScreenRenderer.cameraX = fixedToInt(viewMatrix[9]);
        ScreenRenderer.cameraY = fixedToInt(viewMatrix[10]);
        ScreenRenderer.cameraZ = fixedToInt(viewMatrix[11]);
        // The fov is forced to 26, with aspect 0.75 and planes 20 to 24000.
        ScreenRenderer.currentFov = 26;
        // updatePerspective returns early unless the fov differs from the cached one or the dirty
        // flag is set.
        updatePerspective(ScreenRenderer.currentFov, 0.75f, 20.0f, 24000.0f);
        // Must follow updatePerspective, so that getProjection inside setupCamera sees the new
        // perspective.
        setupCamera(ScreenRenderer.camera, viewMatrix);
        // Errors from setProjection are ignored; the camera matrices have already been updated.
        try {
            GameCanvas.setProjection(projFloatOut);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Advances the selected track by one frame. Elapsed time runs from 0 at selection up to
     * currentDuration: a duration of 1000 with 400 left gives time 600.
     */
    public static final void updateAnimation() {
        if (ScreenRenderer.cameraTimeLeft < 0) {
            return;
        }

        int idx = currentIndex;
        if (idx >= maxTimes.length || idx < 0) {
            return;
        }

        int time = currentDuration - ScreenRenderer.cameraTimeLeft;
        interpolateFrame(idx, time);

        // Clamping means this method never leaves the countdown negative when FRAME_MS is
        // positive, so once it reaches zero each later call re-evaluates the final time. Playback
        // stops only when cameraTimeLeft is made negative outside this method.
        ScreenRenderer.cameraTimeLeft -= GameCanvas.FRAME_MS;

        if (ScreenRenderer.cameraTimeLeft < 0) {
            ScreenRenderer.cameraTimeLeft = 0;
        }

        applyCameraMatrix(idx);
    }

    /**
     * Chooses channel index and restarts its countdown. Indices 0 and 6 request fov 28 and indices
     * 1 to 5 request 18; any other index falls back to channel 0 with no fov request.
     */
    public static final void selectAnimation(int group, int index) {
        currentIndex = index;

        switch (index) {
            case 0:
                ScreenRenderer.setTargetFov(28);
                break;
            case 1:
                ScreenRenderer.setTargetFov(18);
                break;
            case 2:
                ScreenRenderer.setTargetFov(18);
                break;
            case 3:
                ScreenRenderer.setTargetFov(18);
                break;
            case 4:
                ScreenRenderer.setTargetFov(18);
                break;
            case 5:
                ScreenRenderer.setTargetFov(18);
                break;
            case 6:
                ScreenRenderer.setTargetFov(28);
                break;
            default:
                currentIndex = 0;
                break;
        }

        // Indices beyond the loaded channels also fall back to 0.
        if (currentIndex >= maxTimes.length) {
            currentIndex = 0;
        }

        // The countdown starts at the channel's last key time, so updateAnimation begins at time
        // 0.
        currentDuration = maxTimes[currentIndex];
        ScreenRenderer.cameraTimeLeft = currentDuration;
    }

    /**
     * A nonzero value makes the next updatePerspective reapply the perspective even when the fov
     * is unchanged; that call clears it.
     */
    public static final void setProjectionFlag(int value) {
        projectionDirty = value;
    }

    /**
     * Applies a perspective to ScreenRenderer.camera, then refreshes the frustum planes and the
     * derived focalLength and viewAngle; nothing happens without a camera.
     */
    public static final void updatePerspective(float fov, float aspectRatio, float nearPlane,
                                                float farPlane) {
        if (ScreenRenderer.camera == null) {
            return;
        }

        // The comparison uses the truncated fov, so 26.4 and 26.9 count as the same value.
        if (cachedFov == (int) fov && projectionDirty == 0) {
            return;
        }

        ScreenRenderer.camera.setPerspective(fov, aspectRatio, nearPlane, farPlane);
        cachedFov = (int) fov;
        // Stored before updateFrustumPlanes, which reads GameCanvas.nearPlane.
        GameCanvas.nearPlane = (int) nearPlane;
        GameCanvas.farPlane = (int) farPlane;
        projectionDirty = 0;

        updateFrustumPlanes(360, GameCanvas.viewportHeight, GameCanvas.nearPlane, GameCanvas.farPlane);

        // cachedFov·32768 is half the fov in 16.16: fov 26 gives 851968, which is 13.0.
        int halfFov = cachedFov * 32768;
        int fovIdx = FixedMath.angleToIndex(halfFov);
        int sinHalf = FixedMath.sin(fovIdx);
        int cosHalf = FixedMath.cos(fovIdx);
        // focalLength = (sin·near·2·128)/cos, so 256·near·tan(half fov) in the trig functions'
        // scale; the shift comes before the divide so the quotient keeps more bits.
        focalLength = (sinHalf * GameCanvas.nearPlane * 2) << 7;
        focalLength /= cosHalf;
        // Scales focalLength by 360 over the viewport height.
        viewAngle = (int) ((float) (focalLength * 360) / (float) GameCanvas.viewportHeight);
    }

    // Builds the side-plane normals of the view frustum used by isInFrustum.
    public static final void updateFrustumPlanes(int screenWidth, int screenHeight,
                                               int nearPlane, int farPlane) {
        // Reads ScreenRenderer.currentFov rather than cachedFov, so the planes follow whatever fov
        // is current when beginFrame calls this method.
        int halfFov = (int) ScreenRenderer.currentFov * 32768;
        int fovIdx = FixedMath.angleToIndex(halfFov);
        // tan(half fov) × near gives the vertical half-extent of the near plane, and multiplying
        // by width/height gives the horizontal one; with a 480-pixel viewport the ratio is 360/480
        // = 0.75.
        int tanHalfFov = FixedMath.fixedDivide(
                FixedMath.sin(fovIdx),
                FixedMath.cos(fovIdx));
        int fovScale = FixedMath.fixedMultiply(tanHalfFov, FixedMath.fromInt(GameCanvas.nearPlane));
        int aspectScale = FixedMath.fixedDivide(screenWidth << 16, screenHeight << 16);
        int viewXScale = FixedMath.fixedMultiply(fovScale, aspectScale);
        int viewYScale = fovScale;
        int depth = FixedMath.fromInt(nearPlane);
        // Normalising (depth, half-extent) gives a cos/sin pair; the two signs of its first
        // component give the left and right plane normals as (x, z) pairs.
        frustumVec.setComponents(depth, viewXScale, 0);
        frustumVec.normalize();

        frustumMatrix[6] = -frustumVec.vx;
        frustumMatrix[7] = 0;
        frustumMatrix[8] = frustumVec.vy;
        frustumMatrix[9] = frustumVec.vx;
        frustumMatrix[10] = 0;
        frustumMatrix[11] = frustumVec.vy;

        // The same construction with the vertical half-extent gives the two (y, z) plane normals.
        frustumVec.vx = depth;
        frustumVec.vy = viewYScale;
        frustumVec.normalize();

        frustumMatrix[0] = 0;
        frustumMatrix[1] = -frustumVec.vx;
        frustumMatrix[2] = frustumVec.vy;
        frustumMatrix[3] = 0;
        frustumMatrix[4] = frustumVec.vx;
        frustumMatrix[5] = frustumVec.vy;
    }

    /**
     * 2D plane test. With a unit normal, the dot product equals n·offset − dist, so the method
     * returns true when the point's signed distance along the normal is below dist. Example:
     * normal (65536,0), offset (3·65536,0) and dist 5·65536 give a negative dot, so true. long
     * holds the products of two 16.16 values.
     */
    public static final boolean isFrontFacing(int normalX, int normalY,
                                               int offsetX, int offsetY, int dist) {
        int edgeX = FixedMath.fixedMultiply(normalX, dist);
        int edgeY = FixedMath.fixedMultiply(normalY, dist);

        long dot = (long) normalX * (offsetX - edgeX) + (long) normalY * (offsetY - edgeY);

        return dot < 0L;
    }

    /**
     * Sphere test on a view-space matrix: the translation is shifted up by 5 to 16.16 and the
     * radius is converted, then the sphere is checked against the far and near limits and the four
     * side planes. Returns false as soon as the sphere is wholly outside one of them.
     */
    public static final boolean isInFrustum(int[] matrix, int radius) {
        int tx = matrix[9] << 5;
        int ty = matrix[10] << 5;
        int tz = matrix[11] << 5;
        int r = FixedMath.fromInt(radius);

        // The camera looks down −Z, so −tz is depth, and near and far are the sphere's closest and
        // farthest depths. Example: tz of −1000 units and radius 50 give 950 and 1050.
        int near = -tz - r;
        int far = -tz + r;

        int farLimit = FixedMath.fromInt(GameCanvas.farPlane);
        if (near > farLimit) {
            return false;
        }


        // The near limit here is a fixed 120 units, not GameCanvas.nearPlane.
        int nearLimit = FixedMath.fromInt(120);
        if (far < nearLimit) {
            return false;
        }

        // The frustumMatrix pairs (6,8) and (9,11) test x against z, and (1,2) and (4,5) test y
        // against z.
        if (!isFrontFacing(frustumMatrix[6], frustumMatrix[8], tx, tz, r)) {
            return false;
        }
        if (!isFrontFacing(frustumMatrix[9], frustumMatrix[11], tx, tz, r)) {
            return false;
        }
        if (!isFrontFacing(frustumMatrix[1], frustumMatrix[2], ty, tz, r)) {
            return false;
        }
        if (!isFrontFacing(frustumMatrix[4], frustumMatrix[5], ty, tz, r)) {
            return false;
        }
        return true;
    }

    /**
     * Any error from releaseTarget is ignored, and targetBound is cleared either way.
     */
    public static final void releaseTarget(Graphics3D g) {
        try {
            g.releaseTarget();
        } catch (Exception e) {
        }
        targetBound = 0;
    }

    /**
     * Binds g3d to g over the 360-wide viewport strip and always clears depth; colour is cleared
     * only when both GameCanvas.useColorClear and doClear are nonzero. On any exception it
     * releases the target and retries the same sequence once. A second failure is ignored, and
     * targetBound is still set to 1.
     */
    public static final void beginFrame(Graphics g, Graphics3D g3d, int doClear) {
        try {
            g.setClip(0, GameCanvas.viewportY, 360, GameCanvas.viewportHeight);
            if (GameCanvas.useColorClear != 0 && doClear != 0) {
                GameCanvas.clearBackground.setColor(6794235);
                GameCanvas.clearBackground.setColorClearEnable(true);
                GameCanvas.clearBackground.setDepthClearEnable(true);
                // The colour-clear path binds with a depth buffer and hints 0; the other path uses
                // the default binding.
                g3d.bindTarget(g, true, 0);
            } else {
                GameCanvas.clearBackground.setColorClearEnable(false);
                GameCanvas.clearBackground.setDepthClearEnable(true);
                g3d.bindTarget(g);
            }

            // Recomputed every frame, so changes to ScreenRenderer.currentFov reach the culling
            // planes without a call to updatePerspective.
            updateFrustumPlanes(360, GameCanvas.viewportHeight, GameCanvas.nearPlane, GameCanvas.farPlane);
            g3d.clear(GameCanvas.clearBackground);
        } catch (Exception e) {
            try {
                g3d.releaseTarget();
                g.setClip(0, GameCanvas.viewportY, 360, GameCanvas.viewportHeight);
                if (GameCanvas.useColorClear != 0 && doClear != 0) {
                    GameCanvas.clearBackground.setColor(6794235);
                    GameCanvas.clearBackground.setColorClearEnable(true);
                    GameCanvas.clearBackground.setDepthClearEnable(true);
                    g3d.bindTarget(g, true, 0);
                } else {
                    GameCanvas.clearBackground.setColorClearEnable(false);
                    GameCanvas.clearBackground.setDepthClearEnable(true);
                    g3d.bindTarget(g);
                }
                updateFrustumPlanes(360, GameCanvas.viewportHeight, GameCanvas.nearPlane, GameCanvas.farPlane);
                g3d.clear(GameCanvas.clearBackground);
            } catch (Exception e2) {
            }
        }
        targetBound = 1;
    }

    /**
     * Full-replace blending with depth test and depth write both off, so the sprite covers what
     * lies under it and never hides geometry drawn later. The unscaled Sprite3D form is drawn at
     * the image's pixel size.
     */
    public static final void createBackgroundSprite() {
        Image2D img = new Image2D(Image2D.RGB, GameCanvas.backgroundImage);
        Appearance app = new Appearance();
        CompositingMode mode = new CompositingMode();
        mode.setBlending(CompositingMode.REPLACE);
        mode.setDepthTestEnable(false);
        mode.setDepthWriteEnable(false);
        app.setCompositingMode(mode);
        backgroundSprite = new Sprite3D(false, img, app);
    }

    
    /**
     * Builds a point from the camera basis in rotMatrix: worldX·100 along the view direction
     * (−column 2), worldY scaled by viewW/xOffset along column 0, and worldZ scaled by
     * viewH/yOffset along column 1, the last two divided by 128. The sum is added to the camera
     * position in whole units and stored in transformedX/Y/Z.
     */
    public static final void computeScreenPosition(int worldX, int worldY, int worldZ,
                                                    int xOffset, int yOffset,
                                                    int[] rotMatrix, int viewW, int viewH) {
        int forwardAxisX = -rotMatrix[6];
        int forwardAxisY = -rotMatrix[7];
        int forwardAxisZ = -rotMatrix[8];
        int upAxisX = rotMatrix[3];
        int upAxisY = rotMatrix[4];
        int upAxisZ = rotMatrix[5];
        int acrossAxisX = rotMatrix[0];
        int acrossAxisY = rotMatrix[1];
        int acrossAxisZ = rotMatrix[2];
        // Translation to whole units by >>11, matching fixedToInt.
        int originX = rotMatrix[9] >> 11;
        int originY = rotMatrix[10] >> 11;
        int originZ = rotMatrix[11] >> 11;

        int forward = 100 * worldX;
        // Axis components are 16.16, so >>16 leaves whole units: 500 along a unit axis of 65536
        // stays 500.
        int forwardX = forward * forwardAxisX >> 16;
        int forwardY = forward * forwardAxisY >> 16;
        int forwardZ = forward * forwardAxisZ >> 16;

        // xOffset and yOffset must be nonzero, because integer division by zero throws
        // ArithmeticException.
        int across = 100 * viewW * worldY / xOffset >> 7;
        int acrossX = across * acrossAxisX >> 16;
        int acrossY = across * acrossAxisY >> 16;
        int acrossZ = across * acrossAxisZ >> 16;

        int up = 100 * viewH * worldZ / yOffset >> 7;
        int upX = up * upAxisX >> 16;
        int upY = up * upAxisY >> 16;
        int upZ = up * upAxisZ >> 16;

        transformedX = originX + forwardX + (acrossX + upX);
        transformedY = originY + forwardY + (acrossY + upY);
        transformedZ = originZ + forwardZ + (acrossZ + upZ);
    }
}
