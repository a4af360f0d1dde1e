/*
 * Static helpers for swapping byte order, checking bounds, comparing byte-array ranges and
 * rethrowing checked exceptions without declaring them.
 */
package app.bytes;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static short reverseBytes(short s) {
        // Masking to 16 bits first keeps sign extension out; 0x1234 becomes 0x3412.
        int i = s & 0xffff;
        return (short) (((i & 0xff) << 8) | ((i & 0xff00) >>> 8));
    }

    public static int reverseBytes(int i) {
        // Moves each of the four bytes to its mirrored position, so 0x11223344 becomes 0x44332211;
        // the unsigned shifts keep the top byte's sign bits out.
        return (i & 0xff) << 24 | (i & 0xff000000) >>> 24 | (0xff0000 & i) >>> 8 | (i & 0xff00) << 8;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative when either one is, and size - offset <
        // byteCount avoids the overflow that offset + byteCount could cause.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    // rethrows any throwable without declaring it
    public static void sneakyRethrow(Throwable t) {
        Util.<Error>sneakyThrow(t);
    }

    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        // The type parameter is inferred as Error at the call site, so no throws clause is needed,
        // while the erased cast throws t unchanged at run time.
        throw (T) t;
    }

    public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // No bounds checks here: callers must make sure both ranges fit, or
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}
