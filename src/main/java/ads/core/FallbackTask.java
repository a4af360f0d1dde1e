package ads.core;

import android.content.Context;

/**
 * The config step taken when the remote config is off: the intervals keep the values they have.
 */
public final class FallbackTask {
    public final Context context;
    public final String appKey;

    public FallbackTask(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public void run(int tries, int step, Object listener) {
    }
}
