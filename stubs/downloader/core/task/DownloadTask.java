/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): one download being run.
 */
package downloader.core.task;

import download.sdk.request.DownloadModel;

public class DownloadTask {
    public final long id;
    public final DownloadModel model;

    public DownloadTask(long id, DownloadModel model) {
        this.id = id;
        this.model = model;
    }
}
