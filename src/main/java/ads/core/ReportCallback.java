/*
 * Handles the outcome of a send-code request made from an Activity. onResult shows CaptchaHelper
 * with the encoded data. Once it returns a string, SubmitCallback resubmits through SmsRequest
 * using this object's request context, source and delegate. onSuccess marks the owning activity's
 * code as sent, and onError only builds a message from the raw response.
 */
package ads.core;

import android.app.Activity;

import app.passport.sdk.internal.core.ApiResponse;
import app.passport.sdk.internal.core.CaptchaHelper;
import ui.login.listener.SendCodeClickListener;

/**
 * 上报结果回调
 */
public final class ReportCallback extends ResultAdapter {

    public final ResultListener listener;
    public final Activity activity;
    public final ContextHolder request;
    public final String source;
    /**
     * Not set by the constructor; SubmitCallback reads it at resubmit time, so whatever value is
     * present then, including null, is passed on.
     */
    public ResultAdapter delegate;

    public ReportCallback(ResultListener listener, Activity activity, ContextHolder request, String source) {
        this.listener = listener;
        this.activity = activity;
        this.request = request;
        this.source = source;
    }

    @Override
    public void onError(ApiResponse response, int errorCode) {
        // response.result must be a RawResponse, or this cast throws ClassCastException.
        String message = "response error raw:" + ((RawResponse) response.result).rawData;
    }

    @Override
    public void onResult(ApiResponse response, String encodedData) {
        // The string CaptchaHelper returns reaches SubmitCallback.onResult, which sends a new
        // SmsRequest with it.
        CaptchaHelper.show(this.activity, encodedData, response.captchaData, new SubmitCallback(this)::onResult);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        String message = "response raw:" + ((RawResponse) response.result).rawData;
        // The listener must be a SendCodeClickListener.ReportHandler or this cast throws.
        SendCodeClickListener.ReportHandler handler = (SendCodeClickListener.ReportHandler) this.listener;
        handler.outer.activity.codeSent = true;
    }
}
