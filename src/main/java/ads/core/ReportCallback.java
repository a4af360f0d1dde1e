package ads.core;

import android.app.Activity;

import ui.login.listener.LoginListener;

/**
 * 上报结果回调
 */
public final class ReportCallback extends ResultAdapter {

    public final ResultListener listener;
    public final Activity activity;
    public final ContextHolder request;
    public final String source;
    public ResultAdapter delegate;

    public ReportCallback(ResultListener listener, Activity activity, ContextHolder request, String source) {
        this.listener = listener;
        this.activity = activity;
        this.request = request;
        this.source = source;
    }

    @Override
    public void onError(Response response, int i) {
        String message = "response error raw:" + ((RawResponse) ((ApiResponse) response).result).rawData;
    }

    @Override
    public void onResult(Response response, String encodedData) {
        // The encoded data is submitted through SubmitCallback, which resends it with this
        // callback's context, source and delegate.
        ReportHelper.report(this.activity, encodedData, ((ApiResponse) response).payload, new SubmitCallback(this));
    }

    @Override
    public void onSuccess(Response response) {
        String message = "response raw:" + ((RawResponse) ((ApiResponse) response).result).rawData;
        // The listener must be a LoginListener.ReportHandler or this cast throws.
        LoginListener.ReportHandler handler = (LoginListener.ReportHandler) this.listener;
        handler.outer.state.reported = true;
    }
}
