/*
 * Contract for filtering a ByteBuffer, given its size and two sample counts, that reports the
 * outcome as a boolean.
 */
package app.media.vesdk;

import java.nio.ByteBuffer;

public interface BufferFilter {
    boolean filterBuffer(ByteBuffer buf, int bufSize, int totalSampleCount, int startSampleCount);
}
