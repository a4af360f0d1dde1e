/*
 * Stand-in: the AppLog SDK's log (renamed app.log.SdkLog): to the Android log.
 */
package app.log;

import android.util.Log;

public final class SdkLog {

    private SdkLog() {
    }

    public static void log(Throwable t) {
        Log.w("AppLog", t);
    }

    public static void log(String msg, Throwable t) {
        Log.d("AppLog", msg, t);
    }
}
