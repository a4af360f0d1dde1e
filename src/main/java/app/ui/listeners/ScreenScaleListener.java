/*
 * Click handler that works out a width scale from the display metrics, then loads a banner ad
 * through MYSDK.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class ScreenScaleListener implements View.OnClickListener {
    public final TestActivity activity;

    public ScreenScaleListener(TestActivity activity) {
        this.activity = activity;
          }

    @Override
    public void onClick(View view) {

        // Screen width scaled against a 640-pixel base; the result is not used
        int screenWidth = activity.activity.getResources().getDisplayMetrics().widthPixels;
        // For a 1080-pixel-wide screen this gives 1080 * 100 / 640 = 168, with integer division
        // dropping the remainder.
        int wScale = (int) screenWidth * 100 / 640;
        // The banner is loaded with the Android activity held by the wrapped TestActivity and a
        // fixed slot id.
        MYSDK.getInstance().loadBannerAd(activity.activity, "YOUR_BANNER_AD_SLOT_ID");
    }
}
