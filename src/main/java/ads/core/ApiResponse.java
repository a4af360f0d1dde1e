package ads.core;

/**
 * The response of an ApiTask: the tag of its request, the result code and message.
 */
public class ApiResponse {
    public String tag;
    public int code;
    public String message;

    /** A response with a tag can be handed on. */
    public boolean isValid() {
        return tag != null;
    }
}
