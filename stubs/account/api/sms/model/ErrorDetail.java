/*
 * Stand-in: the passport account library's SMS reply detail: seconds until a new code may be asked for,
 * and an error code and message.
 */
package account.api.sms.model;

public class ErrorDetail {
    public int retryTime;
    public int code;
    public String message;
}
