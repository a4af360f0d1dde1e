/*
 * Logs a login-click event with the login type, then checks that a fixed external package is
 * installed and enabled before starting the activity's third-party login. If the check fails, it
 * shows a not-installed toast and stops. An error while building the event JSON is only printed
 * and does not block the login.
 */
package ui.login.listener;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;

import app.res.StringRes;
import ads.core.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatLoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public WechatLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("login_type", "wechat");
            EventManager.Holder.INSTANCE.onEvent("luckycat_login_click", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Context applicationContext = activity.getApplicationContext();
        boolean installed = false;
        // A null context leaves installed false, so the toast path is taken.
        if (applicationContext != null) {
            String packageName = "com.tencent.mm";
            PackageInfo packageInfo = null;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    // Any lookup failure, such as the package not being found, leaves packageInfo
                    // null and counts as not installed.
                    packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    // 查询失败视为未安装
                }
            }
            // An app that is present but disabled also counts as not installed.
            if (packageInfo != null && packageInfo.applicationInfo.enabled) {
                installed = true;
            }
        }

        if (!installed) {
            Toast.makeText(activity.getApplicationContext(), StringRes.wechat_not_install, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginActivity.loginWithWechat(activity);
    }
}
