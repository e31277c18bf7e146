/**
 * A zero-terminated byte string: the text is the bytes up to the first 0. The array is sized in
 * steps of 16, as Globals.ensureCapacity grows it, and always holds the terminating 0.
 */
public final class ByteString {
    public byte[] bytes;

    public ByteString() {
        this.bytes = new byte[16];
    }

    /** The decimal text of number, as ChipsUtil.openResource appends it to a file name. */
    public ByteString(int number) {
        String text = String.valueOf(number);
        // The size is rounded up to a multiple of 16 that leaves room for the 0. 3 digits take 16
        // bytes; 15 digits take (16 >> 4) + 1 << 4 = 32.
        this.bytes = new byte[(text.length() + 1 >> 4) + 1 << 4];
        for (int i = 0; i < text.length(); i++) {
            this.bytes[i] = (byte) text.charAt(i);
        }
    }

    public ByteString(ByteString src) {
        this(src.bytes);
    }

    /** A copy of len bytes of src from start. */
    public ByteString(ByteString src, int start, int len) {
        this.bytes = new byte[(len + 1 >> 4) + 1 << 4];
        System.arraycopy(src.bytes, start, this.bytes, 0, len);
    }

    /** A copy of the text in src, up to its first 0 or its end. */
    public ByteString(byte[] src) {
        int len = 0;
        while (len < src.length && src[len] != 0) {
            len++;
        }
        this.bytes = new byte[(len + 1 >> 4) + 1 << 4];
        // The rest of a new array is 0, so the copy ends with its terminator.
        System.arraycopy(src, 0, this.bytes, 0, len);
    }
}
