/*
 * Handles the outcome of a platform login started from the login activity. On error it clears the
 * logged-in flag and builds a text for the web part and one for the native part of the failure. It
 * reports both texts and shows a failure toast. On success it stores the user data, starts the
 * status monitor with the SDK's user and device ids, sets the flag and closes the activity. The
 * mobile login path sets the same flag in the same way.
 */
package ui.login.listener;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;

import app.passport.sdk.internal.core.AccountManager;
import ads.core.CommonUtils;
import ads.core.PlatformLogin;
import app.passport.sdk.internal.core.LoginData;
import app.passport.sdk.internal.core.LoginStateManager;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;
import vendor.luckycat.sdk.core.init.StatusMonitor;

/**
 * 登录结果回调
 */
public final class LoginResultCallback extends PlatformLogin {

    /**
     * Activity whose context shows the toasts and which is finished on success.
     */
    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity, Context context, String eventType, String srcName) {
        super(context, eventType, srcName);
        this.activity = activity;
    }

    @Override
    public final void onLoginError(PlatformLogin.PlatformRef platformRef) {
        AccountManager accountManager = AccountManager.Holder.INSTANCE;
        LoginStateManager.Holder.INSTANCE.setLoggedIn(false);
        // Each part stays the literal unknow when its handler is null, so the report always gets
        // two strings; a present handler gives code:, errorMsg: and detail: joined in that order.
        String webError = "unknow";
        if (platformRef.webHandler != null) {
            webError = "code:" + platformRef.webHandler.code + " errorMsg:" + platformRef.webHandler.message + " detail:" + platformRef.webHandler.body;
        }
        String nativeError = "unknow";
        if (platformRef.nativeHandler != null) {
            nativeError = "code:" + platformRef.nativeHandler.code + " errorMsg:" + platformRef.nativeHandler.message + " detail:" + platformRef.nativeHandler.body;
        }
        CommonUtils.reportLoginFailure(webError, nativeError);
        Toast.makeText(activity.getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Reports success, keeps the user (who gets the LuckyCat client), sets the logged-in state to true, and only
     * then finishes the activity.
     */
    @Override
    public final void onLoginSuccess(LoginData data) {
        CommonUtils.reportLoginSuccess();
        Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
        AccountManager accountManager = AccountManager.Holder.INSTANCE;
        accountManager.user = data;
        StatusMonitor.Holder.INSTANCE.start(LuckyCatSdk.Holder.INSTANCE.getUserId(), LuckyCatSdk.Holder.INSTANCE.getDid());
        LoginStateManager.Holder.INSTANCE.setLoggedIn(true);
        activity.finish();
    }
}
