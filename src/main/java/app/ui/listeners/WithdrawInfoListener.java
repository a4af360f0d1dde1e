/*
 * Click handler that asks the shared MYSDK instance for withdrawal info about one fixed entry.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class WithdrawInfoListener implements View.OnClickListener {
    public final TestActivity activity;

    public WithdrawInfoListener(TestActivity activity) {
        this.activity = activity;
             }

    @Override
    public void onClick(View view) {
        // The concatenation turns the number into the string "642", which is the form
        // getWithdrawInfo takes here.
        MYSDK.getInstance().getWithdrawInfo(""+642+"");
    }
}
