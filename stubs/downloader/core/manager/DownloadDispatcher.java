/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): runs a download: fetches the file into the set-up's folder and reports each status to the bound listener and the installed handlers.
 */
package downloader.core.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import download.base.DownloadComponents;
import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import download.sdk.request.DownloadOptions;
import downloader.core.info.DownloadInfo;
import downloader.core.setup.DownloaderSetup;
import downloader.core.task.DownloadTask;
import downloader.lib.DownloadStatusHandler;
import sdk.download.api.DownloadStatusListener;

public final class DownloadDispatcher {
    private static final DownloadDispatcher instance = new DownloadDispatcher();
    public volatile DownloadStatusHandler handler;
    /** The bound downloads, by URL. */
    public final Map<String, DownloadModel> models = new ConcurrentHashMap<>();
    public final Map<String, DownloadStatusListener> listeners = new ConcurrentHashMap<>();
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
        DownloadStatusListener listener = listeners.get(url);
        DownloadTask task = new DownloadTask(id, model);
        DownloadInfo info = new DownloadInfo(url);
        if (listener != null) {
            listener.onDownloadStart(model, null);
        }
        report(task, info, 1);
        new Thread(() -> {
            try {
                File dir = DownloaderSetup.builder.pathResolver.getDownloadDir(DownloaderSetup.builder.context);
                dir.mkdirs();
                File file = new File(dir, id + ".apk");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                info.totalBytes = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        info.currentBytes += n;
                    }
                }
                info.path = file.getPath();
                finished.put(url, info);
                if (listener != null) {
                    listener.onDownloadFinished(info);
                }
                report(task, info, 3);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onDownloadFailed(info);
                }
                report(task, info, -1);
            }
        }, "download").start();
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
