package app.net.entity;

import java.util.Map;

/**
 * An API call to make: the URL, the method ("get" or "post") and the parameters.
 */
public class ApiRequest {
    public final String url;
    public final String method;
    public final Map<String, String> params;

    public ApiRequest(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }
}
