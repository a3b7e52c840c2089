/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

/** Translation T and orientation R; the composite transform is T x R. */
public abstract class Transformable extends Object3D {
    private final float[] translation = new float[3];
    private final Transform orientation = new Transform();

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    public void getTranslation(float[] xyz) {
        // A short array throws an index exception here, not IllegalArgumentException as in M3G.
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        rotation(orientation, angle, ax, ay, az);
    }

    /** R = rotation(angle, axis) x R */
    public void preRotate(float angle, float ax, float ay, float az) {
        Transform r = new Transform();
        rotation(r, angle, ax, ay, az);
        r.postMultiply(orientation);
        orientation.set(r.m);
    }

    public void getCompositeTransform(Transform transform) {
        Transform t = new Transform();
        t.m[3] = translation[0];
        t.m[7] = translation[1];
        t.m[11] = translation[2];
        t.postMultiply(orientation);
        transform.set(t.m);
    }

    private static void rotation(Transform t, float angle, float ax, float ay, float az) {
        t.set(new Transform().m);
        if (angle == 0.0f) {
            return;
        }
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0.0f) {
            throw new IllegalArgumentException("zero rotation axis");
        }
        float x = ax / len, y = ay / len, z = az / len;
        double rad = Math.toRadians(angle);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad), k = 1.0f - c;
        float[] m = t.m;
        m[0] = x * x * k + c;     m[1] = x * y * k - z * s; m[2] = x * z * k + y * s;
        m[4] = y * x * k + z * s; m[5] = y * y * k + c;     m[6] = y * z * k - x * s;
        m[8] = z * x * k - y * s; m[9] = z * y * k + x * s; m[10] = z * z * k + c;
    }
}
