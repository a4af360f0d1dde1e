package ads.core;

import app.settings.ServerSetting;

/**
 * The LuckyCat SDK's GET settings: the URL with its common parameters, the timeouts and the user agent.
 */
public final class NetConfig {
    public static String userAgent = "LuckyCatSDK";

    private NetConfig() {
    }

    public static String buildUrl(String url, boolean withCommonParams) {
        return ServerSetting.url(Settings.InstanceHolder.instance.readAll(url, withCommonParams));
    }

    public static int getConnectTimeout() {
        return 15000;
    }

    public static int getReadTimeout() {
        return 15000;
    }
}
