/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the state of one download.
 */
package downloader.core.info;

public class DownloadInfo {
    public final String url;
    public String path;
    public long totalBytes, currentBytes;

    public DownloadInfo(String url) {
        this.url = url;
    }
}
