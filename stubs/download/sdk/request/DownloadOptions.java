/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): options of a download action.
 */
package download.sdk.request;

public class DownloadOptions {
}
