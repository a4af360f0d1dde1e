/*
 * Runs one network request as an interceptor step. It takes the request and listener from the
 * chain, builds a raw call through the factory's client, executes it and wraps the result. A
 * failure while building the call is stored in failure and rethrown on any later attempt instead
 * of retrying. The executed flag makes a second execute throw until resetExecuted clears it.
 * Non-2xx responses keep their raw body, 204 and 205 succeed with no body, and other 2xx bodies go
 * through the converter.
 */
package ads.core;

import java.io.IOException;

/**
 * 只能执行一次的网络请求调用,失败时会记录异常
 */
@SuppressWarnings("unchecked")
public final class HttpCall<T> implements RequestExecutor {

    public final HttpFactory<T> serviceMethod;

    public volatile RawCall call;

    public RawRequest request;

    public volatile boolean canceled;

    public Throwable failure;

    // 标记是否执行过,只能执行一次
    public volatile boolean executed;

    public HttpCall(HttpFactory<T> serviceMethod) {
        this.serviceMethod = serviceMethod;
    }

    @Override
    public Response execute(Request chain) throws Exception {
        RawCall call;
        Throwable caughtException = null;

        request = ((InterceptorChain)chain).request;
        // Checking and setting the flag under one lock lets only one caller through, and reads any
        // stored failure consistently with it.
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            caughtException = failure;
        }

        if (caughtException != null) {
            if (caughtException instanceof IOException) {
                throw (IOException) caughtException;
            } else {
                throw new Exception(caughtException);
            }
        }

        try {
            request.listener = ((InterceptorChain) chain).listener;
            call = serviceMethod.client.callFactory().newCall(request);
            this.call = call;
        } catch (IOException |RuntimeException e) {
            failure = e;
            throw e;
        } catch (Throwable e) {
            failure = e;
            if (e instanceof Exception) {
                throw (Exception) e;
            }
            throw new Exception(e);
        }

        RawResponse rawResponse;
        ResponseBody responseBody;
        rawResponse = call.execute();
        if (rawResponse == null) throw new IOException("SsResponse is null");
        responseBody = rawResponse.body;

        int code = rawResponse.code;
        // Example: a 404 returns the body unconverted, a 200 is converted, and a 204 yields a null
        // body.
        if (code < 200 || code >= 300) {
            // 非成功响应,原样携带body返回
            if (responseBody == null) {
                throw new NullPointerException("body == null");
            }
            if (rawResponse.code >= 200 && rawResponse.code < 300) {
                throw new IllegalArgumentException("rawResponse should not be successful response");
            }
            return new Response<>(rawResponse, null, responseBody);
        } else if (code == 204 || code == 205) {
            return Response.success(null, rawResponse);
        } else {
            ResponseBody catchingBody = responseBody;
            try {
                T d = serviceMethod.converter.convert(catchingBody);
                return Response.success(d, rawResponse);
            } catch (RuntimeException typeError) {
                throw typeError;
            }
        }
    }

    public final synchronized void resetExecuted() {
        executed = false;
    }

    public final synchronized boolean isExecuted() {
        return executed;
    }
}
