/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): whether the host app is in the background.
 */
package download.sdk.config;

public interface AppStatusChecker {
    boolean isAppInBackground();
}
