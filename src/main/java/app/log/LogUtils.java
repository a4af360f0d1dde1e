package app.log;

import android.util.Log;

/**
 * Log helper: debug lines under a tag, and exceptions with a message.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg, Throwable t) {
        Log.w("Logger2", msg, t);
    }

    public static void error(String msg, Throwable t) {
        Log.e("Logger2", msg, t);
    }

    public static String concat(String... parts) {
        return String.join("", parts);
    }

    /** The builder's text, then the separator and the last part. */
    public static String join(StringBuilder builder, String separator, String last) {
        return builder.append(separator).append(last).toString();
    }

    /** A builder holding the text and the suffix, for the caller to append to. */
    public static StringBuilder withSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    /** Stores a text preference (applied in the background). */
    public static void putString(android.content.SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
