package app.passport.sdk.internal.core;

/**
 * Holds the user of the last passport login.
 */
public final class AccountManager {
    public volatile LoginData user;

    public static final class Holder {
        public static final AccountManager INSTANCE = new AccountManager();
    }
}
