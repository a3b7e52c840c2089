/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

public class VertexArray extends Object3D {
    private final int components;
    private final byte[] bytes;
    private final short[] shorts;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535) {
            throw new IllegalArgumentException("numVertices " + numVertices);
        }
        components = numComponents;
        bytes = componentSize == 1 ? new byte[numVertices * numComponents] : null;
        shorts = componentSize == 2 ? new short[numVertices * numComponents] : null;
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        System.arraycopy(values, 0, bytes, firstVertex * components, numVertices * components);
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        System.arraycopy(values, 0, shorts, firstVertex * components, numVertices * components);
    }
}
