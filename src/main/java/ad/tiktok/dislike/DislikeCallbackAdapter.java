/*
 * Handles the result of the SDK dislike dialog: cancelling does nothing, and choosing a reason
 * empties the ad container.
 */
package ad.tiktok.dislike;

import com.bytedance.sdk.openadsdk.TTAdDislike;

import app.sdk.DislikeListenerHolder;

/**
 * 【地位】Adapter (适配器)
 * 【翻译】将 穿山甲的回调通知 -> 你的通用通知
 */
public class DislikeCallbackAdapter implements TTAdDislike.DislikeInteractionCallback {

    public final DislikeDialog.DislikeListener listener;

    public DislikeCallbackAdapter(DislikeDialog dislikeDialog, DislikeDialog.DislikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The listener must actually be a DislikeListenerHolder, or this cast throws
     * ClassCastException. Its container must also be non-null when a reason is picked.
     */
    @Override
    public void onSelected(int position, String value) {
        // 选择不喜欢原因后清空广告容器
        ((DislikeListenerHolder) listener).container.removeAllViews();
    }
}
