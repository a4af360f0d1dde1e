package app.download.http;

/**
 * A GET request of the SDK's HTTP client: its URL.
 */
public class HttpRequest {
    public final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(url);
        }
    }
}
