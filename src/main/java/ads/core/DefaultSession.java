package ads.core;

import android.content.Context;

/**
 * The session a context starts with: the login state and the token it carries.
 */
public class DefaultSession extends Session {
    public static volatile int state;
    public static volatile String token;

    public static DefaultSession from(Context context) {
        DefaultSession session = new DefaultSession();
        String current = token;
        session.hasToken = current != null;
        session.tokenId = current == null ? "" : current;
        return session;
    }
}
