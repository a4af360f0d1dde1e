/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the host's handling of a download action.
 */
package download.sdk.config;

import android.content.Context;

import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import download.sdk.request.DownloadOptions;

public interface ActionHandler {
    void handle(Context context, DownloadModel model, DownloadEventConfig config, DownloadOptions options);

    void handle(Context context, DownloadModel model, DownloadEventConfig config, DownloadOptions options, String extra);
}
