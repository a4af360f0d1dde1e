/*
 * Reports an amount and its money type, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface IQueryTaskRewardCallback {
    void onSuccess(int amount, String moneyType);

    void onFail(int code, String message);
}
