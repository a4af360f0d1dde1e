/*
 * Stand-in: the AppLog SDK's monitor upload state (renamed sdk.monitor.MonitorUploadState): whether monitor counts
 * are sent, the failed sends, and the minute a query last found none. Times are whole minutes (in ms).
 */
package sdk.monitor;

public final class MonitorUploadState {
    public static volatile boolean enabled = true;
    public static volatile int sendFailCount;
    public static volatile long lastEmptyTime = -1;

    private MonitorUploadState() {
    }

    public static long currentTime() {
        return System.currentTimeMillis() / 60000 * 60000;
    }
}
