package ads.core;

import android.util.Log;

/**
 * Logs a LuckyCat call made before the SDK finished starting.
 */
public final class LuckyCatLog {

    private LuckyCatLog() {
    }

    public static void notInitialized(String method) {
        Log.e("LuckyCat", method + ": LuckyCat SDK is not initialized");
    }
}
