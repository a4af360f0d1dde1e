package app.passport.sdk.internal.core;

/**
 * Whether the LuckyCat login screens have a user signed in.
 */
public final class LoginStateManager {
    public volatile boolean loggedIn;

    public static final class Holder {
        public static final LoginStateManager INSTANCE = new LoginStateManager();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
