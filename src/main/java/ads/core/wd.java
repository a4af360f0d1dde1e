package ads.core;

import android.content.Context;

import app.passport.sdk.internal.core.LoginData;

/**
 * The platform login of MYSDK.luckycatLogin: its outcome goes to the auth callback.
 */
public final class wd extends ShareManager {
    public final xd owner;
    public final ud callback;

    public wd(xd owner, Context context, String appId, String platform, ud callback) {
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
