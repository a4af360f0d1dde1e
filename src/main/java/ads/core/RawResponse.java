package ads.core;

/**
 * A reply body as the server sent it.
 */
public class RawResponse {
    public String rawData;
}
