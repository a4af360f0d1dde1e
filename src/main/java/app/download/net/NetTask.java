package app.download.net;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import app.log.LogUtils;
import app.result.LoginSession;
import game.sdk.api.ApiEndpoints;

/**
 * Asks the SDK server for the app's current init params once the device id is known, and keeps the app id it
 * answers for the next start (AdAppBase reads "appID" before the built-in one).
 */
public class NetTask extends Thread {

    public final String appId;

    public NetTask(String appId) {
        super("NetTask");
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            ArrayList<KeyValuePair> params = new ArrayList<>();
            params.add(new KeyValuePair("appID", appId));
            JSONObject data = new JSONObject(HttpClient.instance.fetch(ApiEndpoints.INIT_PARAM, params))
                    .optJSONObject("data");
            String latest = data == null ? "" : data.optString("appID");
            if (!TextUtils.isEmpty(latest)) {
                LoginSession.getInstance().prefs.edit().putString("appID", latest).apply();
            }
        } catch (Exception e) {
            LogUtils.error("init param request failed: ", e);
        }
    }
}
