/*
 * Callback that receives a changed value as a double.
 */
package app.media.vesdk;

public interface ValueListener {
    void onValueChanged(double value);
}
