/*
 * Receives the captcha result string and issues a fresh SmsRequest built from the owning
 * ReportCallback's context, source and delegate.
 */
package ads.core;

import app.passport.sdk.internal.core.SmsRequest;

/**
 * 上报监听类
 */
public final class SubmitCallback implements StringCallback {

    public final ReportCallback reportCallback;

    public SubmitCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void onResult(String encodedData) {
        ReportCallback reportCallback = this.reportCallback;
        // reportCallback.delegate is read at call time, so a delegate assigned after construction
        // is still used; 24, 0 and -1 go to SmsRequest.create unchanged.
        SmsRequest.create(reportCallback.request.context, reportCallback.source, encodedData, 24, 0, -1, reportCallback.delegate).execute();
    }
}
