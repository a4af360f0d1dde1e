package ads.core;

import android.app.Activity;
import android.content.Context;

import vendor.luckycat.sdk.core.init.NetworkService;

/**
 * One WeChat login of MYSDK.luckycatLogin: service is the WeChat service, platformLogin the platform login it
 * reports to, context the context the login runs in.
 */
public final class WechatLogin {
    public NetworkService service;
    public WechatPlatformLogin platformLogin;
    public final Context context;

    public WechatLogin(Activity activity) {
        this.context = activity;
    }
}
