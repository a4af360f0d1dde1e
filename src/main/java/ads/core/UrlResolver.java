package ads.core;

import app.settings.ServerSetting;

/**
 * Makes the URL a LuckyCat request is sent to: the common parameters added, the host from the server setting.
 */
public final class UrlResolver {

    private UrlResolver() {
    }

    public static String resolve(String url) {
        return ServerSetting.url(Settings.InstanceHolder.instance.readAll(url, true));
    }
}
