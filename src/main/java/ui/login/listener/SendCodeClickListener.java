package ui.login.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

import ads.core.ContextHolder;
import ads.core.ReportCallback;
import ads.core.ResultListener;
import app.passport.sdk.internal.core.SmsRequest;

/**
 * 发送验证码监听器
 */
public final class SendCodeClickListener implements View.OnClickListener {
    public final MobileLoginActivity activity;

    public SendCodeClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener of a code request: when the code is sent, ReportCallback marks it on the outer listener's
     * activity, which lets the login go on.
     */
    public static final class ReportHandler implements ResultListener {
        public final SendCodeClickListener outer;

        public ReportHandler(SendCodeClickListener outer) {
            this.outer = outer;
        }
    }

    @Override
    public final void onClick(View v) {
        // The number is trimmed before the digit check, so leading or trailing spaces do not cause
        // a rejection.
        String phone = activity.phone.trim();
        MobileLoginActivity activity = this.activity;
        ResultListener reportListener = new ReportHandler(this);
        ContextHolder contextHolder = new ContextHolder(activity);
        ReportCallback reportCallback = new ReportCallback(reportListener, activity, contextHolder, phone);
        // The self-reference is set before execute, so it is already in place when a response
        // arrives.
        reportCallback.delegate = reportCallback;
        // isDigitsOnly is true for an empty string, so an empty number is refused first.
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
            SmsRequest.create(contextHolder.context,
                    phone,
                    null,
                    24,
                    0,
                    2,
                    reportCallback)
                    .execute();
        } else {
            Toast.makeText(activity, "手机号不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
