package ads.core;

/**
 * The outcome of a passport call as the passport reports read it: success, the error code and texts, and the
 * URL it went to.
 */
public class AuthResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;
    public String errorDescription;
    public String urlPath;
}
