/*
 * Lazily creates one EventReporterHolder store from the application context. It uses
 * double-checked locking on a volatile field, so calls after creation skip the lock and every
 * caller gets the same store.
 */
package ad.event.reporter;

import android.content.Context;

import app.download.model.GameSdkStore;

public class EventReporterHolder extends GameSdkStore {
    public static volatile GameSdkStore instance;
    public static final Object lock = new Object();

    public EventReporterHolder(Context context) {
        super(context);
    }

    public static GameSdkStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EventReporterHolder(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
