/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): what a screen bound to a download hears.
 */
package sdk.download.api;

import download.sdk.request.DownloadModel;
import downloader.core.info.DownloadInfo;

public interface DownloadStatusListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onDownloadActive(DownloadInfo info, int percent);

    void onDownloadPaused(DownloadInfo info, int percent);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadFinished(DownloadInfo info);

    void onInstalled(DownloadInfo info);
}
