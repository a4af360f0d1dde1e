/*
 * Download status handler that initHandlers installs on DownloadDispatcher. It ignores the
 * controller and passes every status call unchanged to DownloadStatusHandler.
 */
package ad.download.impl;

import downloader.core.info.DownloadInfo;
import downloader.core.task.DownloadTask;
import downloader.lib.DownloadStatusHandler;

public class DownloadHandlerAdapter extends DownloadStatusHandler {
    public DownloadHandlerAdapter(AdDownloadController controller) {
    }

    @Override
    public void onDownloadStatus(DownloadTask task, DownloadInfo info, int status) {
        super.onDownloadStatus(task, info, status);
    }
}
