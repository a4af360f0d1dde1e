/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): sets the downloader up; keeps the set-up for every download.
 */
package downloader.core.setup;

public final class DownloaderSetup {
    public static volatile DownloaderBuilder builder;

    private DownloaderSetup() {
    }

    public static void init(DownloaderBuilder setup) {
        builder = setup;
    }
}
