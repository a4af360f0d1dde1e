/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): a config callback the host installs.
 */
package download.sdk.config;

public interface ConfigCallback {
}
