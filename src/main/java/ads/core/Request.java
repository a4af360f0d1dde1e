package ads.core;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;

public final class Request {
  public final String url;
  public final String method;
  public final Map<String, String> params;

  public Request(String url, String method, Map<String, String> params) {
    this.url = url;
    this.method = method;
    this.params = params;
  }

  /**
   * Mutable builder. The params map is created by the first parameter added, and a repeated name
   * replaces the earlier value.
   */
  public static final class RequestBuilder {
    public String url;
    public String method;
    public Map<String, String> params;

    public final RequestBuilder addParam(String name, String value) {
      if (params == null) {
        params = new HashMap<>();
      }
      params.put(name, value);
      return this;
    }

    public final Request build() {
      // build() always sets the method to "get", whatever was set before.
      method = "get";
      return new Request(url, method, params);
    }

    /**
     * Adds multi_login=1, creating the params map if none exists yet.
     */
    public final RequestBuilder enableMultiLogin() {
      if (params == null) {
        params = new HashMap<>();
      }
      StringUtils.ensureInit();
      params.put("multi_login", "1");
      return this;
    }
  }
}
