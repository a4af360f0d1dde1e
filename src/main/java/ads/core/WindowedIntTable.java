/*
 * Holds ten int slots and a bit mask of which were set; put ignores rows outside 0 to 9, and
 * getWindowSize falls back to 65535 when row 7 is unset.
 */
package ads.core;

public final class WindowedIntTable {

    public final int values[] = new int[10];
    public int flags;

    public final WindowedIntTable put(int row, int value) {
        if (row < 0 || row >= values.length) return this; // Ignore unhandled value.
        flags |= (1 << row);
        values[row] = value;
        return this;
    }

    public final int getWindowSize() {
        return (flags & (1 << 7)) != 0 ? values[7] : 65535;
    }
}
