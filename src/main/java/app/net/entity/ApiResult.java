package app.net.entity;

/**
 * What an API call came to: the error code (0 when none), the query sent, and the server's description.
 */
public class ApiResult {
    public final ApiRequest request;
    public int errorCode;
    public String query;
    public String description;
    public String message;

    public ApiResult(ApiRequest request) {
        this.request = request;
    }
}
