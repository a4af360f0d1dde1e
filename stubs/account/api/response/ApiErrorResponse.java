/*
 * Stand-in: the passport account library's reply with its detail (error, an ErrorDetail) and the server's
 * extra fields (errorInfo.extra, e.g. logid).
 */
package account.api.response;

import org.json.JSONObject;

public class ApiErrorResponse extends ApiResponse {
    public Object error;
    public ErrorInfo errorInfo = new ErrorInfo();

    public static class ErrorInfo {
        public JSONObject extra;
    }
}
