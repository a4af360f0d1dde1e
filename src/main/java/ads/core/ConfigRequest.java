package ads.core;

import android.content.Context;
import android.net.Uri;

import app.network.session.SessionStore;
import app.settings.ServerSetting;

/**
 * The remote timing config request of an app key: the URL, the session it is sent with, and the key its answer is
 * decoded with.
 */
public final class ConfigRequest {
    public final String url;
    public final String sessionId;
    public final String key;

    public ConfigRequest(Context context, String appKey) {
        key = appKey;
        url = ServerSetting.url("https://ad-config.example/timing/config?app_key=" + Uri.encode(appKey));
        SessionStore.SessionToken token = SessionStore.getInstance().getToken();
        sessionId = token == null ? "" : token.sessionId;
    }
}
