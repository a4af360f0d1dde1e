/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): a download: its URL.
 */
package download.sdk.request;

public interface DownloadModel {
    String getDownloadUrl();
}
