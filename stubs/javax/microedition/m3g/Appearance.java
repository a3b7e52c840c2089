/*
 * Stand-in for the JSR-184 (M3G) class of the same name, which no registry serves.
 * MicroEmulator 2.0.4 has no M3G renderer: this stand-in draws nothing, but keeps
 * what it is given and does the transform maths for real. Only the members that
 * the game calls are here.
 */
package javax.microedition.m3g;

public class Appearance extends Object3D {
    private Material material;
    private Fog fog;
    private final Texture2D[] textures = new Texture2D[2];
    private CompositingMode compositingMode;
    private PolygonMode polygonMode;

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setFog(Fog fog) {
        this.fog = fog;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public CompositingMode getCompositingMode() {
        return compositingMode;
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }
}
