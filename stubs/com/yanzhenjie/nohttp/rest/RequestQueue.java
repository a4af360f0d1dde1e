/*
 * Stand-in: NoHttp's request queue. Worker threads send each request (retrying a failed exchange as often as the
 * configured retry count allows); onStart, then onSucceed (any HTTP reply) or onFailed (no reply), then onFinish
 * reach the listener on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService workers;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        workers = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-queue");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final InitializationConfig config = NoHttp.getInitializeConfig();
        main.post(() -> listener.onStart(what));
        workers.execute(() -> {
            Response<T> response = null;
            Exception error = null;
            for (int attempt = 0; response == null && attempt <= config.retry; attempt++) {
                try {
                    URLConnectionNetworkExecutor.Reply reply = config.networkExecutor.execute(request, config);
                    response = new Response<>(reply.code, request.parseResponse(reply.headers, reply.body), null);
                } catch (Exception e) {
                    error = e;
                }
            }
            if (response == null) {
                response = new Response<>(-1, null, error);
            }
            Logger.d(request.method + " " + request.url + " -> " + response.responseCode() + " " + error);
            final Response<T> result = response;
            main.post(() -> {
                if (result.getException() == null) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, result);
                }
                listener.onFinish(what);
            });
        });
    }
}
