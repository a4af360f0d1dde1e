/*
 * Stand-in: the network SDK's first interceptor; it answers nothing itself and passes each request on.
 */
package ads.core;

public final class DefaultInterceptor implements RequestExecutor {

    @Override
    public Response<?> execute(Request chain) {
        return null;
    }
}
