/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): a download: its URL, id and the value its events carry.
 */
package download.sdk.request;

public interface DownloadModel {
    String getDownloadUrl();

    long getId();

    long getExtraValue();
}
