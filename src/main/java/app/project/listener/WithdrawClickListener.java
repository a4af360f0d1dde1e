/*
 * Starts a cash withdrawal on click. It first checks that the activity has a withdraw key, then
 * builds a PageInfo from withdrawKey and withdrawValue and submits a CashWithdrawTask to the
 * shared TaskPool executor. The result returns through a StringResultCallback, which only reports
 * success or failure with a short Toast.
 */
package app.project.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import net.melsatia.StringResultCallback;
import net.welrolor.PageInfo;

import ads.core.TaskManager;
import ads.core.CashWithdrawTask;
import ads.core.TaskPool;

public final class WithdrawClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public WithdrawClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // TextUtils.isEmpty is true for a null key as well as a zero-length one. Both cases show
        // the "withdraw key is empty" Toast, and the return means no task is submitted.
        if (TextUtils.isEmpty(activity.withdrawKey)) {
            Toast.makeText(
                            activity.getApplicationContext(),
                            "提现key为空",
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // pageSize is fixed at 1.
        PageInfo pageInfo = new PageInfo(null);
        pageInfo.cashAmount = activity.withdrawValue;
        pageInfo.taskKey = activity.withdrawKey;
        pageInfo.pageSize = 1;

        StringResultCallback callback =
                new StringResultCallback() {
                    @Override
                    public final void onSuccess(String resp) {
                        // The response string is not inspected; any call to onSuccess shows
                        // "withdrawal succeeded".
                        Toast.makeText(
                                        activity.getApplicationContext(),
                                        "提现成功",
                                        Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public final void onFailure(int code, String error) {
                        // code and error are dropped, so every failure shows the same "withdrawal
                        // failed" text.
                        Toast.makeText(
                                        activity.getApplicationContext(),
                                        "提现失败",
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                };
        TaskManager manager = TaskManager.Holder.instance;
        // Each click queues a new task, and nothing here stops a second withdrawal while the first
        // is still pending.
        TaskPool.executor.submit(new CashWithdrawTask(pageInfo, callback));
    }
}
