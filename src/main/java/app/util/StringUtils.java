package app.util;

import android.content.Context;
import android.net.Uri;

import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * String and URL helpers of the LuckyCat network set-up.
 */
public final class StringUtils {
    public static Context appContext;

    private StringUtils() {
    }

    /** Takes the LuckyCat SDK's context as the app context when none was set yet. */
    public static void ensureInit() {
        if (appContext == null) {
            appContext = LuckyCatSdk.Holder.INSTANCE.context;
        }
    }

    /** The host of url, or null when it has none. */
    public static String resolveHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
