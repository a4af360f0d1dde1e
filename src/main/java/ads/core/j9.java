package ads.core;

/**
 * The LuckyCat client of one user: y is the user's uid, E whether the app is awake (in the foreground).
 */
public final class j9 implements r8 {
    public volatile long y;
    public volatile boolean E;
}
