package app.sdk;

import android.widget.FrameLayout;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.dislike.DislikeDialog;

/**
 * Holds the banner container that a dislike choice clears.
 */
public class DislikeListenerHolder implements DislikeDialog.DislikeListener {
    public final MYSDK sdk;
    public final FrameLayout container;

    public DislikeListenerHolder(MYSDK sdk, FrameLayout container) {
        this.sdk = sdk;
        this.container = container;
    }
}
