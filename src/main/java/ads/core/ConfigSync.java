/*
 * Loads remote timing settings into static fields and then publishes them as minute values in
 * Intervals. fetchConfig makes up to three attempts. When AdState.remoteConfigEnabled is set, each
 * attempt fetches the config URL with a session cookie, has NativeBridge turn the raw body into
 * JSON, and adopts the t1, t2 and t3 values only when result equals 1. Otherwise each attempt runs
 * FallbackTask. Success is signalled through the shared AdState.configLoaded flag, which is
 * checked after each attempt's delay.
 */
package ads.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ads.net.ConfigApi;
import com.czl.sys.ces.NativeBridge;

public final class ConfigSync {
    /**
     * Defaults are in seconds: 0x1c20 is 7200 (two hours), 0x708 is 1800 and 0xb4 is 180; they are
     * overwritten only by a config whose result is 1.
     */
    public static int maxIntervalSeconds = 0x1c20;
    public static int midIntervalSeconds = 0x708;
    public static int minIntervalSeconds = 0xb4;
    /**
     * Counts failed attempts across all calls and is never reset here.
     */
    public static int retryCount = 0x0;

    public static synchronized void fetchConfig(Context context) {
        // Clearing the flag first means a stale success from an earlier call cannot end this loop
        // early.
        AdState.configLoaded = false;
        int attempt = 0;
        while (attempt < 3) {
            if (AdState.remoteConfigEnabled) {
                try {
                    ConfigRequest request = new ConfigRequest(context, AdState.settings.appKey);
                    InputStream stream = null;
                    ByteArrayOutputStream buffer = null;
                    try {
                        List<Header> headers = new ArrayList<>();
                        headers.add(new Header("Cookie", "sessionid=" + request.sessionId));
                        // Each missing key in the JSON falls back to the current field value, so a
                        // partial config keeps the older settings for the keys it omits.
                        Response response = ServiceFactory.getCachedClient(request.url).create(ConfigApi.class).get(request.url, headers).execute();
                        buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[1024];
                        stream = ((TypedOutput) response.body).openStream();
                        while (true) {
                            int read = stream.read(chunk, 0, 1024);
                            // A read returning 0 or -1 ends the copy; the loop treats both as the
                            // end of the body.
                            if (read <= 0) {
                                break;
                            }
                            buffer.write(chunk, 0, read);
                        }
                        byte[] data = buffer.toByteArray();
                        if (data != null) {
                            // the native side turns the raw body into JSON text
                            String json = (String) NativeBridge.meta(200, request.key, data);
                            if (json != null && json.length() > 0) {
                                JSONObject object = new JSONObject(json);
                                int result = object.optInt("result", 0);
                                int maxSeconds = object.optInt("t1", maxIntervalSeconds) / 1;
                                int midSeconds = object.optInt("t2", midIntervalSeconds) / 1;
                                int minSeconds = object.optInt("t3", minIntervalSeconds) / 1;
                                if (result == 1) {
                                    maxIntervalSeconds = maxSeconds;
                                    midIntervalSeconds = midSeconds;
                                    minIntervalSeconds = minSeconds;
                                    AdState.configLoaded = true;
                                } else {
                                    AdState.configLoaded = false;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        AdState.configLoaded = false;
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (Throwable ignored) {
                            }
                        }
                        if (buffer != null) {
                            try {
                                buffer.close();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            } else {
                // On this branch no request is made, and the loop still waits and then tests
                // AdState.configLoaded as usual.
                new FallbackTask(context, AdState.settings.appKey).run(2, 2, null);
            }
            attempt++;
            // The wait grows with each attempt, 3000, 6000 and then 9000 ms, and it also runs
            // before a successful result is acted on.
            long delay = attempt * 3000;
            try {
                Thread.sleep(delay);
            } catch (Throwable ignored) {
            }
            if (AdState.configLoaded) {
                // intervals are handed on in minutes, at least one
                int max = maxIntervalSeconds;
                if (max > 0) {
                    // Integer division drops leftover seconds: 7200 becomes 120 minutes, while 30
                    // becomes 0 and is raised to 1; a value of 0 or less leaves the Intervals
                    // field unchanged.
                    int minutes = max / 60;
                    Intervals.maxMinutes = minutes <= 0 ? 1 : minutes;
                }
                int mid = midIntervalSeconds;
                if (mid > 0) {
                    int minutes = mid / 60;
                    Intervals.midMinutes = minutes <= 0 ? 1 : minutes;
                }
                int min = minIntervalSeconds;
                if (min > 0) {
                    int minutes = min / 60;
                    Intervals.minMinutes = minutes > 0 ? minutes : 1;
                }
                return;
            }
            retryCount++;
        }
    }
}
