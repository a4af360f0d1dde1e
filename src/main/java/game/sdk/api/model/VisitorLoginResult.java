package game.sdk.api.model;

import app.login.model.UserInfo;

/**
 * Result of a guest login.
 */
public class VisitorLoginResult extends BaseResult {
    public UserInfo userInfo;
}
