package ads.core;

/**
 * The LuckyCat client: the current user's session with the SDK.
 */
public interface LuckyCatClient {
}
