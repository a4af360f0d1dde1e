/*
 * Wraps a byte array and turns it into UTF-8 text, Base64, lower-case hex or a lower-cased copy.
 * Range checks guard substring and the byte comparisons, equality compares contents, the hash is
 * computed once and cached, and write appends the bytes to a Buffer's segment ring without copying
 * them.
 */
package app.bytes;

import android.util.Base64;

import java.util.Arrays;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final byte[] data;
    // Cached hash code; zero means not yet computed.
    public transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        return new String(data, Util.UTF_8);
    }

    public String base64() {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String hex() {
        // Each byte becomes two hex digits, high nibble first. The & 0xf mask matters because
        // bytes are signed: 0xAF is -81, -81 >> 4 is -6, and -6 & 0xf gives 10, so the pair is
        // "af".
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /** A copy with the ASCII letters A to Z lower-cased; other bytes are kept. */
    public ByteString toAsciiLowercase() {
        byte[] lower = data.clone();
        for (int i = 0; i < lower.length; i++) {
            if (lower[i] >= 'A' && lower[i] <= 'Z') {
                // 'A' - 'a' is -32, so subtracting it adds 32: 'Q' (81) becomes 'q' (113).
                lower[i] = (byte) (lower[i] - ('A' - 'a'));
            }
        }
        return new ByteString(lower);
    }

    public int size() {
        return data.length;
    }

    public byte byteAt(int i) {
        return data[i];
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        // The full range returns this object itself, with no copy.
        if (beginIndex == 0 && endIndex == data.length) {
            return this;
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    /** Appends these bytes to buffer as one segment that shares this string's array. */
    public void write(Buffer buffer) {
        // Marked shared so the buffer must not write into this string's array, and not owner so it
        // cannot append to it.
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            // An empty buffer gets a one-segment ring that points to itself both ways.
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            // head.prev is the tail, so pushing after it adds the segment at the end of the ring.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // An offset or count out of range yields false instead of an exception; only in range are
        // the bytes compared.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    public boolean matchesBytesRange(int offset, ByteString other, int otherOffset, int byteCount) {
        // Checks the other string's range against this string's bytes by swapping the roles.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        // An array whose hash really is 0 is recomputed on every call, since 0 means not cached.
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
