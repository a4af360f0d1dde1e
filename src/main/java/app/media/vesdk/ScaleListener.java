/*
 * Callback that receives a new scale as a double.
 */
package app.media.vesdk;

public interface ScaleListener {
    void onScaleChanged(double scale);
}
