/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): controls a started download.
 */
package sdk.download.api;

public interface DownloadController {
}
