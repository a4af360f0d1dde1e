package ads.core;

import android.content.Context;

import java.util.Map;

/**
 * Stores a batch of settings.
 */
public interface PrefsSink {
    void saveAll(Context context, Map<String, ?> values);
}
