package ads.core;

import android.os.Bundle;

/**
 * A sign-in platform's part of a platform login: it gets the platform's auth result and logs in on the
 * passport with it. Each platform's Factory makes one for a login.
 */
public abstract class Platform {
    public PlatformLogin login;

    public Platform(PlatformLogin login) {
        this.login = login;
    }

    public abstract void release();

    public abstract void onLoginResult(Bundle bundle);

    public interface Factory {
        Platform create(PlatformLogin login);
    }
}
