/*
 * Stand-in: the video-edit SDK's log (com.ss.android.ttve.nativePort.TELogcat), whose native side is not here: it
 * writes to the Android log, level 1 info, 2 warn, 4 error, anything else debug.
 */
package com.ss.android.ttve.nativePort;

import android.util.Log;

public final class TELogcat {

    private TELogcat() {
    }

    public static void Log(byte level, String tag, String msg) {
        switch (level) {
            case 1:
                Log.i(tag, msg);
                break;
            case 2:
                Log.w(tag, msg);
                break;
            case 4:
                Log.e(tag, msg);
                break;
            default:
                Log.d(tag, msg);
        }
    }
}
