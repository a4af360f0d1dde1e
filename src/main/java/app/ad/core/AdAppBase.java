/*
 * Base for the app object that turns SDK options into shared state. The constructor copies the
 * options and takes the app ID stored in preferences, or the options value when that is empty. It
 * reads a JSON config for that ID to fill the per-service IDs, then loads resource IDs and build
 * values. initTTSdk depends on that earlier read, since it passes adAppId into TTAdConfig and
 * attaches a download event logger and callback before TTAdSdk.init. As a LoginAppData listener,
 * onOpenIdChanged reports headers, sends debug init events in debug mode and starts a NetTask for
 * the resolved app ID.
 */
package app.ad.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ad.base.AppBase;
import common.util.SdkUtils;
import app.download.hooks.DownloadHooks;
import app.download.net.NetTask;
import app.login.share.EventLogger;
import app.log.LogUtils;
import app.task.CallbackMarker;
import app.task.SdkOptions;

import ad.download.impl.AdDownloadController;
import ad.download.impl.DownloadEventLogger;
import ad.download.impl.EmptyCallback;
import ad.event.reporter.EventReporter;

import zenvario.timer.ZenvaRioManager;

import device.network.BuildConfigValue;
import device.network.ConfigReader;
import device.network.ResourceIds;
import downloader.lib.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdAppBase implements AppBase, CallbackMarker, LoginAppData.LoginListener {

    public boolean showErrorToast;

    public final Context appContext;

    public SdkOptions config;

    public int loginMode;

    public boolean debugMode;

    public String channel;

    public final SharedPreferences prefs;

    public String localAppId;

    public String dyAppId, adAppId, apAppId, ttAppId;

    public String versionName, uuid;

    public String appIdValue;

    public int versionCode = -1;

    public AdAppBase(Context context, SdkOptions opts) {

        // Keeps the application context rather than the passed one, so this long-lived object does
        // not hold an Activity.
        this.appContext = context.getApplicationContext();

        // Private preferences file that holds the persisted appID and the local_appID copy written
        // below.
        prefs = appContext.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);

        // Any exception here, such as null opts or a config that does not parse as JSON, is
        // printed and skipped. Fields set before the failure keep their values and later ones stay
        // null.
        try {

            loginMode = opts.loginMode;
            this.config = opts;
            showErrorToast = opts.showErrorToast;
            channel = opts.channel;
            debugMode = opts.debug;

            // Debug mode raises the shared log level to VERBOSE; otherwise the level is left
            // unchanged.
            if (debugMode) {
                SdkUtils.logLevel = Log.VERBOSE;
            }

            // A stored app ID takes precedence; the options value is used only when
            // SdkUtils.isEmpty reports the stored one empty.
            appIdValue = prefs.getString("appID", "");

            if (SdkUtils.isEmpty(appIdValue)) {

                appIdValue = opts.appId;
            }

            // optString returns an empty string for a missing key, so absent IDs end up empty
            // rather than null.
            String json = ConfigReader.read(appIdValue);
            JSONObject jsonObj = new JSONObject(json);
            dyAppId = jsonObj.optString("dy_appID");
            adAppId = jsonObj.optString("ad_appID");// used for tt
            apAppId = jsonObj.optString("ap_appID");
            ttAppId = jsonObj.optString("tt_appID");

            // The config's appID is copied to local_appID only when non-empty, so an empty value
            // never overwrites a stored one.
            localAppId = jsonObj.optString("appID");
            if( !TextUtils.isEmpty(localAppId) )
                prefs.edit().putString("local_appID", localAppId).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These run outside the try block, so they still execute when option or config parsing
        // failed.
        ResourceIds.init(context);

        BuildConfigValue.load(context);
    }

    /**
     * adAppId comes from the constructor's config read, so it is null if that read threw before
     * reaching it. Call this only after construction.
     */
    public final void initTTSdk(SdkOptions opts) {

        try {
            final TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(this.adAppId)
                    .appName(opts.appName)
                    .paid(opts.paid)
                    .supportMultiProcess(opts.supportMultiProcess)
                    .useTextureView(opts.useTextureView)
                    .debug(opts.debug)
                    .allowShowPageWhenScreenLock(opts.allowShowPageWhenScreenLock)
                    .allowShowNotify(opts.allowShowNotify)
                    .asyncInit(opts.asyncInit)
                    .titleBarTheme(opts.titleBarTheme);

            // Optional values are set only when present; empty data or keywords and a null or
            // empty network-type array leave the builder defaults.
            if( !SdkUtils.isEmpty(opts.data) )
                builder.data(opts.data);

            if( !SdkUtils.isEmpty(opts.keywords) )
                builder.keywords(opts.keywords);

            if (opts.directDownloadNetworkType != null && opts.directDownloadNetworkType.length > 0)
                builder.directDownloadNetworkType(opts.directDownloadNetworkType);

            // The download controller is fetched for the app context; its event logger goes onto
            // the config and an EmptyCallback is published through DownloadHooks.eventCallback
            // before the SDK starts.
            TTAdConfig adCfg = builder.build();
            AdDownloadController controller = AdDownloadController.getInstance(appContext);
            if (adCfg != null) {
                adCfg.setTTDownloadEventLogger(new DownloadEventLogger(controller));
                SdkConfig settings = controller.getDownloadManager().config;
                EmptyCallback callback = new EmptyCallback(controller);
                DownloadHooks.eventCallback = callback;
            }
            // Exceptions from building or init are logged, not rethrown, so callers cannot tell
            // whether the SDK started.
            TTAdSdk.init(appContext, adCfg);

        } catch (Exception ex) {
            LogUtils.error("initTTSdk exception: ", ex);
        }
    }




    /**
     * Called from LoginAppData.onUdidReady for each registered listener. The header report and
     * NetTask run on every call; the debug batch runs only in debug mode.
     */
    @Override
    public void onOpenIdChanged(String udid) {


        ZenvaRioManager.getInstance().reportHeader();

        if (this.debugMode) {
            try {

                // Capacity 2 matches the two entries put below.
                Map<String, Object> parameters = new HashMap<>(2);
                parameters.put("app_name", this.config.appName);
                parameters.put("channel", this.config.channel);

                JSONObject params = EventLogger.buildDebugEvent("init", "parameter", parameters);
                JSONObject aweme = EventLogger.buildDebugEvent("init", "aweme_sdk", null);
                JSONObject pangolin = EventLogger.buildDebugEvent("init", "pangolin_sdk", null);
                JSONObject deepConversion = EventLogger.buildDebugEvent("init", "deep_conversion_sdk", null);
                JSONObject permission = EventLogger.buildDebugEvent("init", "permission", null);
                // Batch order is aweme, pangolin, deep conversion, parameters, permission. A
                // failure while building or sending is printed and does not stop the NetTask
                // below.
                JSONArray list = new JSONArray();
                list.put(aweme);
                list.put(pangolin);
                list.put(deepConversion);
                list.put(params);
                list.put(permission);
                EventLogger.sendDebugEvents(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs with the resolved app ID, which is either the stored value or the options value.
        new NetTask(appIdValue).start();
    }

    /**
     * LoginAppData.getInstance throws IllegalStateException until sInstance is set. The flag is
     * set before EventReporter.getInstance, so later calls skip it even if that call throws.
     */
    public void tryInit(Context ctx) {

        LoginAppData appData = LoginAppData.getInstance();

        if (!appData.initialized) {
            appData.initialized = true;
            EventReporter.getInstance(ctx);
        }
    }

}
