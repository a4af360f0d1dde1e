package ads.core;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;

public final class Request {
  public final String url;
  public final String method;
  public final Map<String, String> headers;

  public Request(String url, String method, Map<String, String> headers) {
    this.url = url;
    this.method = method;
    this.headers = headers;
  }

  /**
   * Mutable builder. The headers map is created by the first header added, and a repeated name
   * replaces the earlier value.
   */
  public static final class RequestBuilder {
    public String url;
    public String method;
    public Map<String, String> headers;

    public final RequestBuilder addHeader(String name, String value) {
      if (headers == null) {
        headers = new HashMap<>();
      }
      headers.put(name, value);
      return this;
    }

    public final Request build() {
      // build() always sets the method to "get", whatever was set before.
      method = "get";
      return new Request(url, method, headers);
    }

    /**
     * Adds multi_login=1, creating the headers map if none exists yet.
     */
    public final RequestBuilder enableMultiLogin() {
      if (headers == null) {
        headers = new HashMap<>();
      }
      StringUtils.ensureInit();
      headers.put("multi_login", "1");
      return this;
    }
  }
}
