package device.network;

import android.content.Context;

/**
 * The app whose build config the SDK reads: set once at init.
 */
public class BuildConfigValue {

    /** The application context; null until load. */
    public static Context context;

    /** The app's package, where its BuildConfig class lives. */
    public static String packageName;

    public static void load(Context context) {
        BuildConfigValue.context = context.getApplicationContext();
        packageName = context.getPackageName();
    }
}
