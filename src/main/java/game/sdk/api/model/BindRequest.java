package game.sdk.api.model;

import app.login.constants.LoginConstants;

/**
 * A verified phone code to log in with, or to bind when the screen binds.
 */
public class BindRequest {
    public LoginConstants.LoginType loginType;
    public String phone;
}
