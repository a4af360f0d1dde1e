package ads.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The network step that completes a request's headers (host, length, type, encoding, cookies, user agent). OkHttp
 * completes them itself before its network steps, so this one hands the request on as it is.
 */
public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
