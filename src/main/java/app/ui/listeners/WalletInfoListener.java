/*
 * Click handler that asks the shared MYSDK instance for wallet info.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class WalletInfoListener implements View.OnClickListener {
    public final TestActivity activity;

    public WalletInfoListener(TestActivity activity) {
        this.activity = activity;
      }

    @Override
    public void onClick(View view) {
        // This is the only step on each click, and the listener does nothing with any result.
        MYSDK.getInstance().getWalletInfo();
    }
}
