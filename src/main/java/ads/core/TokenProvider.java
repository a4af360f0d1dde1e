package ads.core;

/**
 * The login token currently held, or null.
 */
public final class TokenProvider {
    public static volatile String token;

    private TokenProvider() {
    }

    public static String current() {
        return token;
    }
}
