package ads.core;

/**
 * The LuckyCat client of one user: userId is the user's uid, awake whether the app is awake (in the foreground).
 */
public final class LuckyCatUserClient implements LuckyCatClient {
    public volatile long userId;
    public volatile boolean awake;
}
