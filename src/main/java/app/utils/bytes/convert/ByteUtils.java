package app.utils.bytes.convert;

/**
 * Byte-array helpers for the packets written to the cutter.
 */
public class ByteUtils {

    /**
     * The bytes from begin up to, not including, end; end is clamped to the array's length.
     */
    public static byte[] subBytes(byte[] src, int begin, int end) {
        int to = Math.min(end, src.length);
        byte[] bs = new byte[Math.max(0, to - begin)];
        System.arraycopy(src, begin, bs, 0, bs.length);
        return bs;
    }
}
