/*
 * Click handler that loads a rewarded ad through MYSDK, using the Android activity held by the
 * wrapped TestActivity.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class RewardAdListener implements View.OnClickListener {
    public final TestActivity activity;

    public RewardAdListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The slot id is a literal, so every click loads the same slot.
        MYSDK.getInstance().loadRewardAd(activity.activity, "YOUR_REWARD_AD_SLOT_ID");
    }
}
