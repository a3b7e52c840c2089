/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public static final int CULL_BACK = 160;
    public static final int CULL_FRONT = 161;
    public static final int CULL_NONE = 162;
    public static final int SHADE_FLAT = 164;
    public static final int SHADE_SMOOTH = 165;

    private int shading = SHADE_SMOOTH, culling = CULL_BACK;
    private boolean localCameraLighting, perspectiveCorrection, twoSidedLighting;

    public void setShading(int mode) {
        shading = mode;
    }

    public void setCulling(int mode) {
        culling = mode;
    }

    public void setLocalCameraLightingEnable(boolean enable) {
        localCameraLighting = enable;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }

    public void setTwoSidedLightingEnable(boolean enable) {
        twoSidedLighting = enable;
    }
}
