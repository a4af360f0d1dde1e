package vendor.luckycat.sdk.core.init;

import ads.core.PlatformLogin;

/**
 * A sign-in platform's auth: it asks the platform to authorize the app with the given scope and state, and hands
 * the result to the platform login of the listener.
 */
public interface NetworkService {
    void authorize(String scope, String state, PlatformLogin listener);
}
