/*
 * Contract taking a byte array, three ints and a float, returning an int.
 */
package app.media.loader;

public interface BufferProcessor {
    int processBuffer(byte[] bArr, int i, int i2, int i3, float f);
}
