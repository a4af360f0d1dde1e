/*
 * Stand-in: the AppLog SDK's log (renamed app.log.Log2): to the Android log.
 */
package app.log;

import android.util.Log;

public final class Log2 {

    private Log2() {
    }

    public static void log(Throwable t) {
        Log.w("AppLog", t);
    }

    public static void log(String msg, Throwable t) {
        Log.d("AppLog", msg, t);
    }
}
