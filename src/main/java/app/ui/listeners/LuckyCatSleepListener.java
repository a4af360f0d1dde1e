/*
 * Click handler that asks the shared MYSDK instance whether the lucky cat is sleeping.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class LuckyCatSleepListener implements View.OnClickListener {
    public final TestActivity activity;

    public LuckyCatSleepListener(TestActivity activity) {
        this.activity = activity;
        }

    @Override
    public void onClick(View view) {
        // Any return value is ignored here, so nothing in this listener changes.
        MYSDK.getInstance().isLuckyCatSleep();
    }
}
