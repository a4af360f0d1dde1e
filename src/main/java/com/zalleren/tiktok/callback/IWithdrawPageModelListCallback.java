/*
 * Reports a list of StatusInfo entries, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

import net.welrolor.StatusInfo;

import java.util.List;

public interface IWithdrawPageModelListCallback {
    void onSuccess(List<StatusInfo> statusInfoList);

    void onFail(int code, String message);
}
