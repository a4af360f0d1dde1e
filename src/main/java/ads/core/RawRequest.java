package ads.core;

/**
 * A request as the REST layer's call sends it: its tag and who hears its events.
 */
public class RawRequest {
    public String tag;
    public EventListener listener;
}
