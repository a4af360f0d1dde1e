package game.sdk.api.model;

import app.login.model.UserInfo;

/**
 * Result of a login with the stored token; loginType is the type of the stored login.
 */
public class AutoLoginResult extends BaseResult {
    public final String loginToken;
    public final String deviceId;
    public final String loginType;
    public UserInfo userInfo;

    public AutoLoginResult(String loginToken, String deviceId, String loginType) {
        this.loginToken = loginToken;
        this.deviceId = deviceId;
        this.loginType = loginType;
    }
}
