/*
 * Stand-in: the AppLog SDK's error log (renamed app.util.Log2): to the Android log; debug says whether the
 * SDK's debug output is on.
 */
package app.util;

import android.util.Log;

public final class Log2 {
    public static volatile boolean debug;

    private Log2() {
    }

    public static void error(Throwable t) {
        Log.e("AppLog", "error", t);
    }
}
