package app.net.api.response;

/**
 * The outcome of an API call as its listener gets it: the error code (0 when none), the message and the URL called.
 */
public class ApiResponse {
    public int code;
    public String message;
    public String url;
}
