package app.net.request2;

import net.http.RequestClient;
import net.http.RequestHandler;
import net.http.RequestHeaders;
import net.http.RequestParams;

public class RequestConfig {
    public RequestHandler handler;
    public boolean secure;
    public boolean retry;
    public boolean debug;
    public RequestClient client;
    public RequestParams params;
    public RequestHeaders headers;

    public RequestConfig(Builder builder) {
    }
}
