/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the library's settings, as the host gives them.
 */
package download.sdk.config;

import org.json.JSONObject;

public interface SettingsProvider {
    JSONObject get();
}
