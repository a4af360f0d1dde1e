/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the library's config: the host's settings and its file provider.
 */
package downloader.lib;

import download.sdk.config.SettingsProvider;

public class SdkConfig {
    public SettingsProvider settingsProvider;
    public String fileProviderAuthority;

    public void setSettingsProvider(SettingsProvider provider) {
        settingsProvider = provider;
    }

    public void setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
    }
}
