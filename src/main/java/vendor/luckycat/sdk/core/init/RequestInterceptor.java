package vendor.luckycat.sdk.core.init;

import ads.core.RequestExecutor;
import ads.core.Response;

/**
 * The LuckyCat interceptor start-up adds to every REST client. The common parameters are added where the
 * request URL is made (ads.core.UrlResolver), so it answers no request itself: each one goes on unchanged
 * (null) to the next interceptor.
 */
public final class RequestInterceptor implements RequestExecutor {

    @Override
    public Response<?> execute(Request chain) {
        return null;
    }
}
