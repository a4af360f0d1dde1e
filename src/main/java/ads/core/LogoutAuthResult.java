package ads.core;

/**
 * The outcome of a logout, with where it came from.
 */
public class LogoutAuthResult extends AuthResult {
    public String logoutFrom;
}
