/*
 * Stand-in: the network SDK's REST platform (its Platform; ads.core.Platform here is the sign-in platform):
 * callbacks run on the calling thread.
 */
package ads.core;

import java.util.concurrent.Executor;

public final class RestPlatform {
    public static final RestPlatform INSTANCE = new RestPlatform();

    public Executor defaultCallbackExecutor() {
        return Runnable::run;
    }

    public CallAdapter.Factory defaultCallAdapterFactory(Executor callbackExecutor) {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter create() {
                return new DefaultCallAdapter();
            }
        };
    }
}
