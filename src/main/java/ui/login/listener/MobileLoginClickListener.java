/*
 * Starts a phone-and-code login when the login button is clicked. It checks three preconditions in
 * turn, each with its own toast. It then builds a callback, stores it on the activity and sends a
 * passport request with the phone, the code and no captcha. On success the callback stores the
 * user, starts the status monitor, sets the logged-in flag and finishes; on failure it clears the
 * flag. A captcha challenge shows a captcha dialog whose answer resends the request.
 */
package ui.login.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

import app.passport.sdk.internal.core.AccountManager;
import app.passport.sdk.internal.core.ApiResponse;
import app.passport.sdk.internal.core.AuthCallback;
import app.passport.sdk.internal.core.CaptchaHelper;
import ads.core.ContextHolder;
import app.passport.sdk.internal.core.LoginStateManager;
import app.passport.sdk.internal.core.PassportRequest;
import app.passport.sdk.internal.core.PassportResponse;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;
import vendor.luckycat.sdk.core.init.StatusMonitor;

public final class MobileLoginClickListener implements View.OnClickListener {
    public final MobileLoginActivity activity;

    public MobileLoginClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Checks stop at the first miss, so with no code sent the user sees only that toast, even
        // when phone and code are both empty.
        if (!activity.codeSent) {
            Toast.makeText(activity.getApplicationContext(), "请发送验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.phone)) {
            Toast.makeText(activity.getApplicationContext(), "手机号为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(activity.code)) {
            Toast.makeText(activity.getApplicationContext(), "验证码为空", Toast.LENGTH_SHORT).show();
        } else {
            Context context = activity.getApplicationContext();
            ContextHolder contextHolder = new ContextHolder(context);
            // Kept on the activity, not just passed along, because SmsCodeCallback reads it to
            // resend the request after a captcha, so both tries report to these same handlers.
            activity.loginCallback = new AuthCallback() {
                @Override
                public final void onSuccess(ApiResponse apiResponse) {
                    PassportResponse response = (PassportResponse) apiResponse;

                    Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
                    AccountManager accountManager = AccountManager.Holder.INSTANCE;
                    accountManager.user = response.user;
                    StatusMonitor.Holder.INSTANCE.start(LuckyCatSdk.Holder.INSTANCE.getUserId(), LuckyCatSdk.Holder.INSTANCE.getDid());
                    LoginStateManager.Holder.INSTANCE.setLoggedIn(true);
                    activity.finish();
                }

                @Override
                public final void onFailure(ApiResponse apiResponse, int errorCode) {
                    PassportResponse response = (PassportResponse) apiResponse;

                    AccountManager accountManager = AccountManager.Holder.INSTANCE;
                    LoginStateManager.Holder.INSTANCE.setLoggedIn(false);
                    Toast.makeText(activity.getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public final void onCaptcha(ApiResponse apiResponse, String captcha) {
                    ApiResponse response = (PassportResponse) apiResponse;
                    // The dialog's answer goes to SmsCodeCallback with the same context holder,
                    // which resends the phone and code together with the captcha.
                    CaptchaHelper.show(activity, captcha, response.captchaData, new SmsCodeCallback(MobileLoginClickListener.this, contextHolder));
                }
            };
            // The first try passes null for the captcha; only the retry from SmsCodeCallback fills
            // it in.
            PassportRequest.create(contextHolder.context,
                    activity.phone,
                    activity.code,
                    null,
                    activity.loginCallback)
                    .execute();
        }
    }
}
