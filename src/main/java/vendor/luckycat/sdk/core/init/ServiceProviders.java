package vendor.luckycat.sdk.core.init;

import android.content.Context;

/**
 * Makes the host services that start-up registers.
 */
public final class ServiceProviders {

    private ServiceProviders() {
    }

    public static AppService create(Context context) {
        return new AppService(context);
    }
}
