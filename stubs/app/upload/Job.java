/*
 * Stand-in: the AppLog SDK's job (renamed app.upload): a step the engine runs when due (isReady(): it also needs
 * the device's header and the network), again after its retry delay when it fails.
 */
package app.upload;

import android.content.Context;

public abstract class Job {
    public final Context context;

    public Job(Context context) {
        this.context = context;
    }

    public abstract String getType();

    public abstract boolean isReady();

    public abstract long getNextRunTime();

    public abstract long[] getRetryDelays();

    public abstract boolean upload();
}
