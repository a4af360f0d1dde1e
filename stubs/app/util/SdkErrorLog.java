/*
 * Stand-in: the AppLog SDK's error log (renamed app.util.SdkErrorLog): to the Android log; debug says whether the
 * SDK's debug output is on.
 */
package app.util;

import android.util.Log;

public final class SdkErrorLog {
    public static volatile boolean debug;

    private SdkErrorLog() {
    }

    public static void error(Throwable t) {
        Log.e("AppLog", "error", t);
    }
}
