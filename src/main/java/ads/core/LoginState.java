package ads.core;

import android.content.Context;

public final class LoginState {
    public static final SessionFactory factory = new SessionFactory((byte) 0);
    public static Readiness readiness;

    public interface Readiness {
        boolean isReady();
    }

    /**
     * Returns false on every path. With no readiness set, state becomes 0. When ready, state
     * becomes 6. Otherwise state is left unchanged.
     */
    public static boolean checkReady() {
        if (readiness == null) {
            DefaultSession.state = 0;
            return false;
        } else if (readiness.isReady()) {
            AppRegistry.get();
            DefaultSession.state = 6;
            return false;
        } else {
            return false;
        }
    }

    public static class SessionFactory {
        public SessionFactory(byte marker) {
        }

        public Session createSession() {
            Context context = ((AppEnvironment) AppRegistry.get()).context;
            DefaultSession session = DefaultSession.from(context);
            // The token is replaced only when the flag is enabled for this context. It is stored
            // statically, not on the returned session.
            if (FeatureFlags.isEnabled(context)) {
                DefaultSession.token = TokenProvider.current();
            }
            return session;
        }
    }
}
