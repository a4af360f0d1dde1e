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
            String message = "";
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        if (this.activity.prepayAmount <= 0) {
            String message = "";
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        if (TextUtils.isEmpty(this.activity.prepaySign)) {
            String message = "收益流水为空";
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    message,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }
        String orderId = this.activity.prepayId;
        CurrencyType currency = this.activity.prepayInGold ? CurrencyType.GOLD : CurrencyType.RMB;
        Price price = new Price();
        price.amount = this.activity.prepayAmount;
        price.currency = currency;
        String nonce = "";
        if (this.activity.prepayDaily) {
            nonce = "daily";
        } else {
            nonce = "newbie";
        }
        String sign = this.activity.prepaySign;
        PrepayInfo info = new PrepayInfo(null);
        info.taskCategory = nonce;
        info.taskKey = orderId;
        info.price = price;
        info.profitDesc = sign;
        OrderCallback callback = new OrderCallback() {
            @Override
            public final void onSuccess(String orderId, Price price) {
                StringBuilder builder = TextBuilder.start("");
                if (price.currency == CurrencyType.RMB) {
                    builder.append("");
                } else if (price.currency == CurrencyType.GOLD) {
                    builder.append("");
                }
                String message = builder.append(price.amount).toString();
                Toast.makeText(
                        CustomTaskClickListener.this.activity.getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }

            @Override
            public final void onFailure(int errorCode, String errorMsg) {
                String message = "";
                Toast.makeText(
                        CustomTaskClickListener.this.activity.getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
        TaskManager core = TaskManager.Holder.instance;
        PrepayRequestTask requester = new PrepayRequestTask(info, callback);
        TaskPool.executor.submit(requester);
    }
}
