package app.api.request;

/**
 * Base of the models an ApiTask fills: the result code and message, the server's log id and its time.
 */
public class RequestModel {
    /** 0 until a failure sets it. */
    public int ret;
    public String msg;
    public String logId;
    /** Server time in seconds. */
    public long serverTimestamp;
}
