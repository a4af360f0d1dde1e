/*
 * A platform login that passes both outcomes, unchanged, to the WechatLoginCallback it was built
 * with: success hands over the login data, and an error hands over the platform reference that
 * carries the web or native result.
 */
package ads.core;

import android.content.Context;

import app.passport.sdk.internal.core.LoginData;

/**
 * The platform login of MYSDK.luckycatLogin: its outcome goes to the auth callback.
 */
public final class WechatPlatformLogin extends PlatformLogin {
    public final WechatLogin owner;
    public final WechatLoginCallback callback;

    public WechatPlatformLogin(WechatLogin owner, Context context, String appId, String platform, WechatLoginCallback callback) {
        super(context, appId, platform);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginError(PlatformRef platformRef) {
        callback.onError(platformRef);
    }

    @Override
    public void onLoginSuccess(LoginData data) {
        callback.onSuccess(data);
    }
}
