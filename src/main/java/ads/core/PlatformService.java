package ads.core;

import app.passport.sdk.internal.core.LoginData;

/**
 * Gets the end of a platform login: the signed-in user, or the error of the platform's auth (native) or of the
 * passport server (web).
 */
public interface PlatformService {
    void onLoginError(PlatformLogin.PlatformRef platformRef);

    void onLoginSuccess(LoginData data);
}
