/*
 * Reports success without data, or a failure code and message.
 */
package com.zalleren.tiktok.callback;

public interface IMYResultCallback {
    void onSuccess();

    void onFail(int code, String message);
}
