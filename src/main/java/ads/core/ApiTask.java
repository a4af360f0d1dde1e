package ads.core;

/**
 * A queued API call and the response it got.
 */
public abstract class ApiTask extends ApiRequest {
    public Object response;

    public ApiTask(String tag, Priority priority) {
        super(tag, priority);
    }
}
