import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class FixedMathTest {
    @BeforeClass
    public static void tables() {
        FixedMath.initSineTable();
    }

    @Test
    public void sineTableCoversTheFourQuadrantsOf4096() {
        assertEquals(0, FixedMath.sin(0));
        // Values are 16.16 fixed point, so 65536 is 1.0. A full turn is 4096 table steps and a
        // quarter is 1024.
        assertEquals(65536, FixedMath.sin(1024));
        // Allows 1 for the table's rounding at the half turn.
        assertEquals(0, FixedMath.sin(2048), 1);
        assertEquals(-65536, FixedMath.sin(3072));
        assertEquals(65536, FixedMath.cos(0));
        assertEquals(FixedMath.sin(100), FixedMath.sin(100 + 4096));
        // degrees in 16.16 become table indices: 90 degrees is a quarter turn
        assertEquals(1024, FixedMath.angleToIndex(FixedMath.fromInt(90)), 1);
    }

    @Test
    public void quaternionBecomesRotationMatrix() {
        int[] m = new int[12];
        FixedMath.fromQuaternion(m, new int[] {0, 0, 0, 65536}, 0);
        // The quaternion is (x, y, z, w) with w last. The matrix is a 3×3 rotation in 0..8,
        // followed by the translation in 9..11.
        assertArrayEquals(new int[] {65536, 0, 0, 0, 65536, 0, 0, 0, 65536, 0, 0, 0}, m);
        // 90 degrees about Z (as the tip scene's tables hold it): x goes to -y, y goes to x
        FixedMath.fromQuaternion(m, new int[] {0, 0, -46340, 46340}, 0);
        assertEquals(0, m[0], 8);
        assertEquals(-65536, m[1], 8);
        assertEquals(65536, m[3], 8);
        assertEquals(0, m[4], 8);
        assertEquals(65536, m[8], 8);
    }

    @Test
    public void productAppliesTheRightMatrixFirst() {
        int[] rotation = new int[12];
        FixedMath.setRotationZ(rotation, FixedMath.fromInt(90)); // a quarter turn, in 16.16 degrees
        int[] translation = new int[12];
        FixedMath.setTranslation(translation, 65536 * 3, 0, 0);
        int[] m = rotation.clone();
        // The translation is applied first, then the rotation, so the offset ends up rotated.
        FixedMath.multiply(m, translation, 0);
        // translation (3,0,0) rotated by the quarter turn lands on the y axis
        assertEquals(0, m[9], 512);
        assertEquals(3 * 65536, Math.abs(m[10]), 512);
        assertEquals(0, m[11]);
        int[] inverse = new int[12];
        FixedMath.invert(m, inverse);
        FixedMath.multiply(m, inverse, 0);
        int[] identity = {65536, 0, 0, 0, 65536, 0, 0, 0, 65536, 0, 0, 0};
        for (int i = 0; i < 12; i++) {
            // The inversion and the products lose a little precision in fixed point, so up to 64
            // (about 0.001) is allowed.
            assertEquals(identity[i], m[i], 64);
        }
    }
}
