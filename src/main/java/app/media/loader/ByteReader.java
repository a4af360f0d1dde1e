/*
 * Contract for reading into a byte array with two ints and a flag, returning an int.
 */
package app.media.loader;

public interface ByteReader {
    int readBytes(byte[] bArr, int i, int i2, boolean z);
}
