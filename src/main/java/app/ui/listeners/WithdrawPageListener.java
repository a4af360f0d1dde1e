/*
 * Click handler that asks the shared MYSDK instance for withdrawal page data.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class WithdrawPageListener implements View.OnClickListener {
    public final TestActivity activity;

    public WithdrawPageListener(TestActivity activity) {
        this.activity = activity;
           }

    @Override
    public void onClick(View view) {
        // Takes no arguments, and the listener does nothing with any result.
        MYSDK.getInstance().getWithdrawPageData();
    }
}
