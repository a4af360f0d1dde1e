package game.sdk.api.model;

import app.login.constants.LoginConstants;
import app.login.model.UserInfo;

/**
 * Result of binding the current account to a third-party account of the given type.
 */
public class ThirdPartyLoginResult extends BaseResult {
    public final LoginConstants.LoginType loginType;
    public UserInfo userInfo;

    public ThirdPartyLoginResult(LoginConstants.LoginType loginType) {
        this.loginType = loginType;
    }
}
