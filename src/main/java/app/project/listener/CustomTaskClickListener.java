/*
 * On click, checks the activity's prepay fields, builds a PrepayInfo from them and submits a
 * PrepayRequestTask with an OrderCallback to the shared task pool. prepayId and prepayAmount are
 * set by CustomTaskKeyWatcher and CustomTaskAmountWatcher. The checks run in order (id non-empty,
 * amount positive, sign non-empty), and the first that fails shows a short Toast and returns
 * without submitting. The callback reports success or failure with another Toast.
 */
package app.project.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import ads.core.PrepayRequestTask;
import ads.core.TaskManager;
import ads.core.TaskPool;
import net.melsatia.OrderCallback;
import net.welrolor.CurrencyType;
import net.welrolor.Price;
import net.welrolor.PrepayInfo;
import lib.common.text.log.TextBuilder;

/**
 * 校验输入后提交请求，结果以 Toast 提示
 *
 */
public final class CustomTaskClickListener implements View.OnClickListener {

    public final ProjectActivity activity;

    public CustomTaskClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(this.activity.prepayId)) {
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    "",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        // Zero and negatives are rejected, but because the amount watcher keeps its last parsed
        // value, a field cleared after typing 5 still passes with 5.
        if (this.activity.prepayAmount <= 0) {
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    "",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        if (TextUtils.isEmpty(this.activity.prepaySign)) {
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    "收益流水为空",
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        String taskKey = this.activity.prepayId;
        // prepayInGold true gives GOLD, false gives RMB.
        CurrencyType currency = this.activity.prepayInGold ? CurrencyType.GOLD : CurrencyType.RMB;
        Price price = new Price();
        price.amount = this.activity.prepayAmount;
        price.currency = currency;
        String category = "";
        // prepayDaily true gives category "daily", false "newbie", so the empty initial value is
        // always replaced.
        if (this.activity.prepayDaily) {
            category = "daily";
        } else {
            category = "newbie";
        }
        String profitDesc = this.activity.prepaySign;
        PrepayInfo info = new PrepayInfo(null);
        info.taskCategory = category;
        info.taskKey = taskKey;
        info.price = price;
        info.profitDesc = profitDesc;
        OrderCallback callback = new OrderCallback() {
            @Override
            public final void onSuccess(String orderId, Price price) {
                StringBuilder builder = TextBuilder.start("");
                // The message is a prefix chosen by the returned price's currency, then its
                // amount; any other currency adds no prefix.
                if (price.currency == CurrencyType.RMB) {
                    builder.append("");
                } else if (price.currency == CurrencyType.GOLD) {
                    builder.append("");
                }
                Toast.makeText(
                        CustomTaskClickListener.this.activity.getApplicationContext(),
                        builder.append(price.amount).toString(),
                        Toast.LENGTH_SHORT
                ).show();
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
                Toast.makeText(
                        CustomTaskClickListener.this.activity.getApplicationContext(),
                        "",
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
        TaskManager core = TaskManager.Holder.instance;
        TaskPool.executor.submit(new PrepayRequestTask(info, callback));
    }
}
