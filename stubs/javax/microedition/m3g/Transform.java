/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

/** A 4x4 matrix, row-major: element (row, col) is m[row * 4 + col]. */
public class Transform {
    final float[] m = new float[16];

    public Transform() {
        m[0] = m[5] = m[10] = m[15] = 1.0f;
    }

    public void set(float[] matrix) {
        // Short arrays throw an index exception here and in get, not M3G's
        // IllegalArgumentException.
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /** this = this x transform */
    public void postMultiply(Transform transform) {
        float[] a = m.clone();
        float[] b = transform.m;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                float s = 0.0f;
                for (int k = 0; k < 4; k++) {
                    s += a[r * 4 + k] * b[k * 4 + c];
                }
                m[r * 4 + c] = s;
            }
        }
    }
}
