/*
 * Reports a request id on success, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface IMYRequestIdCallback {
    void onSuccess(String requestId);

    void onFail(int code, String message);
}
