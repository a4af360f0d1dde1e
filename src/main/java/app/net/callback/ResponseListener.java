/*
 * Two-method callback: onError takes an ErrorInfo, onSuccess takes a LoginUser.
 */
package app.net.callback;

import app.net.model.ErrorInfo;
import app.net.model.LoginUser;

public interface ResponseListener {

    void onError(ErrorInfo info);

    void onSuccess(LoginUser user);
}
