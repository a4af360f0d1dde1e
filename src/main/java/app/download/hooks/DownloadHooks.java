package app.download.hooks;

import download.sdk.config.ConfigCallback;

/**
 * The download config callback installed at the ad SDK's init.
 */
public class DownloadHooks {

    public static ConfigCallback eventCallback;
}
