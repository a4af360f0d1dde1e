package ads.core;

import android.util.Log;

/**
 * Logs a LuckyCat call made before the SDK finished starting.
 */
public final class k1 {

    private k1() {
    }

    public static void e(String method) {
        Log.e("LuckyCat", method + ": LuckyCat SDK is not initialized");
    }
}
