/*
 * Fetches a new request id with a GET; LuckyCatTask reads the envelope and calls onData or onError
 * on the main thread.
 */
package ads.core;

import net.melsatia.StringCallback;

import org.json.JSONObject;

/**
 * Asks the LuckyCat server for a new request id (data.id).
 */
public final class RequestIdTask extends LuckyCatTask {
    public StringCallback callback;

    public RequestIdTask(StringCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String request() {
        return get(ApiEndpoints.requestIdUrl);
    }

    @Override
    protected void onData(JSONObject data) {
        // A missing id gives an empty string, and with no callback the outcome is dropped.
        if (callback != null) {
            callback.onSuccess(data.optString("id"));
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
