/*
 * Stand-in: NoHttp's logger switch and tag; when on, the request queue logs each request and its outcome.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(sTag, message);
        }
    }
}
