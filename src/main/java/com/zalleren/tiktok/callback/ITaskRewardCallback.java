/*
 * Reports an order id, amount and money type, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface ITaskRewardCallback {
    void onSuccess(String orderId, int amount, String moneyType);

    void onFail(int code, String message);
}
