/*
 * Holds the token from a platform login and forwards it to the login's requester. onLoginResult
 * reads access_token, user_id and expires_in from the result bundle, then starts loginWithCode
 * with a new LoginCallback that it keeps. release cancels that callback and clears the login, so
 * any later result is ignored.
 */
package ads.core;

import android.os.Bundle;

/**
 * Token 登录状态管理
 */
public final class TokenLoginState extends Platform {
    public PlatformLogin.LoginCallback callback;
    public long expiresIn;
    public String accessToken;

    public TokenLoginState(PlatformLogin login) {
        super(login);
    }

    public static final class TokenLoginStateFactory implements Factory {
        @Override
        public final TokenLoginState create(PlatformLogin login) {
            return new TokenLoginState(login);
        }
    }

    @Override
    public final void release() {
        // Cancels any pending login callback and drops the login, so a later result is ignored.
        PlatformLogin.LoginCallback cb = this.callback;
        if (cb != null) {
            cb.cancel();
            this.callback = null;
        }
        this.login = null;
    }

    @Override
    public void onLoginResult(Bundle bundle) {
        String userId;
        // After release() the login is null, so a late result does nothing.
        if (this.login == null) {
            return;
        }
        this.accessToken = bundle.getString("access_token");
        userId = bundle.getString("user_id");
        // getLong returns 0 when expires_in is absent.
        this.expiresIn = bundle.getLong("expires_in");
        PlatformLogin login = this.login;
        // The new callback is stored while the arguments are evaluated, before loginWithCode runs,
        // so release() can cancel it even while the request is in flight.
        login.requester.loginWithCode(this.login.appId, this.login.platform, this.accessToken,
                this.expiresIn, this.callback = login.new LoginCallback());
    }
}
