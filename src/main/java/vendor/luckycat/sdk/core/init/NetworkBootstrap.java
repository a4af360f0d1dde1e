package vendor.luckycat.sdk.core.init;

import android.content.Context;

import ads.core.NetworkConfig;

/**
 * Start-up's network set-up: keeps the network config (hosts, cache duration) the SDK runs with.
 */
public final class NetworkBootstrap {
    public static Context context;
    public static NetworkConfig config;

    private NetworkBootstrap() {
    }

    public static void init(Context context, NetworkConfig config) {
        NetworkBootstrap.context = context;
        NetworkBootstrap.config = config;
    }
}
