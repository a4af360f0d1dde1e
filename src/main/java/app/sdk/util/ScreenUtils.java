/*
 * Gives display metrics from the system Resources, so callers need no Context.
 */
package app.sdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
