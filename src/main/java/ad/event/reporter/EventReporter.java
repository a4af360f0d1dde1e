/*
 * Singleton analytics reporter built on AppLogManager. It supplies the common header fields and
 * the header key list, points the manager at the EventReporterHolder store, and queues events for
 * the manager's handler. getInstance creates the instance and, while it is not enabled, starts a
 * new ActionReaper thread. reportEvent only reads the existing instance, so events sent before
 * getInstance, or before the manager is initialized, are dropped. reportUmengEvent is the entry
 * point AdDownloadController uses.
 */
package ad.event.reporter;

import android.content.Context;
import android.os.Handler;

import app.download.model.AppLogManager;
import app.download.model.LogEvent;
import app.download.model.GameSdkStore;
import app.log.LogUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.core.AppCallbacks;
import device.network.NetworkUtils;

import common.util.SdkUtils;

import org.json.JSONObject;

public class EventReporter extends AppLogManager {
    public static volatile EventReporter instance;
    /**
     * populateInfo reads these static ids and the channel on every call. Android's org.json
     * removes a key that is put with a null value, so an unset one is left out of the header.
     */
    public static String onlineAppId;
    public static String localAppId;

    public static String channel;
    /**
     * Header keys returned by getExtraKeys. The names populateInfo fills below are among them.
     */
    public static final String[] commonParamKeys =
    { "local_app_id", "udid", "openudid", "sdk_type", "sdk_version",
      "sdk_version_name", "package", "channel", "display_name",
      "app_version", "version_code", "timezone", "access", "os",
      "os_version", "os_api", "device_brand", "device_model",
      "language", "resolution", "display_density", "density_dpi", "mc",
      "carrier", "clientudid", "install_id", "device_id", "sig_hash",
      "aid", "rom", "access_token", "build_serial", "ad_sdk_version",
      "applog_version", "dy_version", "tt_version", "online_appid",
      "open_id", "is_adult", "account_type", "ab_version", "oaid" };
    
    public static String getDeviceInfo() {
        return AppCallbacks.getDeviceInfo();
    }
    
    @Override
    public boolean populateInfo(JSONObject object, Context context) {
        try {
            object.put("local_app_id", localAppId);
            object.put("sdk_type", "lg_sdk");
            object.put("sdk_version", 149);
            object.put("sdk_version_name", "1.4.9");
            object.put("channel", channel);
            object.put("ad_sdk_version", TTAdSdk.getAdManager().getSDKVersion());
            object.put("tt_version", "0.0.1.2");
            object.put("applog_version", "3.3.16");
            object.put("dy_version", "0.0.1.3");
            object.put("online_appid", onlineAppId);
            object.toString();
        }
        catch (Exception e) {
            LogUtils.log("init exception: ", e);
            return false;
        }
        return super.populateInfo(object, context);
    }
    public static final Object instanceLock = new Object();

    
    public EventReporter(Context context) {
        super(context);
    }

    public static EventReporter getInstance(Context context) {
        synchronized (instanceLock) {
            // Once AppLogManager.stopped is set, every call returns null, so callers must handle a
            // null reporter.
            if (AppLogManager.stopped) {
                return null;
            }
            if (instance == null) {
                instance = new EventReporter(context.getApplicationContext());
            }
            // The enable step below runs under instanceLock too, so one caller starts the reaper.
            AppLogManager appLog = instance;
            if (!appLog.enabled) {
                // A reaper left from earlier is flagged to exit and interrupted before the new one
                // starts.
                AppLogManager.ActionReaper reaper = appLog.reaper;
                if (reaper != null) {
                    reaper.exitRequested = true;
                    reaper.interrupt();
                }
                appLog.reaper = appLog.new ActionReaper();
                appLog.reaper.start();
                // enabled is set after the thread starts. While it stays true, later calls skip
                // this block.
                appLog.enabled = true;
            }
        }
        if (SdkUtils.isDebug()) {
            instance.toString();
            android.os.Process.myPid();
        }
        return instance;
    }

    @Override
    public String[] getExtraKeys() {
        return commonParamKeys;
    }
    
    @Override
    public GameSdkStore getStatsConfig(Context context) {
        return EventReporterHolder.getInstance(context);
    }
    
    /**
     * Drops the event with no error when no instance exists, when category or action is empty, or
     * when the manager is not yet initialized.
     */
    public static void reportEvent(String category, String action, String label, long value, JSONObject extraJson) {
        AppLogManager appLog = instance;
        if (appLog == null) {
            return;
        }
        if (!SdkUtils.isEmpty(category)
                    && !SdkUtils.isEmpty(action)) {
            if (!appLog.initialized) {
                return;
            }
            LogEvent entry = new LogEvent();
            entry.category = category;
            entry.tag = action;
            entry.label = label;
            entry.value = value;
            entry.createdTime = 0L;
            long currentTime = System.currentTimeMillis();
            if (appLog.networkType == null
                || currentTime - -1L > 3000L) {
                // The network type is refreshed here and kept on the manager for later events.
                appLog.networkType = NetworkUtils.getNetworkType(appLog.context);
            }
            NetworkUtils.NetworkType networkType = appLog.networkType;
            if (networkType != null) {
                // When a network type is known, its code is added as nt, and extraJson is created
                // if the caller passed null. A caller's own object is changed in place.
                if (extraJson == null) {
                    extraJson = new JSONObject();
                }
                try {
                    extraJson.put("nt", networkType.code);
                }
                catch (Exception e) {
                }
            }
            if (extraJson != null) {
                // Extra data travels inside the LogEvent as a JSON string.
                entry.extJson = extraJson.toString();
            }
            entry.localTimeMs = System.currentTimeMillis();
            entry.complete = false;
            AppLogManager.ActionEvent event = new AppLogManager.ActionEvent(AppLogManager.ActionType.EVENT);
            event.data = entry;
            Handler handler = appLog.handler;
            // Message what 1 carries the wrapped EVENT. sendMessage only queues it, so this method
            // returns without waiting for the manager's handler.
            handler.sendMessage(handler.obtainMessage(1, event));
            if (SdkUtils.isDebug()) {
                Thread.currentThread().getName();
            }
        }
    }

    /**
     * Sets the category to umeng; AdDownloadController calls this with Light_GAME as the action.
     */
    public static void reportUmengEvent(String action, String label, long value, JSONObject extraJson) {
        reportEvent("umeng", action, label, value, extraJson);
    }
}
