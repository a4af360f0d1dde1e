/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the status handler screens install.
 */
package download.base;

import downloader.lib.DownloadStatusHandler;

public final class DownloadComponents {
    public static volatile DownloadStatusHandler statusHandler;

    private DownloadComponents() {
    }
}
