/*
 * Keeps one process-wide controller that connects the download SDK's global hooks to local
 * implementations and turns SDK download events into analytics reports. getInstance creates the
 * singleton from the application context. initHandlers reads that static instance directly, so
 * getInstance must run first; it then installs the permission, dialog, network, install, status
 * and settings handlers into GlobalHandlers, DownloadDispatcher and SdkConfig. After that,
 * EventListener calls handleEvent for SDK events. handleEvent looks up stored EventInfo by event
 * id, picks a report name and forwards it through EventReporter.
 */
package ad.download.impl;

import android.content.Context;
import android.text.TextUtils;

import ad.event.reporter.EventReporter;
import ad.event.reporter.EventReporterHolder;

import app.login.share.EventLogger;
import app.result.LoginSession;
import download.core.Downloader;

import download.sdk.model.DownloadEvent;
import download.sdk.request.DownloadModel;

import downloader.config.GlobalHandlers;
import downloader.core.manager.DownloadDispatcher;
import downloader.core.setup.DownloaderBuilder;
import downloader.core.setup.DownloaderSetup;
import downloader.lib.DownloadSdk;
import downloader.lib.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadController {
    /**
     * Only getInstance assigns this; initHandlers reads it as is and never creates it.
     */
    public static AdDownloadController instance;
    public Context context;
    public Map<Long, DownloadModel> downloadModels;

    public AdDownloadController(Context context) {
        this.downloadModels = new HashMap<Long, DownloadModel>();
        this.context = context;
    }

    /**
     * An event is reported only when three things hold: its label is in EventLogger.clickEvents,
     * its extValue equals 100001, and the holder returns EventInfo for event.id. Any other event
     * is dropped with no output. A null controller raises NullPointerException, even though the
     * controller is not otherwise used.
     */
    public static void handleEvent(AdDownloadController controller, DownloadEvent event) {
        if (controller == null) {
            throw null;
        } else {
            try {
                String eventName = event.label;
                if (EventLogger.clickEvents.contains(eventName) && event.extValue == 100001L) {
                    final JSONObject extra = new JSONObject();
                    // This is the default position. A non-empty eventInfo.position overwrites it,
                    // and a download_notification tag overwrites that, so the last matching put
                    // wins.
                    extra.put("position", "video_window");
                    EventInfo eventInfo = EventReporterHolder.getInstance(LoginSession.getInstance().appContext).getEventInfo(event.id);
                    if (eventInfo != null) {
                        String name;
                        // The first four listed labels keep their own name. Labels not listed fall
                        // to default and are reported unchanged.
                        switch (eventName) {
                            case "click_item":
                                name = "click_item";
                                break;
                            case "download_finish":
                                name = "download_finish";
                                break;
                            case "install_finish":
                                name = "install_finish";
                                break;
                            case "install_window_show":
                                name = "install_window_show";
                                break;
                            case "download_failed":
                                JSONObject data = event.extJson;
                                // Integer.MAX_VALUE stays when extJson is null or has no extra
                                // object. An extra without fail_status gives 0 from optInt. Only
                                // -4 becomes click_delete. For example,
                                // {"extra":{"fail_status":-4}} reports click_delete at
                                // download_notification, while fail_status 0 reports
                                // download_failed.
                                int value = Integer.MAX_VALUE;
                                if (data != null) {
                                    JSONObject obj = data.optJSONObject("extra");
                                    if (obj != null) {
                                        value = obj.optInt("fail_status");
                                    }
                                }
                                if (value != -4) {
                                    name = "download_failed";
                                    break;
                                }
                                // This is set on eventInfo so that the position check below copies
                                // it into extra.
                                eventInfo.position = "download_notification";
                                name = "click_delete";
                                break;
                            default:
                                name = eventName;
                                break;
                        }
                        // A value of -1 in recId or noticeId leaves that key out of extra.
                        if (eventInfo.recId != -1L) {
                            extra.put("rec_id", eventInfo.recId);
                        }
                        if (eventInfo.noticeId != -1L) {
                            extra.put("notice_id", eventInfo.noticeId);
                        }
                        if (!TextUtils.isEmpty(eventInfo.position)) {
                            extra.put("position", eventInfo.position);
                        }
                        if (!TextUtils.isEmpty(eventInfo.packageName)) {
                            extra.put("rec_package_name", eventInfo.packageName);
                        }
                        if (event.tag.equals("download_notification")) {
                            extra.put("position", "download_notification");
                        }
                        // Sent with action Light_GAME, the chosen name as label and the ad id as
                        // value. reportEvent then adds the network type, or drops the report if no
                        // reporter instance exists yet.
                        EventReporter.reportUmengEvent("Light_GAME", name, eventInfo.adId, extra);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends handling, so nothing is reported for that event.
                e.getMessage();
            }
        }
    }

    // Registers the download SDK callbacks once.
    public static AdDownloadController initHandlers() {
        // eventLogCallback acts as the guard. It is assigned inside this block, so later calls
        // skip everything and just return the instance.
        if (GlobalHandlers.eventLogCallback == null) {
            AdDownloadController controller = instance;
            SdkConfig sdkConfig = DownloadSdk.getInstance(controller.context).config;
            PermissionRequester permissionRequester = new PermissionRequester(controller);
            // A null SdkConfig throws before any handler is assigned. The guard stays null, so a
            // later call tries again.
            if (sdkConfig == null) {
                throw null;
            } else {
                GlobalHandlers.permissionChecker = permissionRequester;
                GlobalHandlers.eventLogCallback = new EventListener(controller);
                GlobalHandlers.uiFactory = new DialogFactory(controller);
                GlobalHandlers.networkExecutor = new RequestExecutor(controller);
                GlobalHandlers.actionHandler = new NoOpInstallHandler(controller);
                DownloadHandlerAdapter downloadHandlerAdapter = new DownloadHandlerAdapter(controller);
                DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();
                // The dispatcher's download status callbacks go to DownloadHandlerAdapter, which
                // passes them on to its base handler.
                dispatcher.handler = downloadHandlerAdapter;
                // The provider builds a new JSON config on every get call.
                sdkConfig.setSettingsProvider(new DownloadConfigProvider(controller));
                GlobalHandlers.appStatusChecker = new NotInBackgroundChecker(controller);
                GlobalHandlers.booleanChecker = new FalseBooleanChecker(controller);
                // The authority comes from the package name. For example, package com.example.app
                // gives com.example.app.TTSSFileProvider.
                sdkConfig.setFileProviderAuthority(controller.context.getPackageName() + ".TTSSFileProvider");
                DownloaderBuilder builder = new DownloaderBuilder(controller.context);
                builder.pathResolver = new DownloadPathResolver();
                // Downloader setup runs last, after all the global hooks above are in place.
                DownloaderSetup.init(builder);
            }
        }
        return instance;
    }

    public final Downloader getDownloader() {
        return Downloader.with(context);
    }

    /** The download library, with the handlers registered once. */
    public final DownloadSdk getDownloadManager() {
        initHandlers();
        return getDownloadSdk();
    }

    /**
     * Looks the SDK up by the application context. Unlike getDownloadManager, it does not install
     * the handlers.
     */
    public final DownloadSdk getDownloadSdk() {
        return DownloadSdk.getInstance(this.context.getApplicationContext());
    }

    /**
     * The synchronized method and the inner block both lock AdDownloadController.class, so the
     * instance is created once. Later calls ignore their context argument.
     */
    public static synchronized AdDownloadController getInstance(Context context) {
        AdDownloadController controller;
        synchronized (AdDownloadController.class) {
            if (instance == null) {
                // Only the application context is kept, never the caller's context.
                instance = new AdDownloadController(context.getApplicationContext());
            }
            controller = instance;
        }
        return controller;
    }

    /**
     * Per-event values fetched from EventReporterHolder by event id. handleEvent reads them to
     * fill the report's extra JSON and may change position.
     */
    public static class EventInfo {
        public long adId;
        public long downloadId;
        public long noticeId;
        public String packageName;
        public String position;
        public long recId;

        public EventInfo() {}

        /**
         * The arguments come in a different order from the field declarations: downloadId, recId,
         * adId, noticeId, position, packageName.
         */
        public EventInfo(long downloadId, long recId, long adId, long noticeId, String position, String packageName) {
            this.downloadId = downloadId;
            this.recId = recId;
            this.adId = adId;
            this.noticeId = noticeId;
            this.position = position;
            this.packageName = packageName;
        }
    }
}
