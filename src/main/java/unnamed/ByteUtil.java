/*
 * Small static helpers: a check for the value 1, an equals call on two objects, and copying the
 * written part of an array-backed ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteUtil {
    static {
        final byte[] hex = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
        final byte[] upper = new byte[256];
        final byte[] lower = new byte[256];
        for (int i = 0; i < 256; ++i) {
            upper[i] = hex[i >>> 4];
            lower[i] = hex[i & 0xF];
        }
    }
    
    public static boolean isOne(final int iVal) {
        return iVal == 1;
    }

    public static boolean areEqual(final Object expected, final Object actual) {
        // A null expected throws NullPointerException; only actual may be null.
        return expected.equals(actual);
    }
    
    public static byte[] toByteArray(final ByteBuffer oBuffer) {
        // Copies backing-array bytes 0 to position minus 1, so an unflipped buffer after five
        // single-byte puts yields those 5 bytes.
        final byte[] abtResult = new byte[oBuffer.position()];
        System.arraycopy(oBuffer.array(), 0, abtResult, 0, abtResult.length);
        return abtResult;
    }
}
