/*
 * Stand-in: the share SDK's WeChat service (sign-in with WeChat): it sends the auth request to the WeChat app
 * (localstub/WechatAuth) under the registered app id. A granted request's code goes to the listener's platform
 * login (the "weixin" one) as its token; a refused or cancelled one goes to the listener as a native error with
 * WeChat's error code.
 */
package vendor.platform.share.wx.service.impl;

import android.content.Context;
import android.os.Bundle;

import ads.core.Platform;
import ads.core.Result;
import ads.core.PlatformLogin;
import localstub.WechatAuth;
import vendor.luckycat.sdk.core.init.NetworkService;

public final class WxService implements NetworkService {
    public final Context context;
    public final String appId;

    public WxService(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void authorize(String scope, String state, PlatformLogin listener) {
        WechatAuth.sendAuth(appId, scope, state, (errCode, code) -> {
            if (errCode != 0) {
                listener.onLoginError(new PlatformLogin.PlatformRef(new Result(errCode, "wechat auth failed")));
                return;
            }
            Platform platform = PlatformLogin.platformFactories.get(listener.platform).create(listener);
            Bundle result = new Bundle();
            result.putString("access_token", code);
            platform.onLoginResult(result);
        });
    }
}
