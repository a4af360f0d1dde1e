package vendor.luckycat.sdk.core.init;

import android.content.Context;

import ads.core.Globals;
import ads.core.NetworkConfig;

/**
 * Start-up's network set-up: keeps the network config (hosts, cache duration) the SDK runs with as the global
 * host configuration, which the passport host provider needs.
 */
public final class NetworkBootstrap {
    public static Context context;

    private NetworkBootstrap() {
    }

    public static void init(Context context, NetworkConfig config) {
        NetworkBootstrap.context = context;
        Globals.Holder.instance.hostConfig = config;
    }
}
