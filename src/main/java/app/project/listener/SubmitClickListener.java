/*
 * On a click, reads the payment fields that the other listeners keep on ProjectActivity, packs
 * them into a PaymentInfo, and submits a RewardRequestTask to the shared TaskPool executor. The
 * click handler only queues the request. The outcome comes back through a ConsumeRewardCallback
 * that shows a short Toast on either success or failure. The paymentOrderId, paymentInGold,
 * paymentAmount, paymentDaily and paymentBody fields must already hold the wanted values when the
 * click arrives.
 */
package app.project.listener;

import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import ads.core.RewardRequestTask;
import ads.core.TaskManager;
import ads.core.TaskPool;
import net.melsatia.ConsumeRewardCallback;
import net.welrolor.CurrencyType;
import net.welrolor.PaymentInfo;
import net.welrolor.Price;
import lib.common.text.log.TextBuilder;

/**
 * 提交请求，结果以 Toast 提示
 *
 */
public final class SubmitClickListener implements View.OnClickListener {

    public final ProjectActivity activity;

    public SubmitClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String taskKey = this.activity.paymentOrderId;
        CurrencyType currency = this.activity.paymentInGold ? CurrencyType.GOLD : CurrencyType.RMB;
        Price price = new Price();
        price.amount = this.activity.paymentAmount;
        price.currency = currency;
        String category = "";
        if (this.activity.paymentDaily) {
            category = "daily";
        } else {
            category = "newbie";
        }
        String profitDesc = this.activity.paymentBody;
        // Each click builds a new PaymentInfo and Price from copied values, so editing the
        // activity's fields afterwards does not change a request that is already queued.
        PaymentInfo info = new PaymentInfo(null);
        info.taskCategory = category;
        info.taskKey = taskKey;
        info.price = price;
        info.profitDesc = profitDesc;
        ConsumeRewardCallback callback = new ConsumeRewardCallback() {
            @Override
            public final void onSuccess(String orderId, Price price) {
                // The Toast text uses the Price passed to onSuccess, not the Price built above, so
                // it shows the amount and currency reported back.
                StringBuilder builder = TextBuilder.start("");
                if (price.currency == CurrencyType.RMB) {
                    builder.append("");
                } else if (price.currency == CurrencyType.GOLD) {
                    builder.append("");
                }
                Toast.makeText(
                        SubmitClickListener.this.activity.getApplicationContext(),
                        builder.append(price.amount).toString(),
                        Toast.LENGTH_SHORT
                ).show();
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
                // errorCode and errorMsg are ignored, so every failure shows the same Toast.
                Toast.makeText(
                        SubmitClickListener.this.activity.getApplicationContext(),
                        "",
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
        TaskManager core = TaskManager.Holder.instance;
        // submit returns at once; clicking twice queues two independent requests that carry the
        // same taskKey.
        TaskPool.executor.submit(new RewardRequestTask(info, callback));
    }
}
