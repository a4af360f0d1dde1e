/*
 * Reports the withdrawal id on success, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface IMYWithdrawCallback {
    void onSuccess(String withdrawId);

    void onFail(int code, String message);
}
