/*
 * Stand-in: the AppLog SDK's monitor upload state (renamed sdk.monitor.LoginApiFactory): whether monitor counts
 * are sent, the failed sends, and the minute a query last found none. Times are whole minutes (in ms).
 */
package sdk.monitor;

public final class LoginApiFactory {
    public static volatile boolean enabled = true;
    public static volatile int sendFailCount;
    public static volatile long lastEmptyTime = -1;

    private LoginApiFactory() {
    }

    public static long currentTime() {
        return System.currentTimeMillis() / 60000 * 60000;
    }
}
