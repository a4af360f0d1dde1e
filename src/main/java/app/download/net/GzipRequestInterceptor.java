/*
 * OkHttp interceptor that gzip-compresses JSON request bodies: when a body's content type equals
 * NetworkUtils.jsonMediaType, it adds a gzip Content-Encoding header and swaps in a
 * GzipRequestBody; every other request proceeds unchanged.
 */
package app.download.net;

import java.io.IOException;

import device.network.NetworkUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GzipRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody body = originalRequest.body();
        if (body != null && body.contentType().equals(NetworkUtils.jsonMediaType)) {
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.header("Content-Encoding", "gzip");
            // Keeps the original method; only the body is wrapped.
            requestBuilder.method(originalRequest.method(), new GzipRequestBody(this, originalRequest.body()));
            return chain.proceed(requestBuilder.build());
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
