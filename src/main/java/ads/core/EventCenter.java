package ads.core;

/**
 * Where the SDK's events go; a listener is what takes them.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public interface Listener {
    }
}
