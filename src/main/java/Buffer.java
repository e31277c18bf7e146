/** A growable byte array: size bytes of data are in use, and it grows by at least growBy. */
public final class Buffer {
    public byte[] data;
    /**
     * Setting size to 0 empties the buffer but keeps the array.
     */
    public int size;
    public int growBy = 16;
}
