/*
 * Receives a width and height from a target's getSize, as SizeTarget calls it.
 */
package app.image.target;

public interface SizeReadyCallback {

    void onSizeReady(int width, int height);
}
