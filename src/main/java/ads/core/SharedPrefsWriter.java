package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Writes key-value pairs into the SharedPreferences file named "demo".
 *
 * Pattern: Singleton (double-checked locking).
 *
 * Notes:
 * - Only primitive types (Integer, Long, Float, Boolean) and String are persisted.
 * - commit() is blocking.
 */
public class SharedPrefsWriter implements PrefsSink {
    /** Singleton instance guarded by class lock. */
    public static volatile SharedPrefsWriter instance = null;

    public Context context;

    public SharedPrefsWriter(Context context) {
        this.context = context;
    }

    public static SharedPrefsWriter getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefsWriter.class) {
                // The second check inside the lock means two racing first calls create only one
                // instance. The volatile field publishes that instance fully built.
                if (instance == null) {
                    instance = new SharedPrefsWriter(context);
                }
            }
        }
        // Later calls return the first instance, and their context argument is not stored.
        return instance;
    }

    /**
     * Batch-persists a map of values into the "demo" SharedPreferences file.
     *
     * Behavior:
     * - Clears neither the file nor existing keys; it only overwrites or adds keys present in the map.
     * - Unsupported value types are silently ignored.
     * - Uses synchronous commit().
     *
     * @param context used to obtain SharedPreferences
     * @param values key-value map to store
     */
    @Override
    public final void saveAll(Context context, Map<String, ?> values) {
        try {
            // Mode 0 is Context.MODE_PRIVATE. The file comes from the context argument, not from
            // the stored field.
            SharedPreferences.Editor editor = context.getSharedPreferences("demo", 0).edit();
            // A null map writes nothing and skips commit entirely.
            if (null != values) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    Object value = entry.getValue();
                    // Other types, including Double and null values, are skipped, so those keys
                    // keep their previous stored values.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // Synchronous persistence
                editor.commit();
            }
        } catch (Throwable th) {
            // Failures while opening, writing or committing end here, and the caller gets no
            // signal.
            th.toString();
        }
    }
}
