/*
 * Stand-in: the passport account library's reply with its detail (error, an ErrorDetail), the server's
 * extra fields (errorInfo.extra, e.g. logid) and the data a check hands back (data, e.g. an ApiSuccessResponse).
 */
package account.api.response;

import org.json.JSONObject;

public class ApiErrorResponse extends ApiResponse {
    public Object error;
    public Object data;
    public ErrorInfo errorInfo = new ErrorInfo();

    public static class ErrorInfo {
        public JSONObject extra;
    }
}
