/*
 * Reports a list of Balance entries, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.Balance;

import java.util.List;

public interface IWalletInfoCallback {
    void onSuccess(List<Balance> balanceList);

    void onFail(int code, String message);
}
