/*
 * Stand-in: the passport account library's SMS callback, called on the main thread.
 */
package account.api.sms.request.callback;

import account.api.response.ApiResponse;

public abstract class ApiCallback {
    public abstract void onSent(ApiResponse response);

    public abstract void onError(ApiResponse response, int errorCode);

    public abstract void onVerifyRequired(ApiResponse response);
}
