package ads.core;

import android.app.Activity;
import android.content.Context;

import vendor.luckycat.sdk.core.init.NetworkService;

/**
 * One WeChat login of MYSDK.luckycatLogin: a is the WeChat service, b the platform login it reports to, c the
 * context the login runs in.
 */
public final class xd {
    public NetworkService a;
    public wd b;
    public final Context c;

    public xd(Activity activity) {
        this.c = activity;
    }
}
