/*
 * Region built from four int arguments; its constructor stores none of them.
 */
package app.media.vesdk;

public class Region {
    public Region(int x, int y, int w, int h) {
    }
}
