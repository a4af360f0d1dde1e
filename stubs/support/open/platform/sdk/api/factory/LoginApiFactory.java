/*
 * Stand-in: the Toutiao open-platform SDK's factory (renamed package): the login API an activity uses.
 */
package support.open.platform.sdk.api.factory;

import android.app.Activity;

import support.entry.open.platform.sdk.api.login.LoginApi;

public class LoginApiFactory {

    public static LoginApi create(Activity activity) {
        return new LoginApi(activity);
    }
}
