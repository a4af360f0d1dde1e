/*
 * Presents the bytes of a Buffer as an immutable ByteString without copying them, by keeping
 * references to each segment's data array. The constructor counts the segments covering byteCount,
 * then records each segment's array, cumulative end offset and start position. It also marks those
 * segments shared. Random access finds a segment by binary search over the end offsets, while
 * comparisons and writes walk the segments in order. Text and transform operations first copy into
 * a flat ByteString through toByteString.
 */
package app.bytes;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;

    // directory[i] is the end offset of segment i, directory[segments.length + i] its start position in segments[i]
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        // No flat array is passed; every operation here reads segments and directory instead.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0L, byteCount);
        Segment segment = buffer.head;
        int offset = 0;
        int segmentCount = 0;
        // The first pass only counts segments to size the arrays; an empty segment inside the
        // range breaks the buffer's layout and raises AssertionError.
        while (offset < byteCount) {
            int limit = segment.limit;
            int pos = segment.pos;
            if (limit != pos) {
                offset = segment.limit - pos + offset;
                segmentCount++;
                segment = segment.next;
            } else {
                throw new AssertionError("s.limit == s.pos");
            }
        }
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        segment = buffer.head;
        int end = 0;
        int s = 0;
        while (end < byteCount) {
            byte[][] segmentsArray = this.segments;
            segmentsArray[s] = segment.data;
            end = segment.limit - segment.pos + end;
            // The last segment may hold more than requested, so the final end is clamped to
            // byteCount: segments of 8192 and 100 bytes with byteCount 8200 give ends 8192 and
            // 8200.
            if (end > byteCount) {
                end = byteCount;
            }
            this.directory[s] = end;
            this.directory[segmentsArray.length + s] = segment.pos;
            // Marking shared keeps the buffer from writing into these arrays later, so this
            // string's content stays fixed.
            segment.shared = true;
            s++;
            segment = segment.next;
        }
    }

    @Override
    public String utf8(){
        return toByteString().utf8();
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public int size() {
        // The last cumulative end offset is the total byte count.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public byte[] toByteArray() {
        int[] directory = this.directory;
        byte[][] segments = this.segments;
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentCount = segments.length;
        int resultOffset = 0;
        int segmentOffset = 0;
        int s = 0;
        // Each segment adds directory[s] minus the previous end bytes, copied from its start
        // position; with ends 8192 and 8200 that is 8192 bytes, then 8 bytes at result offset
        // 8192.
        while (s < segmentCount) {
            int pos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            System.arraycopy(this.segments[s], pos, result, resultOffset, nextSegmentOffset - segmentOffset);
            resultOffset += directory[s] - segmentOffset;
            s++;
            segmentOffset = directory[s - 1];
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            if (byteString.size() == this.size()) {
                return this.matchesBytesRange(0, byteString, 0, this.size());
            }
        }
        return false;
    }

    @Override
    public String hex() {
        return toByteString().hex();
    }

    public final ByteString toByteString(){
        return new ByteString(this.toByteArray());
    }

    @Override
    public int hashCode() {
        // A cached nonzero hash is returned at once; a content hash of 0 is recomputed on each
        // call.
        int result = this.hash;
        if (result != 0) {
            return result;
        }
        byte[] data;
        int pos;
        int nextSegmentOffset;
        int segmentCount = this.segments.length;
        int h = 1;
        int segmentOffset = 0;
        int s;
        for (s = 0; s < segmentCount; segmentOffset = nextSegmentOffset) {
            data = this.segments[s];
            pos = this.directory[segmentCount + s];
            nextSegmentOffset = this.directory[s];
            // The hash starts at 1 and applies h = 31 * h + byte over all bytes in order, so
            // segment boundaries do not change the result.
            int limit = (this.directory[s] - segmentOffset) + pos;
            while (pos < limit) {
                h = (h * 31) + data[pos];
                pos++;
            }
            s++;
        }
        this.hash = h;
        return h;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    @Override
    public byte byteAt(int i) {
        Util.checkOffsetAndCount(this.directory[this.segments.length - 1], i, 1L);
        int segment = segmentIndex(i);
        int[] dir = this.directory;
        // With ends 8192 and 8200, index 8195 lies in segment 1, so it reads segments[1] at 3 plus
        // that segment's start position.
        int segmentOffset = segment == 0 ? 0 : dir[segment - 1];
        byte[][] segmentsArray = this.segments;
        return segmentsArray[segment][(i - segmentOffset) + dir[segmentsArray.length + segment]];
    }

    // index of the segment holding the byte at the given position
    public final int segmentIndex(int i) {
        // Searching for i + 1 among the end offsets finds the first segment whose end exceeds i; a
        // miss returns minus the insertion point minus one, which XOR -1 turns back into that
        // point. With ends {8192, 8200}, i = 8191 hits index 0 and i = 8192 inserts at 1.
        int index = Arrays.binarySearch(this.directory, 0, this.segments.length, i + 1);
        return index < 0 ? index ^ (-1) : index;
    }

    @Override
    public boolean matchesBytesRange(int offset, ByteString other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount) {
            return false;
        }
        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
            // Each step compares from offset to the end of the current segment, or fewer if
            // byteCount runs out; the next segment is then compared from its start.
            int stepSize = Math.min(byteCount, (this.directory[segment] - segmentOffset) + segmentOffset - offset);
            if (!other.rangeEquals(otherOffset, this.segments[segment], (offset - segmentOffset) + this.directory[this.segments.length + segment], stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            segment++;
        }
        return true;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public void write(Buffer buffer) {
        int segmentCount = this.segments.length;
        int s = 0;
        int segmentOffset = 0;
        while (s < segmentCount) {
            int[] dir = this.directory;
            int pos = dir[segmentCount + s];
            int nextSegmentOffset = dir[s];

            // Each new segment reuses the same array, flagged shared and not owned, and is
            // appended at the buffer's tail, so no bytes are copied; the total size is added once
            // after the loop.
            Segment segment = new Segment(this.segments[s], pos, (pos + dir[s]) - segmentOffset, true, false);
            Segment head = buffer.head;
            if (head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                head.prev.push(segment);
            }
            segmentOffset = nextSegmentOffset;
            s++;
        }
        buffer.size += segmentOffset;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Ranges out of bounds on either side give false rather than throwing.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
            int stepSize = Math.min(byteCount, (this.directory[segment] - segmentOffset) + segmentOffset - offset);
            if (!Util.arrayRangeEquals(this.segments[segment], (offset - segmentOffset) + this.directory[this.segments.length + segment], other, otherOffset, stepSize)) {
                return false;
            }
            offset += stepSize;
            otherOffset += stepSize;
            byteCount -= stepSize;
            segment++;
        }
        return true;
    }
}
