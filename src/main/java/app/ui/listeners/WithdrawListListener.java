/*
 * Click handler that asks the shared MYSDK instance for the list of withdrawals.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class WithdrawListListener implements View.OnClickListener {
    public final TestActivity activity;

    public WithdrawListListener(TestActivity activity) {
        this.activity = activity;
            }

    @Override
    public void onClick(View view) {
        // The arguments are fixed, so repeated clicks send the same request.
        MYSDK.getInstance().getWithdrawInfoList(10, "0");
    }
}
