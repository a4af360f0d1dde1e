/*
 * Callback that receives an int state and an enabled flag.
 */
package app.media.vesdk;

public interface ChangeListener {
    void onStateChanged(int state, boolean isEnabled);
}
