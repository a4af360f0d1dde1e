package device.network;

import android.app.Activity;
import android.view.Window;

/**
 * Window set-up of the SDK's screens, and a soft-input mode a screen sets for its lifetime.
 */
public class SdkWindowUtils {
    /** The mode before the last setSoftInputMode, or -1 when none is saved. */
    public static int savedSoftInputMode = -1;

    /**
     * Runs before the content view is set: the SDK screens draw their own title bar.
     */
    public static void setup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Saves the current mode and applies the given one; -1 keeps the current mode.
     */
    public static void setSoftInputMode(Activity activity, int mode) {
        savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
        if (mode != -1) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }

    public static void restoreSoftInputMode(Activity activity) {
        if (savedSoftInputMode != -1) {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
            savedSoftInputMode = -1;
        }
    }
}
