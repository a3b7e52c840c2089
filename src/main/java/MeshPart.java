/*
 * Holds a mesh as one vertex buffer shared by parallel arrays of index buffers and appearances,
 * and draws each pair with a single transform. applyAppearances pairs each appearance with the
 * entry at the same position in layerIndices, so that array must be at least as long.
 * applyAppearance strips material and fog, sets texture filtering and replace blending, turns on
 * alpha blending when the layer flag has blendBit set, and forces flat shading. The static filter
 * and flag fields are shared by every mesh.
 */
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexBuffer;

/**
 * A mesh made of one vertex buffer and several submeshes, each with its own
 * index buffer and appearance.
 */
public class MeshPart
{
    public VertexBuffer  vertices;
    public IndexBuffer[] indexBuffers = null;
    public Appearance[]  appearances  = null;
    public int[]         layerIndices = null; // per-appearance index into layerFlags
    public short[]       basePositions;
    public int           vertexCount;

    public static int   levelFilter = Texture2D.FILTER_BASE_LEVEL;
    public static int   imageFilter = Texture2D.FILTER_NEAREST;
    public static int[] layerFlags  = new int[64];
    public static int   blendBit    = 1;            // 0x01
    public static int   rotationShorts   = 3;            // 0x03

    public MeshPart()
    {
        vertices     = null;
        indexBuffers = null;
        appearances  = null;
        basePositions    = null;
        vertexCount  = 0;
    }

    /** Renders every submesh with the given transform. */
    public void render(Graphics3D g3d, Transform transform)
    {
        // A mesh with no vertex buffer draws nothing; otherwise indexBuffers must be non-null and
        // appearances at least as long as it.
        if (vertices == null)
            return;
        for (int i = 0; i < indexBuffers.length; ++i)
        {
            g3d.render(vertices, indexBuffers[i], appearances[i], transform);
        }
    }

    /** Applies the render settings to every non-null appearance. */
    public final void applyAppearances()
    {
        if (appearances != null && appearances.length > 0)
        {
            for (int i = 0; i < appearances.length; ++i)
            {
                if (appearances[i] != null)
                    applyAppearance(appearances[i], layerIndices[i]);
            }
        }
    }

    public static final void applyAppearance(Appearance appearance, int layerIndex)
    {
        appearance.setMaterial(null);
        appearance.setFog(null);

        Texture2D tex2D = appearance.getTexture(0); // texture unit 0
        if (tex2D != null)
        {
            try
            {
                // If the device rejects the chosen filter pair, base-level nearest filtering is
                // used instead.
                tex2D.setFiltering(levelFilter, imageFilter);
            }
            catch (Exception ex)
            {
                tex2D.setFiltering(Texture2D.FILTER_BASE_LEVEL, Texture2D.FILTER_NEAREST); // fallback
            }
            tex2D.setBlending(Texture2D.FUNC_REPLACE);
        }

        // A negative index skips blending; otherwise it must be below 64. Example: layerFlags[2] =
        // 3 and blendBit = 1 give 3 & 1 = 1, so blending is on.
        if (layerIndex >= 0 && (layerFlags[layerIndex] & blendBit) != 0)
        {
            CompositingMode compositingMode = appearance.getCompositingMode();
            if (compositingMode == null)
                compositingMode = new CompositingMode();
            // The mode is only attached if both setters succeed; on failure the appearance keeps
            // its old mode.
            try
            {
                compositingMode.setBlending(CompositingMode.ALPHA);
                // Fragments with alpha below 0.7 are discarded.
                compositingMode.setAlphaThreshold(0.7f);
                appearance.setCompositingMode(compositingMode);
            }
            catch (Exception ex)
            {
            }
        }

        PolygonMode polygonMode = appearance.getPolygonMode();
        if (polygonMode == null)
            polygonMode = new PolygonMode();
        polygonMode.setShading(PolygonMode.SHADE_FLAT);
        polygonMode.setLocalCameraLightingEnable(false);
        polygonMode.setPerspectiveCorrectionEnable(false);
        polygonMode.setTwoSidedLightingEnable(false);
        appearance.setPolygonMode(polygonMode);
    }

}
