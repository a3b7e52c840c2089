/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

/** Renders nothing: binding, clearing and rendering are accepted and ignored. */
public class Graphics3D {
    private static Graphics3D instance;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    private Camera camera;
    private final Transform cameraTransform = new Transform();

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        if (transform != null) {
            float[] m = new float[16];
            transform.get(m);
            cameraTransform.set(m);
        }
    }

    public void bindTarget(Object target) {
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
    }

    public void releaseTarget() {
    }

    public void clear(Background background) {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }
}
