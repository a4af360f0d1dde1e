package ads.core;

import android.net.Uri;

import net.melsatia.PriceCallback;
import net.welrolor.OrderRequest;
import net.welrolor.Price;

import org.json.JSONObject;

/**
 * Asks the LuckyCat server what reward a task would give (GET, with the task key and category, the amount and
 * its type, the largest amount, the strategy and the ad rit) and gives back that reward.
 */
public final class RewardQueryTask extends LuckyCatTask {
    public PriceCallback callback;
    public OrderRequest request;

    public RewardQueryTask(OrderRequest request, PriceCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected String request() {
        Uri.Builder url = Uri.parse(ApiEndpoints.strategyTaskUrl).buildUpon()
                .appendQueryParameter("task_key", request.taskKey)
                .appendQueryParameter("task_category", request.taskCategory)
                .appendQueryParameter("amount", String.valueOf(request.price.amount))
                .appendQueryParameter("max_amount", String.valueOf(request.maxAmount))
                .appendQueryParameter("strategy", request.strategy)
                .appendQueryParameter("ad_rit", request.adRit);
        String type = CommonUtils.getCurrencyStringFromType(request.price.currency);
        // A price in all currencies names no type; the server then picks one.
        if (type != null) {
            url.appendQueryParameter("reward_type", type);
        }
        return get(url.build().toString());
    }

    @Override
    protected void onData(JSONObject data) {
        Price reward = new Price();
        reward.amount = data.optInt("reward_amount");
        reward.currency = CommonUtils.getCurrencyTypeFromString(data.optString("reward_type"));
        if (callback != null) {
            callback.onSuccess(reward);
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
