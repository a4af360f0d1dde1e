/*
 * Click handler that starts a cash withdrawal through the shared MYSDK instance.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class WithdrawCashListener implements View.OnClickListener {
    public final TestActivity activity;

    public WithdrawCashListener(TestActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        // The amount and the withdrawal key are literals, so every click makes the same request.
        MYSDK.getInstance().withdraw(30, "take_cash_100");
    }
}
