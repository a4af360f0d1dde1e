package ads.core;

import org.json.JSONObject;

import app.passport.sdk.internal.core.ApiResponse;

/**
 * The reply to a platform login: on success the user (userInfo, an ApiResult over the reply's data), the raw
 * reply, and a redirect URL when the server sends one; on failure the details the error carries (the conflicting
 * account of 1041, the cancel details of 1075, the profile key and shark ticket).
 */
public class LoginResponse extends ApiResponse {
    public final int type;
    public ApiResult userInfo;
    public JSONObject rawJson;
    public String redirectUrl;
    public AccountInfo accountInfo;
    public long applyTime;
    public String avatarUrl;
    public String nickName;
    public String token;
    public long cancelTime;
    public String profileKey;
    public String sharkTicket;

    public LoginResponse(boolean success, int type) {
        super(success);
        this.type = type;
    }
}
