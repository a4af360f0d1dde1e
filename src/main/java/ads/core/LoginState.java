/*
 * Static login helpers. checkReady consults an optional Readiness hook and sets
 * DefaultSession.state to 0 when no hook is installed or to 6 when the hook reports ready.
 * SessionFactory builds a DefaultSession from the context of the AppService found in
 * ServiceRegistry.
 */
package ads.core;

import android.content.Context;

import vendor.luckycat.sdk.core.init.AppService;
import vendor.luckycat.sdk.core.init.ServiceRegistry;

public final class LoginState {
    public static final SessionFactory factory = new SessionFactory((byte) 0);
    /**
     * Null until assigned from outside this class; checkReady then takes the state-0 branch.
     */
    public static Readiness readiness;

    public interface Readiness {
        boolean isReady();
    }

    /**
     * If the hook exists but is not ready, the state is left unchanged.
     */
    public static boolean checkReady() {
        if (readiness == null) {
            DefaultSession.state = 0;
            return false;
        } else if (readiness.isReady()) {
            ServiceRegistry.get(AppService.class);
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
            // The context is taken from the AppService instance returned by ServiceRegistry, which
            // must resolve before a session can be built.
            Context context = ServiceRegistry.get(AppService.class).context;
            DefaultSession session = DefaultSession.from(context);
            // The token is replaced only when the shared session holds one. It is stored
            // statically, not on the returned session.
            if (Session.getInstance().hasToken) {
                DefaultSession.token = Session.getInstance().tokenId;
            }
            return session;
        }
    }
}
