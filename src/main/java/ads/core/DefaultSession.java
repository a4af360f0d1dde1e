package ads.core;

import android.content.Context;

/**
 * The app's login session: state (0 before the app is ready, 6 once it is) and the token it was given.
 */
public final class DefaultSession extends Session {
    public static int state;
    public static String token;

    private static final DefaultSession session = new DefaultSession();

    public static DefaultSession from(Context context) {
        return session;
    }
}
