package vendor.luckycat.sdk.core.init;

import android.app.ActivityManager;

import java.util.TimerTask;

import ads.core.fd;
import ads.core.j9;
import ads.core.r8;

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
        r8 client = fd.a_2.a.a;
        if (client != null) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            ((j9) client).E = info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
    }
}
