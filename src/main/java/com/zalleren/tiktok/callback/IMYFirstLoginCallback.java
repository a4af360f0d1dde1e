/*
 * Reports whether this login is the first, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface IMYFirstLoginCallback {
    void onSuccess(boolean isFirstLogin);

    void onFail(int code, String message);
}
