package game.sdk.api.model;

import app.login.constants.LoginConstants;
import app.login.model.UserInfo;

/**
 * Result of a login with an authorization code of the given type.
 */
public class CodeLoginResult extends BaseResult {
    public final LoginConstants.LoginType loginType;
    public UserInfo userInfo;

    public CodeLoginResult(LoginConstants.LoginType loginType) {
        this.loginType = loginType;
    }
}
