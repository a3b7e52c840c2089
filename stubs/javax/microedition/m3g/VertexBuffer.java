/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    private VertexArray positions;
    private float scale;
    private float[] bias;

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.scale = scale;
        this.bias = bias == null ? null : bias.clone();
    }
}
