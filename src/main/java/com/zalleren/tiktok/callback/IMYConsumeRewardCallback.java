/*
 * Reports a consumption's request id and price, or an error code and message.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.Price;

public interface IMYConsumeRewardCallback {
    void onSuccess(String requestId, Price price);

    void onFail(int code, String message);
}
