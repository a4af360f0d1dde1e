/*
 * Each run reads the shared client and, when one exists, sets its awake flag from this process's
 * importance. When there is no client, the run does nothing.
 */
package vendor.luckycat.sdk.core.init;

import android.app.ActivityManager;

import java.util.TimerTask;

import ads.core.LuckyCatClientHolder;
import ads.core.LuckyCatUserClient;
import ads.core.LuckyCatClient;

/**
 * One status check: the client is awake while the app's process is in the foreground.
 */
public final class StatusMonitorTask extends TimerTask {
    public final StatusMonitor monitor;

    public StatusMonitorTask(StatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        LuckyCatClient client = LuckyCatClientHolder.Holder.INSTANCE.client;
        if (client != null) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            // Fills info with this process's state. A lower importance number means the process is
            // more visible, so foreground or higher counts as awake.
            ActivityManager.getMyMemoryState(info);
            ((LuckyCatUserClient) client).awake = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
    }
}
