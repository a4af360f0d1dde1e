/*
 * Click handler that logs in through MYSDK with the Android activity held by the wrapped
 * TestActivity, then asks for a request id.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class LuckyCatLoginListener implements View.OnClickListener {
    public final TestActivity activity;

    public LuckyCatLoginListener(TestActivity activity) {
        this.activity = activity;
        }

    @Override
    public void onClick(View view) {
        MYSDK.getInstance().luckycatLogin(activity.activity);
        // Runs straight after the login call on the same thread; nothing in this listener waits
        // for the login to finish.
        MYSDK.getInstance().getLuckyCatRequstId();
    }
}
