/*
 * Holds one shared start-up state through the holder's instance. Its fields start out false or
 * null, and this class never sets them.
 */
package vendor.luckycat.sdk.core.init;

import android.app.Application;
import android.content.Context;

/**
 * The Polaris (task) module's start-up state.
 */
public final class PolarisLauncher {
    public boolean initialized;
    public boolean pending;
    public Application application;
    public Context context;

    private PolarisLauncher() {
    }

    public static final class Holder {
        public static final PolarisLauncher INSTANCE = new PolarisLauncher();
    }
}
