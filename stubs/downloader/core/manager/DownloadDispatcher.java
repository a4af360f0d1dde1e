/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): runs a download: asks the host for the storage permission where the system needs it, fetches the file into the set-up's folder and reports its progress and end to the bound listener, its status to the status handlers and its events (start, finish, failure) to the host's event callback.
 */
package downloader.core.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import download.base.DownloadComponents;
import download.sdk.config.PermissionListener;
import download.sdk.model.DownloadEvent;
import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import download.sdk.request.DownloadOptions;
import downloader.config.GlobalHandlers;
import downloader.core.info.DownloadInfo;
import downloader.core.setup.DownloaderSetup;
import downloader.core.task.DownloadTask;
import downloader.lib.DownloadStatusHandler;
import sdk.download.api.DownloadStatusListener;

public final class DownloadDispatcher {
    private static final DownloadDispatcher instance = new DownloadDispatcher();
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public volatile DownloadStatusHandler handler;
    /** The bound downloads, by URL, with the listener and the context (a screen) each was bound from. */
    public final Map<String, DownloadModel> models = new ConcurrentHashMap<>();
    public final Map<String, DownloadStatusListener> listeners = new ConcurrentHashMap<>();
    public final Map<String, Context> contexts = new ConcurrentHashMap<>();
    /** The downloads run, by URL, once finished. */
    public final Map<String, DownloadInfo> finished = new ConcurrentHashMap<>();

    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        return instance;
    }

    /** Type 2 starts the download of a bound URL; other types change nothing here. */
    public void action(String url, long id, int type, DownloadEventConfig config, DownloadOptions options) {
        DownloadModel model = models.get(url);
        if (type != 2 || model == null) {
            return;
        }
        Context context = contexts.get(url);
        if (Build.VERSION.SDK_INT < 29 && GlobalHandlers.permissionChecker != null && context instanceof Activity
                && !GlobalHandlers.permissionChecker.hasPermission(context, STORAGE)) {
            GlobalHandlers.permissionChecker.requestPermission((Activity) context, new String[]{STORAGE},
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            start(url, id, model, config);
                        }

                        @Override
                        public void onDenied(String permission) {
                            event(config, config == null ? null : config.builder.failedTag, model);
                        }
                    });
            return;
        }
        start(url, id, model, config);
    }

    private void start(String url, long id, DownloadModel model, DownloadEventConfig config) {
        DownloadStatusListener listener = listeners.get(url);
        DownloadTask task = new DownloadTask(id, model);
        DownloadInfo info = new DownloadInfo(url);
        if (listener != null) {
            listener.onDownloadStart(model, null);
        }
        event(config, config == null ? null : config.builder.startTag, model);
        report(task, info, 1);
        new Thread(() -> {
            try {
                File dir = DownloaderSetup.builder.pathResolver.getDownloadDir(DownloaderSetup.builder.context);
                dir.mkdirs();
                File file = new File(dir, id + ".apk");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                info.totalBytes = connection.getContentLengthLong();
                int percent = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        info.currentBytes += n;
                        int now = info.totalBytes > 0 ? (int) (info.currentBytes * 100 / info.totalBytes) : 0;
                        if (listener != null && now != percent) {
                            listener.onDownloadActive(info, now);
                        }
                        percent = now;
                    }
                }
                info.path = file.getPath();
                finished.put(url, info);
                if (listener != null) {
                    listener.onDownloadFinished(info);
                }
                if (config == null || config.builder.finishEventEnabled) {
                    event(config, "download_finish", model);
                }
                report(task, info, 3);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onDownloadFailed(info);
                }
                event(config, config == null ? null : config.builder.failedTag, model);
                report(task, info, -1);
            }
        }, "download").start();
    }

    /** One event to the host's event callback: the config's tag, the given label, the download's id and value. */
    private static void event(DownloadEventConfig config, String label, DownloadModel model) {
        if (label == null || GlobalHandlers.eventLogCallback == null) {
            return;
        }
        DownloadEvent event = new DownloadEvent();
        event.tag = config == null || config.builder.clickTag == null ? "embeded_ad" : config.builder.clickTag;
        event.label = label;
        event.id = model.getId();
        event.extValue = model.getExtraValue();
        GlobalHandlers.eventLogCallback.onEvent(event);
    }

    private void report(DownloadTask task, DownloadInfo info, int status) {
        if (handler != null) {
            handler.onDownloadStatus(task, info, status);
        }
        if (DownloadComponents.statusHandler != null) {
            DownloadComponents.statusHandler.onDownloadStatus(task, info, status);
        }
    }
}
