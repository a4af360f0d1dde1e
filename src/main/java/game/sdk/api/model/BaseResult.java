package game.sdk.api.model;

/**
 * The outcome of one game SDK request: code 0 and no message on success, else the server's or the
 * client's error.
 */
public class BaseResult {
    public int code;
    public String message;
    public String logId;
    public String captchaUrl;
    public String alertText;
}
