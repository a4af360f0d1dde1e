/*
 * Validates the reward settings that the watchers and switches copied into the activity, builds an
 * order request from them, and submits a reward query to a shared executor. The checks run in a
 * fixed order and stop at the first failure with a short toast, so each press reports only one
 * problem. The result arrives through a PriceCallback. Its success path labels the returned price
 * with its currency, and its failure path shows a fixed message.
 */
package app.project.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import net.melsatia.PriceCallback;
import net.welrolor.CurrencyType;
import net.welrolor.OrderRequest;
import net.welrolor.Price;

import ads.core.TaskManager;
import ads.core.RewardQueryTask;
import ads.core.TaskPool;

import lib.common.text.log.TextBuilder;

public final class QueryRewardClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public QueryRewardClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // TextUtils.isEmpty treats both null and "" as empty, so a key that was never typed and a
        // cleared field are both rejected.
        if (TextUtils.isEmpty(activity.queryKey)) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "查询key为空",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Zero and negative values both fail here. Because the numeric watchers ignore text that
        // does not parse, a cleared field can still leave an earlier positive amount that passes.
        if (activity.originalReward <= 0) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "请设置原始奖励数额",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (activity.maxReward <= 0) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "请设置最大奖励数额",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(activity.strategy)) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "策略为空",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (TextUtils.isEmpty(activity.adRit)) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "ad rit 为空",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The original amount is tagged with a currency: goldMode true gives GOLD, and false gives
        // RMB.
        Price price = new Price();
        price.amount = activity.originalReward;
        price.currency =
                activity.goldMode ? CurrencyType.GOLD : CurrencyType.RMB;

        OrderRequest request = new OrderRequest(null);
        // dailyMode picks the category, so with the switch off every query is sent as "newbie".
        request.taskCategory =
                activity.dailyMode ? "daily" : "newbie";
        request.taskKey = activity.queryKey;
        request.maxAmount = activity.maxReward;
        request.price = price;
        request.strategy = activity.strategy;
        request.adRit = activity.adRit;

        PriceCallback callback =
                new PriceCallback() {
                    @Override
                    public final void onFailure(int code, String error) {
                        Toast.makeText(
                                        activity
                                                .getApplicationContext(),
                                        "查询奖励失败",
                                        Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public final void onSuccess(Price resp) {
                        StringBuilder builder =
                                TextBuilder.start("查询到的奖励:");
                        CurrencyType currency = resp.currency;
                        // A currency other than RMB or GOLD gets no label, so the amount follows
                        // the prefix directly.
                        if (currency == CurrencyType.RMB) {
                            builder.append("人民币:");
                        } else if (currency == CurrencyType.GOLD) {
                            builder.append("金币:");
                        }
                        builder.append(resp.amount);
                        Toast.makeText(
                                        activity.getApplicationContext(),
                                        builder.toString(),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                };
        TaskManager manager = TaskManager.Holder.instance;
        // The query runs through the executor, so onClick returns at once. The toast comes later,
        // from whichever callback the task invokes.
        TaskPool.executor.submit(new RewardQueryTask(request, callback));
    }
}
