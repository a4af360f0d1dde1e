package ads.core;

/**
 * A reply body as the server sent it.
 */
public class RawResponse {
    public String rawData;
    /** The HTTP status and the body, as the REST layer's call gives them. */
    public int code;
    public ResponseBody body;
}
