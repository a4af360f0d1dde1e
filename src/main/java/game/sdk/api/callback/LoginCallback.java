package game.sdk.api.callback;

import app.login.model.UserInfo;
import game.sdk.api.ApiException;

/**
 * Receives the outcome of a login.
 */
public interface LoginCallback {
    void onSuccess(UserInfo user);

    void onFailure(ApiException e);
}
