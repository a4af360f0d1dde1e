package game.sdk.api.callback;

import app.login.model.UserInfo;
import game.sdk.api.ApiException;

/**
 * Receives the outcome of an account switch.
 */
public interface PopupListener {
    void onSuccess(UserInfo user);

    void onFailure(ApiException e);
}
