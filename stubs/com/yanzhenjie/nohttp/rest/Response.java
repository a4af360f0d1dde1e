/*
 * Stand-in: NoHttp's response: the parsed result and HTTP status of a reply, or the exception of a request
 * that got none.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
