package app.network.session;

import java.util.HashMap;
import java.util.Map;

import ads.core.Listeners;

/**
 * The session the network SDK signs requests with: the current token, the saved copy it is refreshed from, and the
 * listeners told of a change.
 */
public final class SessionStore {
    private static final SessionStore instance = new SessionStore();
    public final Object lock = new Object();
    public SessionToken token = new SessionToken();
    private SessionToken saved = new SessionToken();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return instance;
    }

    public SessionToken getToken() {
        return token;
    }

    public void save() {
        synchronized (lock) {
            saved = token.copy();
        }
    }

    public void refresh() {
        synchronized (lock) {
            token = saved.copy();
        }
    }

    /** The session's data as the listeners get it, under "session_token". */
    public Map<String, Object> snapshot() {
        Map<String, Object> data = new HashMap<>();
        synchronized (lock) {
            data.put("session_token", token);
        }
        return data;
    }

    public void notifyChanged() {
        Map<String, Object> data = snapshot();
        for (Object listener : Listeners.listeners) {
            if (listener instanceof Listeners.SessionListener) {
                ((Listeners.SessionListener) listener).updateSession(data);
            }
        }
    }

    public static final class SessionToken {
        public String sessionId = "";
        public String data;
        public byte[] key;
        public long timestamp;

        SessionToken copy() {
            SessionToken copy = new SessionToken();
            copy.sessionId = sessionId;
            copy.data = data;
            copy.key = key;
            copy.timestamp = timestamp;
            return copy;
        }
    }
}
