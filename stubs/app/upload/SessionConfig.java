/*
 * Stand-in: the AppLog SDK's session config (renamed app.upload.SessionConfig): this run's session (stored as a
 * launch, sent with the first pack when sendLaunch is on), the records it stamps, and the play time reported.
 */
package app.upload;

import android.os.Bundle;

import java.util.UUID;

import app.store.EventStore;
import app.store.Record;
import app.store.Session;

public class SessionConfig {
    public final EventStore store;
    public final String sessionId = UUID.randomUUID().toString();
    public boolean sendLaunch = true;
    private final Session session;
    private long playedUntil;

    public SessionConfig(EventStore store) {
        this.store = store;
        session = new Session(sessionId, store.appInfo.getVersionName(), store.appInfo.getVersionCode());
        playedUntil = session.localTimeMs;
        store.insert(session);
    }

    public Session getSession() {
        return session;
    }

    /** A record logged now belongs to this session. */
    public void handleRecord(Record record) {
        record.sessionId = sessionId;
        record.localTimeMs = System.currentTimeMillis();
    }

    /** The play time since the last report (session_id, duration in ms) once it is at least minMs, else null. */
    public synchronized Bundle getPlaySession(long now, int minMs) {
        if (now - playedUntil < minMs) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("session_id", sessionId);
        bundle.putLong("duration", now - playedUntil);
        playedUntil = now;
        return bundle;
    }
}
