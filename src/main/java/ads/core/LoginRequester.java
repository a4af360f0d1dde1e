/*
 * Starts passport platform logins: each method builds a LoginRequest from the platform's token or
 * code, executes it at once, and the reply reaches the given listener.
 */
package ads.core;

import android.content.Context;

public final class LoginRequester {
    public Context context;

    public LoginRequester(Context context) {
        this.context = context;
    }

    public void loginWithToken(String appId, String platform, String accessToken, RequestListener<LoginResponse> cb) {
        // This method always sends the expiry as "0"; the other two send expiredTime as a decimal
        // string, so 3600 becomes "3600".
        LoginRequest.createOAuthLogin(context, appId, platform, accessToken, "0", cb).execute();
    }

    public void loginWithCode(String appId, String platform, String code, long expiredTime, RequestListener<LoginResponse> cb) {
        LoginRequest.createLogin(context, appId, platform, code, String.valueOf(expiredTime), cb).execute();
    }

    public void loginWithTokenSecret(String appId, String platform, String accessToken, String tokenSecret, long expiredTime, RequestListener<LoginResponse> cb) {
        LoginRequest.createLoginWithToken(context, appId, platform, accessToken, tokenSecret, String.valueOf(expiredTime), cb).execute();
    }
}
