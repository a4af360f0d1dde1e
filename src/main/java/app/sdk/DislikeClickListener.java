package app.sdk;

import android.view.View;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.dislike.DislikeDialog;

/**
 * The banner's dislike icon: opens the ad's dislike dialog, when the ad has one.
 */
public class DislikeClickListener implements View.OnClickListener {
    public final MYSDK sdk;
    public final DislikeDialog dislikeDialog;

    public DislikeClickListener(MYSDK sdk, DislikeDialog dislikeDialog) {
        this.sdk = sdk;
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public void onClick(View view) {
        if (dislikeDialog != null) {
            dislikeDialog.dislike.showDislikeDialog();
        }
    }
}
