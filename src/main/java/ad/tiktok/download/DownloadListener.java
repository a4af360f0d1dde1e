/*
 * Download-progress callbacks in this library's own terms. They mirror the SDK listener method for
 * method, so adapters can forward every event unchanged.
 */
package ad.tiktok.download;

public interface DownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    void onInstalled(String fileName, String appName);
    void onIdle();
}
