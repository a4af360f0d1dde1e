/*
 * Delivers RechargeRecord items with a hasMore flag and offset, or a failure.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.RechargeRecord;

import java.util.List;

public interface IWithdrawInfoListCallback {
    void onSuccess(List<RechargeRecord> records, boolean hasMore, String offset);

    void onFail(int code, String message);
}
