/*
 * Writes files into the test classpath root and reads them back through PackedResourceReader. One
 * test uses a plain file opened by its own name. The other builds an archive from an index file
 * "rffs.dat" and one chunk file "r0", whose slots match GameCanvas.resourceFileNames by position.
 * After each test the files are deleted and the static blockOffsets and name table are reset, so
 * no state carries over.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;

public class PackedResourceReaderTest {
    private final File root = classpathRoot();
    private final String[] names = GameCanvas.resourceFileNames;

    /**
     * Finds the directory or jar the test classes were loaded from; files written there are the
     * ones the reader opens as "/name". Any failure in the URI conversion is rethrown unchecked.
     */
    static File classpathRoot() {
        try {
            return new File(PackedResourceReaderTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(File file, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    @After
    public void removeArchive() {
        new File(root, "rffs.dat").delete();
        new File(root, "r0").delete();
        new File(root, "plain.bin").delete();
        // Clears the slot table held in the static field and restores the original name list, so
        // the next test does not see this test's archive.
        PackedResourceReader.blockOffsets = null;
        GameCanvas.resourceFileNames = names;
    }

    @Test
    public void plainResourceIsReadAsItIs() throws Exception {
        write(new File(root, "plain.bin"), new byte[] {0, 0, 1, 2, 0x78, 0x56, 0x34, 0x12, 9});
        PackedResourceReader reader = new PackedResourceReader("/plain.bin");
        // The bytes 0,0,1,2 read big-endian give 0x102; the next four, 78 56 34 12, read
        // little-endian give 0x12345678; the last byte is 9.
        assertEquals(0x102, reader.readInt());
        assertEquals(0x12345678, reader.readIntLE());
        assertEquals(9, reader.readUnsignedByte());
        reader.close();
    }

    @Test
    public void packedSlotsAreCutFromTheArchive() throws Exception {
        byte[] first = {1, 2, 3};
        byte[] second = {0, 0, 0, 5, 7, 8, 9, 10, 11};
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        write(new File(root, "r0"), all);
        // The last three ints written are the slot bounds 0, 3 and 12. With them, /first is bytes
        // 0 to 2 of r0 and /second is bytes 3 to 11.
        java.io.ByteArrayOutputStream index = new java.io.ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.writeInt(3); // offsets: two slots
        out.writeInt(1); // one chunk file
        out.writeInt(all.length);
        out.writeInt(all.length);
        out.writeInt(0);
        out.writeInt(first.length);
        out.writeInt(all.length);
        write(new File(root, "rffs.dat"), index.toByteArray());
        GameCanvas.resourceFileNames = new String[] {"/first", "/second"};

        PackedResourceReader reader = new PackedResourceReader("/second");
        // The /second slot starts with 0,0,0,5, so readInt gives 5. Skipping 7 and 8 leaves 9, 10,
        // 11 for readFully, after which the slot is used up.
        assertEquals(5, reader.readInt());
        assertEquals(2, reader.skipBytes(2));
        byte[] rest = new byte[3];
        reader.readFully(rest);
        assertArrayEquals(new byte[] {9, 10, 11}, rest);
        // past the slot's end the packed stream ends, as a plain one does, and gives not the next slot's bytes
        try {
            reader.readByte();
            fail();
        } catch (EOFException e) {
        }
        reader.close();

        // A three-byte read from the three-byte /first slot returns 3. A fresh reader then asks
        // for four bytes, one more than the slot holds, which must end in EOFException.
        reader = new PackedResourceReader("/first");
        byte[] whole = new byte[3];
        assertEquals(3, reader.read(whole));
        assertArrayEquals(first, whole);
        reader = new PackedResourceReader("/first");
        try {
            reader.readFully(new byte[4]);
            fail();
        } catch (EOFException e) {
        }
    }
}
