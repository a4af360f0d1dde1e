/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the downloader a screen binds its download to.
 */
package download.core;

import android.content.Context;

import download.sdk.request.DownloadModel;
import downloader.core.manager.DownloadDispatcher;
import sdk.download.api.DownloadStatusListener;

public final class Downloader {
    private static final Downloader instance = new Downloader();
    public final DownloadDispatcher dispatcher = DownloadDispatcher.getInstance();

    private Downloader() {
    }

    public static Downloader with(Context context) {
        return instance;
    }

    public void bind(Context context, int id, DownloadStatusListener listener, DownloadModel model) {
        dispatcher.models.put(model.getDownloadUrl(), model);
        dispatcher.listeners.put(model.getDownloadUrl(), listener);
        dispatcher.contexts.put(model.getDownloadUrl(), context);
        listener.onIdle();
    }

    public void unbind(String url, int id) {
        dispatcher.listeners.remove(url);
        dispatcher.contexts.remove(url);
    }
}
