package vendor.luckycat.sdk.core.init;

import android.content.Context;

/**
 * The host application as a service of the LuckyCat SDK: its context.
 */
public class AppService {
    public final Context context;

    public AppService(Context context) {
        this.context = context;
    }
}
