/*
 * Fetches wallet balances for every currency type and shows them in one long toast. The click only
 * builds a RecordListCallback and submits a RewardFetcher for CurrencyType.ALL to the shared
 * executor. On success each returned balance is listed on its own line; on failure a fixed message
 * is shown.
 */
package app.project.listener;

import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import net.melsatia.RecordListCallback;
import net.welrolor.Balance;
import net.welrolor.CurrencyType;

import ads.core.TaskManager;
import ads.core.RewardFetcher;
import ads.core.TaskPool;

import lib.common.text.log.TextBuilder;

import java.util.List;

public final class QueryWalletClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public QueryWalletClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CurrencyType type = CurrencyType.ALL;
        RecordListCallback callback =
                new RecordListCallback() {
                    @Override
                    public final void onSuccess(List<Balance> resp) {
                        StringBuilder builder =
                                TextBuilder.start("钱包当前数据:");
                        // Each balance starts a new line with its currency label, RMB or GOLD,
                        // followed by the amount in parentheses. An empty list leaves only the
                        // heading, and any other currency gets no label.
                        for (Balance balance : resp) {
                            builder.append("\n");
                            CurrencyType currency = balance.currency;
                            if (currency == CurrencyType.RMB) {
                                builder.append("人民币:");
                            } else if (currency == CurrencyType.GOLD) {
                                builder.append("金币:");
                            }
                            builder.append("当前余额(" + balance.amount + ")");
                        }
                        Toast.makeText(
                                        activity.getApplicationContext(),
                                        builder.toString(),
                                        Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public final void onFailure(int code, String error) {
                        Toast.makeText(
                                        activity.getApplicationContext(),
                                        "获取钱包数据失败",
                                        Toast.LENGTH_LONG)
                                .show();
                    }
                };
        TaskManager manager = TaskManager.Holder.instance;
        // No activity field is read, so this query runs whatever the reward fields hold, even when
        // they are empty.
        TaskPool.executor.submit(new RewardFetcher(type, callback));
    }
}
