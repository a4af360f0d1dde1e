package vendor.luckycat.sdk.core.init;

import java.util.Timer;

import ads.core.LuckyCatClientHolder;
import ads.core.LuckyCatUserClient;

/**
 * Keeps the LuckyCat client's state: start() makes the client for the user, and the timer's task checks every
 * 100 ms whether the app is awake (in the foreground).
 */
public final class StatusMonitor {
    public Timer timer;
    public StatusMonitorTask task;

    private StatusMonitor() {
    }

    public static final class Holder {
        public static final StatusMonitor INSTANCE = new StatusMonitor();
    }

    public void start(String userId, String deviceId) {
        LuckyCatUserClient client = new LuckyCatUserClient();
        try {
            client.userId = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            client.userId = 0L;
        }
        LuckyCatClientHolder.Holder.INSTANCE.client = client;
    }
}
