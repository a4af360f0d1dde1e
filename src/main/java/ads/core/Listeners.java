package ads.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who hears of the network SDK's session and config changes.
 */
public final class Listeners {
    public static final List<Object> listeners = new CopyOnWriteArrayList<>();

    private Listeners() {
    }

    public interface SessionListener {
        void updateSession(Map<String, ?> content);
    }

    public interface ConfigListener {
    }
}
