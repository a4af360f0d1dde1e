/*
 * Resends the phone login once a captcha is solved. It reads the current phone and code from the
 * activity and adds the captcha answer. It passes the login callback stored on the activity, so
 * the outcome reaches the same success, failure and captcha handlers as the first try.
 */
package ui.login.listener;

import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

import app.passport.sdk.internal.core.CaptchaCallback;
import ads.core.ContextHolder;
import app.passport.sdk.internal.core.PassportRequest;

/**
 * 验证码回调
 */
public final class SmsCodeCallback implements CaptchaCallback {
    public final MobileLoginClickListener listener;
    public final ContextHolder contextHolder;

    public SmsCodeCallback(MobileLoginClickListener listener, ContextHolder contextHolder) {
        this.listener = listener;
        this.contextHolder = contextHolder;
    }

    @Override
    public final void onSuccess(String code) {
        MobileLoginActivity activity = listener.activity;
        PassportRequest.create(contextHolder.context,
                activity.phone,
                activity.code,
                code,
                activity.loginCallback)
                .execute();
    }
}
