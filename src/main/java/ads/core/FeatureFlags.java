package ads.core;

import android.content.Context;

/**
 * Whether a new session takes the current token.
 */
public final class FeatureFlags {
    public static volatile boolean tokenEnabled;

    private FeatureFlags() {
    }

    public static boolean isEnabled(Context context) {
        return tokenEnabled;
    }
}
