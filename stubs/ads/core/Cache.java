/*
 * Stand-in: the network SDK's client cache, one value per key.
 */
package ads.core;

import java.util.HashMap;
import java.util.Map;

public final class Cache<K, V> {
    private final Map<K, V> values = new HashMap<>();

    public synchronized V get(K key) {
        return values.get(key);
    }

    public synchronized void put(K key, V value) {
        values.put(key, value);
    }
}
