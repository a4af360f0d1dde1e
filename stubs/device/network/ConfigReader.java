/*
 * Stand-in: the SDK's config decoder, which turns the app id the app is built with into its config (the appID and
 * the ids of the ad, AppLog, Douyin and Toutiao SDKs). It decodes nothing: each id of the config is the given app
 * id, unchanged, so every value derived from it stays as opaque as the app's own literal.
 */
package device.network;

import org.json.JSONObject;

public final class ConfigReader {

    private ConfigReader() {
    }

    public static String read(String appId) throws Exception {
        JSONObject config = new JSONObject();
        for (String key : new String[]{"appID", "ad_appID", "ap_appID", "dy_appID", "tt_appID"}) {
            config.put(key, appId);
        }
        return config.toString();
    }
}
