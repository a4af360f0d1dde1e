package app.passport.sdk.internal.core;

import org.json.JSONObject;

/**
 * The user a passport login signed in, read from the reply's data.
 */
public class LoginData {
    public long userId;
    public String userName;
    public String avatarUrl;

    public LoginData(JSONObject data) {
        if (data != null) {
            userId = data.optLong("user_id");
            userName = data.optString("screen_name");
            avatarUrl = data.optString("avatar_url");
        }
    }
}
