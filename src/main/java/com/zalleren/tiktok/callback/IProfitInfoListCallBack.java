/*
 * Delivers TransactionRecord items with a hasMore flag and an offset string, or a failure code and
 * message.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.TransactionRecord;

import java.util.List;

public interface IProfitInfoListCallBack {
    void onSuccess(List<TransactionRecord> records, boolean hasMore, String offset);

    void onFail(int code, String message);
}
