package app.bytes;

/**
 * Bytes held in a circular list of segments, head first.
 */
public final class Buffer {
    public Segment head;
    public long size;
}
