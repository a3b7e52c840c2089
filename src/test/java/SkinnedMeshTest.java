/*
 * Builds little-endian skeleton files in the classpath root and reads them with
 * SkinnedMesh.parseSkeleton and SkinnedMesh.load. One test also fills a mesh's arrays by hand for
 * one part and one vertex, then prefetches and renders a frame. The file is deleted after each
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexBuffer;

import org.junit.After;
import org.junit.Test;

public class SkinnedMeshTest {
    private final File file = new File(PackedResourceReaderTest.classpathRoot(), "skeleton.bin");

    @After
    public void remove() {
        file.delete();
    }

    /**
     * Writes v as four bytes, low byte first; ByteArrayOutputStream.write keeps only the low 8
     * bits of its argument, so no masking is needed.
     */
    private static void le(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    @Test
    public void skeletonGivesSixteenIntsPerBone() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The layout built here is a bone count, one parent byte per bone (-1 for the root, 0 for
        // the child), three ints per bone (1,2,3 and -4,5,6), then twelve ints per bone.
        le(out, 2);
        out.write(-1); // root
        out.write(0);
        le(out, 1); le(out, 2); le(out, 3);
        le(out, -4); le(out, 5); le(out, 6);
        for (int bone = 0; bone < 2; bone++) {
            for (int i = 0; i < 12; i++) {
                le(out, bone * 100 + i);
            }
        }
        PackedResourceReaderTest.write(file, out.toByteArray());

        int[] skeleton = SkinnedMesh.parseSkeleton("/skeleton.bin");
        // Each bone gives 16 ints, the parent, its three ints, then its twelve. Bone 1's record
        // starts at index 16 with parent 0 and -4, and its last int is 100 + 11 = 111.
        assertEquals(32, skeleton.length);
        assertEquals(-1, skeleton[0]);
        assertEquals(3, skeleton[3]);
        assertEquals(0, skeleton[16]);
        assertEquals(-4, skeleton[17]);
        assertEquals(0, skeleton[4]);
        assertEquals(111, skeleton[16 + 15]);

        SkinnedMesh mesh = new SkinnedMesh();
        mesh.load("/skeleton.bin", true);
        assertEquals(2, mesh.boneCount);
        assertEquals(2, mesh.boneOutputs.length);
    }

    @Test
    public void aCachedFrameRendersWithoutBoneOutputs() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        le(out, 1);
        out.write(-1);
        le(out, 0); le(out, 0); le(out, 0);
        for (int i = 0; i < 12; i++) {
            // Places 65536 at positions 0, 4 and 8 and zero elsewhere, the diagonal if the twelve
            // ints are read as three rows of four.
            le(out, i % 4 == 0 ? 65536 : 0);
        }
        PackedResourceReaderTest.write(file, out.toByteArray());
        SkinnedMesh mesh = new SkinnedMesh();
        // After loading, the fields are set by hand: one part spanning 0 to stride, one vertex
        // with base and skinned positions, bone indices, and weights 4096 and 0.
        mesh.load("/skeleton.bin", false);
        mesh.partCount = 1;
        mesh.partOffsets = new int[] {0, mesh.stride};
        mesh.animationData = new short[mesh.stride];
        mesh.vertices = new VertexBuffer();
        mesh.vertexCount = 1;
        mesh.basePositions = new short[3];
        mesh.skinnedVertices = new short[3];
        mesh.boneIndices = new byte[2];
        mesh.weights = new short[] {4096, 0};
        mesh.indexBuffers = new IndexBuffer[0];
        // prefetch(1, 0) must fill vertexCache[0][0], and renderPart with a null first argument
        // must then complete.
        mesh.prefetch(1, 0);
        assertNotNull(mesh.vertexCache[0][0]);
        mesh.renderPart(null, new Transform(), 0, 0);
    }

    @Test
    public void shortSkeletonFileParsesToNothing() throws Exception {
        // The count says two bones but only one parent byte follows, so parsing must give null.
        PackedResourceReaderTest.write(file, new byte[] {2, 0, 0, 0, -1});
        assertNull(SkinnedMesh.parseSkeleton("/skeleton.bin"));
    }
}
