/*
 * Per-request state holder. The constructor ignores its Request argument, so every field starts at
 * its default.
 */
package ads.core;

public final class RequestContext {
  public String url;
  public String body;
  public String method;
  public int attempt = 0;
  public int errorCode;
  public String description;
  public String errorMessage;

  public RequestContext(Request request) {
  }
}
