package device.network;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * WebView settings that only newer systems have.
 */
public class WebSettingsCompat {

    /** Safe browsing on or off, where the system has it. */
    public static void apply(WebSettings settings, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(enabled);
        }
    }
}
