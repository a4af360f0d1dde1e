/*
 * Forwards messages to TELogcat with the tag prefixed by "VESDK-", so the tag "Edit" is logged as
 * "VESDK-Edit".
 */
package app.media.vesdk;

import com.ss.android.ttve.nativePort.TELogcat;

public class VesdkLogger {
    public static void info(String tag, String msg) {
        TELogcat.Log((byte) 1, "VESDK-" + tag, msg);
    }

    public static void error(String tag, String msg) {
        TELogcat.Log((byte) 4, "VESDK-" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        TELogcat.Log((byte) 2, "VESDK-" + tag, msg);
    }
}
