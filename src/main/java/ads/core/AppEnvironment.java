package ads.core;

import android.content.Context;

/**
 * The app the SDK runs in: its application context.
 */
public final class AppEnvironment {
    public final Context context;

    public AppEnvironment(Context context) {
        this.context = context;
    }
}
