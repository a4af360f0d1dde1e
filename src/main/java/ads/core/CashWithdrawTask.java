/*
 * Sends a take-cash request built from the page's task key and cash amount through JsonUploader,
 * then gives the returned record id or the error code and message to the optional callback.
 */
package ads.core;

import net.melsatia.StringResultCallback;
import net.welrolor.PageInfo;

import org.json.JSONObject;

/**
 * Asks the LuckyCat server to take cash: POSTs {task_key, cash_amount} and gives back the take-cash record id.
 */
public final class CashWithdrawTask extends LuckyCatTask {
    public StringResultCallback callback;
    public PageInfo request;

    public CashWithdrawTask(PageInfo request, StringResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected String request() throws Exception {
        JSONObject body = new JSONObject();
        body.put("task_key", request.taskKey);
        body.put("cash_amount", request.cashAmount);
        return JsonUploader.InstanceHolder.instance.sendJson(ApiEndpoints.takeCashUrl, body);
    }

    @Override
    protected void onData(JSONObject data) {
        // The callback may be null, and the result is then dropped.
        if (callback != null) {
            // optString gives an empty string when take_cash_record_id is missing, so success
            // never receives null.
            callback.onSuccess(data.optString("take_cash_record_id"));
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
