/*
 * Stand-in: NoHttp's queue listener; each call of a queued request arrives on the main thread with its "what".
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
