import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * PackedResourceReader — reads a game resource with a subset of the DataInputStream API.
 *
 * <p>If the resource exists in the JAR it is read through a plain DataInputStream.
 * Otherwise it is looked up in a packed archive: "/rffs.dat" holds a table of
 * cumulative offsets, and the packed data itself is split across chunk files named
 * "/r0", "/r1", ... Resource slot i occupies the bytes from blockOffsets[i] to
 * blockOffsets[i + 1]. Packed data is read through a 64 KB buffer that is loaded
 * block by block.
 *
 * <p>Field notes:
 * <ul>
 *   <li>{@code blockOffsets} - cumulative byte offsets into the packed stream;
 *       entry[i] = stream offset of the start of resource slot i.</li>
 *   <li>{@code lastBlockIndex} - index of the last entry in {@code blockOffsets}.</li>
 *   <li>{@code chunkCount} - number of chunk files (r0..rN-1).</li>
 *   <li>{@code chunkSize} - size of each full chunk file in bytes.</li>
 *   <li>{@code lastChunkSize} - size of the final (partial) chunk file.</li>
 *   <li>{@code blockSize} - logical read block size (65536 bytes).</li>
 *   <li>{@code stream} - underlying DataInputStream (null in packed mode).</li>
 *   <li>{@code packedMode} - 1 = reading from the in-memory buffer (packed path),
 *       0 = reading from the plain resource stream.</li>
 *   <li>{@code currentIndex} - which resource slot this stream covers (-1 if none).</li>
 *   <li>{@code position} - current read cursor within this resource (offset from start).</li>
 *   <li>{@code entryLength} - total size of this resource slot in the stream.</li>
 *   <li>{@code blockIndex} - which 64 KB block is currently loaded.</li>
 *   <li>{@code blockPos} - read cursor within the loaded block.</li>
 *   <li>{@code blockLength} - number of valid bytes in the current 64 KB block buffer.</li>
 *   <li>{@code buffer} - the 64 KB read-ahead buffer.</li>
 * </ul>
 */
public final class PackedResourceReader
{
    // ----- class-level (shared across all instances, loaded once) --------------
    public static int   lastBlockIndex;  // index of the last entry in blockOffsets
    public static int   blockSize;       // read block size (65536 = 64 KB)
    public static int   chunkCount;      // number of chunk files in the package
    public static int   lastChunkSize;   // size of the last (partial) chunk file
    public static int   chunkSize;       // size of every full chunk file
    public static int[] blockOffsets;    // cumulative byte offsets into the stream

    // ----- underlying DataInputStream ------------------------------------------
    public DataInputStream stream;       // set for plain resources; null in packed mode

    // ----- per-instance state ---------------------------------------------------
    public int packedMode;        // 1 = packed (buffered) mode, 0 = plain stream mode
    public int currentIndex = -1; // resource slot index this instance reads (-1 = none)
    public int position;          // current byte position within this resource
    public int entryLength;
    public int blockIndex;        // index of the currently loaded 64 KB block
    public int blockPos;          // read cursor within the loaded block
    public int blockLength;       // number of valid bytes in buffer
    public byte[] buffer;         // the 64 KB read-ahead buffer

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public PackedResourceReader(String resourceName)
    {
        DataInputStream indexStream;
        // The index is read once per class. If reading fails before the array is allocated,
        // blockOffsets stays null and the next constructor tries again.
        if (blockOffsets == null)
        {
            try
            {
                // Open the chunk index file bundled with the JAR.
                // Format: [int offsetCount][int chunkCount][int chunkSize]
                //         [int lastChunkSize][int[] blockOffsets x offsetCount]
                indexStream = new DataInputStream(PackedResourceReader.class.getResourceAsStream("/rffs.dat"));
                // The file stores the number of offsets. With N offsets there are N-1 usable
                // slots, since slot i also needs entry i+1 as its end.
                lastBlockIndex = indexStream.readInt() - 1;  // stored as the number of offsets
                chunkCount     = indexStream.readInt();
                chunkSize      = indexStream.readInt();
                lastChunkSize  = indexStream.readInt();
                blockOffsets   = new int[lastBlockIndex + 1];
                for (int i = 0; i < lastBlockIndex + 1; ++i)
                {
                    blockOffsets[i] = indexStream.readInt();
                }
                blockSize = 65536; // fixed: 64 KB
                indexStream.close();
            }
            catch (Exception e)
            {
                // Index file could not be read; the packed archive stays unavailable.
            }
        }

        // Try to open the resource directly from the JAR (unpacked mode).
        InputStream resourceStream = PackedResourceReader.class.getResourceAsStream(resourceName);

        // A plain JAR resource always wins. The packed archive is searched only when the name is
        // absent from the JAR.
        if (resourceStream == null)
        {
            // Resource not in JAR root — look up its slot index in GameCanvas.resourceFileNames[]
            String[] resourceNames = GameCanvas.resourceFileNames;
            int slotIndex = -1;
            for (int i = 0; i < resourceNames.length; ++i)
            {
                if (resourceNames[i].equals(resourceName))
                {
                    slotIndex = i;
                    break;
                }
            }

            // If the name is not listed, or its chunk file is missing, the reader ends with
            // packedMode 0 and no stream.
            if (slotIndex != -1)
            {
                currentIndex = slotIndex;

                // startOffset = cumulative base offset of this resource in the packed stream
                int startOffset  = blockOffsets[currentIndex];
                // Global block numbers match blocks inside a chunk only when chunkSize is a
                // multiple of blockSize. Example: chunkSize 262144 and startOffset 300000 give
                // chunk 1, fileOffset 37856, block 0 in the file, global block 4.
                int chunkIndex   = startOffset / chunkSize;
                int chunkLength  = 0;
                // A chunkIndex past the last chunk leaves chunkLength at 0.
                if (chunkIndex < chunkCount - 1)
                    chunkLength = chunkSize;
                else if (chunkIndex == chunkCount - 1)
                    chunkLength = lastChunkSize;

                // Open the chunk file this resource starts in
                String chunkName = new StringBuffer().append("/r").append(chunkIndex).toString();
                InputStream chunkStream = PackedResourceReader.class.getResourceAsStream(chunkName);

                if (chunkStream != null)
                {
                    // This reads entry currentIndex + 1, so currentIndex must be below
                    // lastBlockIndex. The last offset only marks the end.
                    entryLength    = blockOffsets[currentIndex + 1] - blockOffsets[currentIndex];
                    packedMode = 1; // packed mode

                    blockIndex    = startOffset / blockSize;
                    buffer = new byte[blockSize];

                    // blocksInFile = number of 64 KB blocks wholly contained in this chunk
                    int fileOffset    = startOffset % chunkSize;
                    // Blocks past the last full one hold only the remainder. Example:
                    // lastChunkSize 100000 gives one full block, and block 1 of that file holds
                    // 34464 bytes.
                    int blocksInFile  = chunkLength / blockSize;
                    int blockInFile = fileOffset / blockSize;
                    if (blockInFile >= blocksInFile)
                        blockLength = chunkLength % blockSize;
                    else
                        blockLength = blockSize;

                    try
                    {
                        // Load the block that contains the start of the resource
                        stream = new DataInputStream(chunkStream);
                        stream.skipBytes(blockInFile * blockSize); // skip to start of this block
                        stream.readFully(buffer, 0, blockLength);
                        stream.close();
                        stream = null;
                        // blockPos points at the first byte of this slot inside the block.
                        // position stays 0 because it counts from the slot start.
                        blockPos = fileOffset % blockSize; // position of startOffset within the block
                        return;
                    }
                    catch (Exception e)
                    {
                        return;
                    }
                }
            }
            return;
        }

        // Resource found in JAR root — wrap the plain stream.
        stream = new DataInputStream(resourceStream);
    }

    // -----------------------------------------------------------------------
    // DataInputStream public wrappers
    // Each checks packedMode first: 0 delegates to the underlying DataInputStream;
    // 1 reads from the in-memory buffer instead.
    // -----------------------------------------------------------------------

    /** Releases the buffer and closes the underlying stream. */
    public final void close() throws IOException
    {
        // In packed mode stream is already null here, so only the buffer is released.
        buffer = null;
        if (stream != null)
        {
            stream.close();
        }
        stream = null;
    }

    /**
     * Reads a UTF string; only supported in plain stream mode, otherwise returns null.
     */
    public final String readUTF() throws IOException
    {
        // Packed resources cannot supply UTF strings. Callers get null instead of an exception.
        return (packedMode == 0)
                ? stream.readUTF()
                : null;
    }

    // -----------------------------------------------------------------------
    // Block loader
    // -----------------------------------------------------------------------

    /**
     * Reads block number {@code blockID} (a global block index across all chunks)
     * into {@code buffer} and resets {@code blockPos} to 0.
     * Returns the number of bytes loaded, or -1 on error.
     */
    private int loadBlock(int blockID)
    {
        // Example: block 5 starts at global byte 327680. With chunkSize 262144 that is chunk 1,
        // fileOffset 65536, block 1 in the file.
        int blockStart  = blockID * blockSize;          // global byte offset of this block

        int chunkIndex   = blockStart / chunkSize;
        int chunkLength  = 0;
        if (chunkIndex < chunkCount - 1)
            chunkLength = chunkSize;
        else if (chunkIndex == chunkCount - 1)
            chunkLength = lastChunkSize;

        String chunkName = new StringBuffer().append("/r").append(chunkIndex).toString();
        InputStream chunkStream = PackedResourceReader.class.getResourceAsStream(chunkName);

        if (chunkStream != null)
        {
            int blocksInFile  = chunkLength / blockSize;
            // fileOffset = byte position within the chunk file of this block's start
            int fileOffset    = blockStart % chunkSize;
            int blockInFile   = fileOffset / blockSize;
            if (blockInFile >= blocksInFile)
                blockLength = chunkLength % blockSize;
            else
                blockLength = blockSize;

            try
            {
                stream = new DataInputStream(chunkStream);
                stream.skipBytes(fileOffset);
                stream.readFully(buffer, 0, blockLength);
                stream.close();
                stream = null;
                // The next readBufferedByte then returns buffer[0].
                blockPos      = 0; // cursor at the start of the loaded block
                return blockLength;
            }
            catch (Exception e)
            {
                return -1;
            }
        }
        return -1; // error path
    }

    // -----------------------------------------------------------------------
    // Buffered-mode readers
    // Used when packedMode == 1.  Manage a 64 KB sliding window: when the current block is
    // fully consumed, the next block is loaded automatically.
    // -----------------------------------------------------------------------

    /**
     * Reads one byte from the packed stream (buffered mode); throws EOFException at the end of the resource.
     * Loads the next 64 KB block when the current one is exhausted.
     * Throws IOException if the next block cannot be loaded.
     */
    private byte readBufferedByte() throws IOException
    {
        // EOF check using the slot-relative position counter
        if (position >= entryLength)
            throw new EOFException();

        // Serve from the current block while it has bytes left.
        if (blockPos < blockLength)
        {
            // position, not blockLength, ends the slot. Bytes of the following slot that share
            // this block are never returned.
            ++blockPos;
            ++position;
            return buffer[blockPos - 1];
        }

        // Current block exhausted — advance to the next block.
        int nextBlock = ++blockIndex;
        // blockIndex is advanced before loading, so it names the block now in the buffer.
        if (loadBlock(nextBlock) != -1)
        {
            ++blockPos;
            ++position;
            return buffer[blockPos - 1];
        }

        throw new IOException("Error in ReadByteFromSB");
    }

    /**
     * Assembles a big-endian unsigned 16-bit value byte-by-byte using
     * {@link #readBufferedByte()} (handles block transitions).
     */
    private int readBufferedShort() throws IOException
    {
        int hi = readBufferedByte() & 0xff;
        int lo = readBufferedByte() & 0xff;
        // Example: bytes 0x12, 0x34 give 0x1234, never negative.
        return hi << 8 | lo;
    }

    /**
     * Assembles a big-endian 32-bit value byte-by-byte using
     * {@link #readBufferedByte()} (handles block transitions).
     */
    private int readBufferedInt() throws IOException
    {
        int b4 = readBufferedByte() & 0xff;
        int b3 = readBufferedByte() & 0xff;
        int b2 = readBufferedByte() & 0xff;
        int b1 = readBufferedByte() & 0xff;
        // Example: bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304.
        return b4 << 24 | b3 << 16 | b2 << 8 | b1;
    }

    /**
     * Reads length bytes from the packed stream into the caller's buffer.
     * Loops through {@link #readBufferedByte()} per byte (handles block crossings).
     * Returns length on success or -1 on failure.
     */
    private int readBuffered(byte[] dest, int offset, int length)
    {
        // All bytes are read or -1 is returned. On a failure partway, bytes already copied stay in
        // dest and position has moved past them.
        if (dest == null || dest.length < offset + length)
            return -1;
        try
        {
            for (int i = offset; i < offset + length; ++i)
            {
                dest[i] = readBufferedByte();
            }
        }
        catch (Exception ex)
        {
            return -1;
        }
        return length;
    }

    /**
     * Skips {@code length} bytes forward in the packed stream (buffered mode).
     * Handles block transitions: if the new position falls beyond the current
     * block, the target block is loaded and blockPos adjusted.
     * Returns the number of bytes skipped, or -1 on error.
     */
    private int skipBuffered(int length)
    {
        if (length == 0)
            return 0; // no-op, 0 bytes skipped
        if (length < 0)
            return -1; // reverse skip not supported

        if (position >= entryLength)
            return -1; // already at EOF, cannot skip

        // Advance position cursor
        position += length;

        // Example: entryLength 100, position 90, skip 20 gives position 110 and overrun 10. The
        // position is clamped to 100 and 10 is returned.
        if (position >= entryLength)
        {
            // overran the end: clamp and return how many we actually skipped
            int overrun = position - entryLength;
            position = entryLength; // clamp to end
            return length - overrun; // bytes actually available
        }

        // block that holds the new cursor
        int newBlockIndex = (blockOffsets[currentIndex] + position) / blockSize;

        if (newBlockIndex != blockIndex)
        {
            // crossed a block boundary — load the new block containing the cursor
            blockIndex = newBlockIndex;
            // loadBlock resets blockPos to 0, which the next statement overwrites. Its return
            // value is ignored.
            loadBlock(blockIndex);
        }

        // update within-block position to the cursor offset within the block
        blockPos = (blockOffsets[currentIndex] + position) % blockSize;

        return length; // all requested bytes skipped
    }

    // -----------------------------------------------------------------------
    // Public reader methods
    // Dispatch to the underlying stream or the buffered readers.
    // -----------------------------------------------------------------------

    /** Returns a single signed byte. */
    public final byte readByte() throws IOException
    {
        return (packedMode == 0)
                ? stream.readByte()
                : readBufferedByte();
    }

    /** Returns big-endian 32-bit int. */
    public final int readInt() throws IOException
    {
        return (packedMode == 0)
                ? stream.readInt()
                : readBufferedInt();
    }

    /** Returns little-endian 32-bit int. */
    public final int readIntLE() throws IOException
    {
        // Java evaluates the operands left to right, so the first byte read is the lowest.
        // Example: bytes 01 02 03 04 give 0x04030201.
        return readUnsignedByte() | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24;
    }

    /** Returns one unsigned byte (0-255). */
    public final int readUnsignedByte() throws IOException
    {
        // The mask turns the signed byte into 0-255. Example: byte -1 gives 255.
        return (packedMode == 0)
                ? stream.readUnsignedByte()
                : readBufferedByte() & 0xff;
    }

    /** Returns big-endian unsigned 16-bit value. */
    public final int readUnsignedShort() throws IOException
    {
        return (packedMode == 0)
                ? stream.readUnsignedShort()
                : readBufferedShort();
    }

    /** Reads up to length bytes into b[offset..]; returns count read or -1. */
    public final int read(byte[] b, int offset, int length) throws IOException
    {
        // The plain stream may return fewer than length bytes. The packed path returns all of them
        // or -1.
        return (packedMode == 0)
                ? stream.read(b, offset, length)
                : readBuffered(b, offset, length);
    }

    /** Reads up to b.length bytes; returns count read or -1. */
    public final int read(byte[] b) throws IOException
    {
        return (packedMode == 0)
                ? stream.read(b)
                : readBuffered(b, 0, b.length);
    }

    /** Reads length bytes into b[offset..]. */
    public final void readFully(byte[] b, int offset, int length) throws IOException
    {
        if (packedMode == 0)
            stream.readFully(b, offset, length);
        else if (readBuffered(b, offset, length) < 0)
            throw new EOFException();
    }

    /** Reads b.length bytes into b. */
    public final void readFully(byte[] b) throws IOException
    {
        if (packedMode == 0)
            stream.readFully(b);
        else if (readBuffered(b, 0, b.length) < 0)
            throw new EOFException();
    }

    /** Skips n bytes; returns count skipped. */
    public final int skipBytes(int n) throws IOException
    {
        // The packed path returns -1 for negative n or when already at the end, so do not add the
        // result to a count unchecked.
        return (packedMode == 0)
                ? stream.skipBytes(n)
                : skipBuffered(n);
    }
}
