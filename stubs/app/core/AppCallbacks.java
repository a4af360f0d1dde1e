/*
 * Stand-in: the AppLog SDK's entry point (device registration and the ids it hands out). register() gives this
 * install a device id and an install id, kept in the app's preferences so that they stay the same from one start
 * to the next, starts the SDK's upload engine (app.upload.Engine) and tells the observers on a worker thread, as
 * the SDK does once its registration answers. The header fields, udids and events are the project's own work
 * (app.download.model.AppLogManager).
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.applog.observer.AppEventListener;
import app.applog.observer.AppStateListener;
import app.upload.Engine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AppCallbacks {

    /** The observers of the device ids. */
    public static final Dispatcher dispatcher = new Dispatcher();

    private static final List<AppEventListener> eventListeners = new ArrayList<>();
    private static volatile String deviceId = "";
    private static volatile String installId = "";
    private static volatile String appId = "";
    private static volatile Map<String, Object> headers;

    private AppCallbacks() {
    }

    public static void register(Context context, CallbackConfig config) {
        appId = config.id;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("applog_ids", Context.MODE_PRIVATE);
        new Thread("applog_register") {
            @Override
            public void run() {
                String did = prefs.getString("device_id", "");
                String iid = prefs.getString("install_id", "");
                boolean fresh = did.isEmpty() || iid.isEmpty();
                if (fresh) {
                    SecureRandom random = new SecureRandom();
                    did = String.valueOf(1_000_000_000_000L + Math.floorMod(random.nextLong(), 9_000_000_000_000L));
                    iid = String.valueOf(1_000_000_000_000L + Math.floorMod(random.nextLong(), 9_000_000_000_000L));
                    prefs.edit().putString("device_id", did).putString("install_id", iid).apply();
                }
                deviceId = did;
                installId = iid;
                new Engine(context.getApplicationContext());
                for (AppStateListener observer : dispatcher.snapshot()) {
                    if (fresh) {
                        observer.onIdsChanged(true, "", did, "", iid, "", "");
                    } else {
                        observer.onIdsLoaded(did, iid, "");
                    }
                }
            }
        }.start();
    }

    /** The device id; "" until registration has answered. */
    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceInfo() {
        return deviceId;
    }

    public static String getIid() {
        return installId;
    }

    /** The AppLog app id registered with. */
    public static String getAid() {
        return appId;
    }

    /** Custom header fields sent with every event. */
    public static void sendHeaders(Map<String, Object> custom) {
        headers = custom;
    }

    public static void addEventListener(AppEventListener listener) {
        synchronized (eventListeners) {
            eventListeners.add(listener);
        }
    }

    public static final class Dispatcher {
        private final List<AppStateListener> observers = new ArrayList<>();

        /** Adds an observer of the ids that registration hands out. */
        public void addObserver(AppStateListener observer) {
            synchronized (observers) {
                observers.add(observer);
            }
        }

        List<AppStateListener> snapshot() {
            synchronized (observers) {
                return new ArrayList<>(observers);
            }
        }
    }
}
