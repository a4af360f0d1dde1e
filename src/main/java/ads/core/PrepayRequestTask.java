package ads.core;

import android.text.TextUtils;

import net.melsatia.OrderCallback;
import net.welrolor.PrepayInfo;
import net.welrolor.Price;

import org.json.JSONObject;

/**
 * Acknowledges a finished common task (the reward order): POSTs {id, task_key, task_category, reward_amount,
 * reward_type, profit_desc} and gives back the order id and the reward granted.
 */
public final class PrepayRequestTask extends LuckyCatTask {
    public OrderCallback callback;
    public PrepayInfo info;

    public PrepayRequestTask(PrepayInfo info, OrderCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    @Override
    protected String request() throws Exception {
        JSONObject request = new JSONObject();
        // As with consume tasks, the "id" field is sent only when there is a request id.
        if (!TextUtils.isEmpty(info.requestId)) {
            request.put("id", info.requestId);
        }
        request.put("task_key", info.taskKey);
        request.put("task_category", info.taskCategory);
        request.put("reward_amount", info.price.amount);
        request.put("reward_type", CommonUtils.getCurrencyStringFromType(info.price.currency));
        request.put("profit_desc", info.profitDesc);
        return JsonUploader.InstanceHolder.instance.sendJson(ApiEndpoints.commonTaskUrl, request);
    }

    @Override
    protected void onData(JSONObject data) {
        Price reward = new Price();
        reward.amount = data.optInt("reward_amount");
        reward.currency = CommonUtils.getCurrencyTypeFromString(data.optString("reward_type"));
        if (callback != null) {
            callback.onSuccess(data.optString("id"), reward);
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
