/*
 * Stand-in: the NoHttp HTTP library (com.yanzhenjie.nohttp), only the members the app calls. Real HTTP over
 * HttpURLConnection with the timeouts, cookies, SSL factory and retry count given to initialize().
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("Please call NoHttp.initialize() first.");
        }
        return sConfig;
    }

    /** A queue of three worker threads; results reach the listener on the main thread. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }
}
