package device.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set of registered listeners, held weakly; iteration runs over a snapshot, so a listener may register or
 * leave while the others are called.
 */
public class WeakListenerSet<T> implements Iterable<T> {

    /** The value every registered key maps to. */
    public final Boolean defaultEntry = Boolean.TRUE;

    public final Map<T, Boolean> entries = new WeakHashMap<>();

    /** The registered listeners: a view of entries' keys. */
    public final Set<T> items = entries.keySet();

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<>(entries.keySet()).iterator();
    }
}
