/*
 * Click handler that requests the profit info list from the shared MYSDK instance.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class ProfitInfoListListener implements View.OnClickListener {
    public final TestActivity activity;

    public ProfitInfoListListener(TestActivity activity) {
        this.activity = activity;
            }

    @Override
    public void onClick(View view) {
        // The arguments are fixed, so every click sends the same request.
        MYSDK.getInstance().getProfitInfoList(10, "0");
    }
}
