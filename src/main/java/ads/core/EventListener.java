package ads.core;

/**
 * Hears the events of a call.
 */
public abstract class EventListener {
}
