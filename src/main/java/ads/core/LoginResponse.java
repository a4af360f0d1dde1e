package ads.core;

import org.json.JSONObject;

import app.passport.sdk.internal.core.ApiResponse;

/**
 * The reply to a platform login: on success the user (errorInfo, an ApiResult over the reply's data), the raw
 * reply, and a redirect URL when the server sends one.
 */
public class LoginResponse extends ApiResponse {
    public final int type;
    public ApiResult errorInfo;
    public JSONObject rawJson;
    public String redirectUrl;

    public LoginResponse(boolean success, int type) {
        super(success);
        this.type = type;
    }
}
