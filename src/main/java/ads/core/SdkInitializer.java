package ads.core;

import android.app.Application;

import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * Start-up's network step: the SDK's requests go through the network client the host configured, over plain
 * http when the host did not ask for a secure connection; the activities are tracked and the host status
 * broadcast is listened to from here on.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Application application) {
        LuckyCatSdk sdk = LuckyCatSdk.Holder.INSTANCE;
        Settings settings = Settings.InstanceHolder.instance;
        settings.networkClient = sdk.client;
        settings.useHttp = !sdk.secure;
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        new HostStatusReceiver().register(application);
    }
}
