/*
 * Stand-in: NoHttp's SSL helper: the platform's default socket factory.
 */
package com.yanzhenjie.nohttp.ssl;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class SSLUtils {
    private SSLUtils() {
    }

    public static SSLSocketFactory defaultSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
