/*
 * Click handler that asks the shared MYSDK instance whether the user is logging in for the first
 * time.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class FirstLoginListener implements View.OnClickListener {
    public final TestActivity activity;

    public FirstLoginListener(TestActivity activity) {
        this.activity = activity;
               }

    @Override
    public void onClick(View view) {
        // Any return value is discarded, so the listener itself reacts to nothing.
        MYSDK.getInstance().isFirstLogin();
    }
}
