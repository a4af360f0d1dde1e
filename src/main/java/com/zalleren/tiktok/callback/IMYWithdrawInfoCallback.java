/*
 * Reports one RechargeRecord on success, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.RechargeRecord;

public interface IMYWithdrawInfoCallback {
    void onSuccess(RechargeRecord rechargeRecord);

    void onFail(int code, String message);
}
