/*
 * Stand-in: NoHttp's HttpURLConnection executor: sends one request (GET with the parameters in the query,
 * POST form-encoded) with the configured timeouts, SSL factory and cookies, and reads the reply.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class URLConnectionNetworkExecutor {

    /** The reply of one exchange. */
    public static final class Reply {
        public final int code;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Reply(int code, Map<String, List<String>> headers, byte[] body) {
            this.code = code;
            this.headers = headers;
            this.body = body;
        }
    }

    public Reply execute(Request<?> request, InitializationConfig config) throws IOException {
        String form = request.encodeParams();
        boolean post = request.method == RequestMethod.POST;
        String url = request.url;
        if (!post && !form.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(config.connectionTimeout);
            conn.setReadTimeout(config.readTimeout);
            if (conn instanceof HttpsURLConnection && config.sslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(config.sslSocketFactory);
            }
            conn.setRequestMethod(request.method.name());
            URI uri = URI.create(url);
            if (config.cookieManager != null) {
                for (Map.Entry<String, List<String>> e : config.cookieManager.get(uri, conn.getRequestProperties()).entrySet()) {
                    if (!e.getValue().isEmpty()) {
                        conn.setRequestProperty(e.getKey(), String.join("; ", e.getValue()));
                    }
                }
            }
            if (post) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            Map<String, List<String>> headers = conn.getHeaderFields();
            if (config.cookieManager != null) {
                config.cookieManager.put(uri, headers);
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = stream.read(buf)) != -1; ) {
                        bytes.write(buf, 0, n);
                    }
                }
            }
            return new Reply(code, headers, bytes.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
