/*
 * Stand-in: the AppLog SDK's network preparation (renamed app.AppLogNetwork): the log hosts follow the one server
 * setting as it is now.
 */
package app;

import app.net.Net;
import app.settings.ServerSetting;

public final class AppLogNetwork {

    private AppLogNetwork() {
    }

    public static void prepare() {
        Net.config.hosts[0] = ServerSetting.url(Net.HOST);
    }
}
