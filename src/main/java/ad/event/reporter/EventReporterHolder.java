package ad.event.reporter;

import android.content.Context;

import app.download.model.GlobalConfig;

public class EventReporterHolder extends GlobalConfig {
    public static volatile GlobalConfig instance;
    public static final Object lock = new Object();

    public EventReporterHolder(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy singleton. The volatile field makes the second null check under the lock
     * see a fully built instance. Only the application context is kept.
     */
    public static GlobalConfig getInstance(Context context) {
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
