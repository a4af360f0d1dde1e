/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): hears each status change of a download (1 started, 3 finished, -1 failed).
 */
package downloader.lib;

import downloader.core.info.DownloadInfo;
import downloader.core.task.DownloadTask;

public class DownloadStatusHandler {
    public void onDownloadStatus(DownloadTask task, DownloadInfo info, int status) {
    }
}
