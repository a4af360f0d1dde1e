package ads.core;

import android.os.Bundle;

/**
 * Token 登录状态管理
 */
public final class TokenLoginState extends Platform {
    public ShareManager.LoginCallback callback;
    public long expiresIn;
    public String accessToken;

    public TokenLoginState(ShareManager loginActivity) {
        super(loginActivity);
    }

    public static final class TokenLoginStateFactory implements Factory {
        @Override
        public final TokenLoginState create(ShareManager loginActivity) {
            return new TokenLoginState(loginActivity);
        }
    }

    @Override
    public final void release() {
        // Cancels any pending login callback and drops the activity, so a later result is ignored.
        ShareManager.LoginCallback cb = this.callback;
        if (cb != null) {
            cb.cancel();
            this.callback = null;
        }
        this.activity = null;
    }

    @Override
    public void onLoginResult(Bundle bundle) {
        String userId;
        // Results arriving after release are ignored.
        if (this.activity == null) {
            return;
        }
        // Missing keys give a null token or user id and an expiry of 0.
        this.accessToken = bundle.getString("access_token");
        userId = bundle.getString("user_id");
        this.expiresIn = bundle.getLong("expires_in");
        ShareManager loginActivity = this.activity;
        // A new callback is created for each result and kept so release can cancel it.
        loginActivity.contextHelper.requestAdWithTimeout(this.activity.appId, this.activity.appKey, this.accessToken,
                this.expiresIn, this.callback = loginActivity.new LoginCallback());
    }
}
