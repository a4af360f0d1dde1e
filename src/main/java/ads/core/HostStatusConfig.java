package ads.core;

import android.content.Context;

/**
 * The broadcast the network SDK tells host status changes with: its action is the app's package plus HOST_STATUS.
 */
public final class HostStatusConfig {
    public final Context context;

    public HostStatusConfig(Context context) {
        this.context = context;
    }

    public String getAction() {
        return context.getPackageName() + ".HOST_STATUS";
    }
}
