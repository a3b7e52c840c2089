/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 48;
    public static final int PARALLEL = 49;
    public static final int PERSPECTIVE = 50;

    private float fovy = 60.0f, aspect = 1.0f, near = 0.1f, far = 1.0f;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspect = aspectRatio;
        this.near = near;
        this.far = far;
    }

    public int getProjection(Transform transform) {
        float h = (float) Math.tan(Math.toRadians(fovy) / 2.0);
        float w = aspect * h;
        float d = far - near;
        float[] p = new float[16];
        p[0] = 1.0f / w;
        p[5] = 1.0f / h;
        p[10] = -(near + far) / d;
        p[11] = -2.0f * near * far / d;
        p[14] = -1.0f;
        transform.set(p);
        return PERSPECTIVE;
    }
}
