/*
 * Stand-in: the ad SDK's dislike dialog (com.bytedance.sdk.openadsdk.TTAdDislike): a plain list of reasons; the
 * choice, or cancelling, goes to the callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class TTAdDislike {
    /**
     * The reasons are fixed here, while the ad SDK's dialog lists the reasons its ad carries.
     */
    static final String[] REASONS = {"不感兴趣", "看过了"};

    private final Activity activity;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(which, REASONS[which]);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public interface DislikeInteractionCallback {
        void onCancel();

        void onSelected(int position, String value);
    }
}
