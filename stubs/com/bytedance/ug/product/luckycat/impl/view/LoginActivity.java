/*
 * Stand-in: the LuckyCat SDK's WeChat login screen, which the SDK's own package holds and the tree lacks: the
 * WeChat login button and the back button, wired to their listeners (ui.login.listener), and the WeChat login
 * itself.
 */
package com.bytedance.ug.product.luckycat.impl.view;

import android.app.Activity;
import android.os.Bundle;

import app.res.LayoutRes;
import app.res.ResourceIds;
import ui.login.listener.BackClickListener;
import ui.login.listener.LoginResultCallback;
import ui.login.listener.WechatLoginClickListener;
import vendor.luckycat.sdk.core.init.NetworkService;
import vendor.luckycat.sdk.core.init.ServiceRegistry;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_login);
        findViewById(ResourceIds.login_weixin).setOnClickListener(new WechatLoginClickListener(this));
        findViewById(ResourceIds.redpacket_login_back_icon).setOnClickListener(new BackClickListener(this));
    }

    /**
     * The WeChat login: the registered WeChat service authorizes, and the passport login's outcome goes to
     * LoginResultCallback.
     */
    public static void loginWithWechat(LoginActivity activity) {
        NetworkService service = ServiceRegistry.get(NetworkService.class);
        if (service != null) {
            service.authorize("snsapi_userinfo", "",
                    new LoginResultCallback(activity, activity, "YOUR_APP_ID", "weixin"));
        }
    }
}
