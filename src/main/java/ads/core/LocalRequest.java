package ads.core;

/**
 * A request answered on this device, without the network.
 */
public abstract class LocalRequest extends ApiRequest {

    public LocalRequest(String tag, Priority priority) {
        super(tag, priority);
    }
}
