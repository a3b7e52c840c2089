/*
 * Checks the camera code in MeshRenderer with two tests. The first sets the view planes for a 360
 * by 240 view with near 20 and far 24000, then asks whether single points at depth 1000 pass the
 * frustum test. The second loads one look-at track into MeshRenderer's static key tables and
 * compares the view matrix at times 0, 5 and 10. Those key tables are shared static state, so the
 * second test saves them and restores them in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The camera: the frustum that culls the match's models, the look-at path of its animations. */
public class MeshRendererTest {
    /**
     * Builds a 12-int matrix with only indexes 9 to 11 set, each converted by intToFixed, and
     * passes 1 as the second argument to isInFrustum. The depth is stored negated in the z slot,
     * so a point at depth 1000 sits at z = -1000.
     */
    private static boolean visible(int x, int y, int depth) {
        int[] matrix = new int[12];
        matrix[9] = MeshRenderer.intToFixed(x);
        matrix[10] = MeshRenderer.intToFixed(y);
        matrix[11] = MeshRenderer.intToFixed(-depth);
        return MeshRenderer.isInFrustum(matrix, 1);
    }

    @Test
    public void theFrustumKeepsWhatTheCameraSees() throws Exception {
        Host.start();
        GameCanvas.nearPlane = 20;
        GameCanvas.farPlane = 24000;
        ScreenRenderer.currentFov = 26;
        // a view 1.5 times as wide as high: at a depth of 1000 the half height is 1000 tan 13 = 231, the half width 346
        MeshRenderer.updateFrustumPlanes(360, 240, 20, 24000);
        // With the half height of 231 and half width of 346 at depth 1000, y of 200 or -200 falls
        // inside and 300 or -300 outside. On the x axis 300 falls inside and -400 outside.
        assertTrue(visible(0, 200, 1000));
        assertTrue(visible(0, -200, 1000));
        assertFalse(visible(0, 300, 1000));
        assertFalse(visible(0, -300, 1000));
        assertTrue(visible(300, 0, 1000));
        assertFalse(visible(-400, 0, 1000));
    }

    @Test
    public void aLookAtCameraAimsAtItsTargetAtAndBetweenItsKeys() throws Exception {
        Host.start();
        int[][] positionTimes = MeshRenderer.positionTimes;
        short[][] positionKeys = MeshRenderer.positionKeys;
        int[][] rotationTimes = MeshRenderer.rotationTimes;
        int[][] rotationKeys = MeshRenderer.rotationKeys;
        byte[] interpTypes = MeshRenderer.interpTypes;
        try {
            // standing at (0, 100, 0), looking at (100, 0, 0) from time 0 to 10
            MeshRenderer.positionTimes = new int[][] {{0}};
            MeshRenderer.positionKeys = new short[][] {{0, 100, 0}};
            MeshRenderer.rotationTimes = new int[][] {{0, 10}};
            // Two rotation keys of four ints each, one at time 0 and one at time 10, hold the same
            // values, so the aim does not change over the track.
            MeshRenderer.rotationKeys = new int[][] {{100, 0, 0, 0, 100, 0, 0, 0}};
            MeshRenderer.interpTypes = new byte[] {1};
            // The matrix at time 5 lies between the keys, and because both keys agree, the
            // matrices exactly at the keys must match it. It is cloned so that later calls cannot
            // change the reference values.
            MeshRenderer.interpolateFrame(0, 5);
            int[] between = MeshRenderer.viewMatrix.clone();
            MeshRenderer.interpolateFrame(0, 0);
            assertArrayEquals(between, MeshRenderer.viewMatrix);
            MeshRenderer.interpolateFrame(0, 10);
            assertArrayEquals(between, MeshRenderer.viewMatrix);
        } finally {
            MeshRenderer.positionTimes = positionTimes;
            MeshRenderer.positionKeys = positionKeys;
            MeshRenderer.rotationTimes = rotationTimes;
            MeshRenderer.rotationKeys = rotationKeys;
            MeshRenderer.interpTypes = interpTypes;
        }
    }
}
