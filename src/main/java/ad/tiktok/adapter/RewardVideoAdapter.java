/*
 * Receives reward-video lifecycle events from the SDK and forwards each one to the video-ad
 * callback held by the MYSDK singleton. Close, show and video-error events are also recorded
 * through EventLogger under the reward ad type.
 */
package ad.tiktok.adapter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalleren.tiktok.MYSDK;

import ad.tiktok.nativead.RewardAdContract;
import app.login.share.EventLogger;

public class RewardVideoAdapter implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardAdContract.RewardAdCallback callback;

    /**
     * Events are routed through MYSDK.getInstance().getVideoAdCallback(), which is looked up
     * afresh on every event. That callback must therefore be non-null before the ad plays.
     */
    public RewardVideoAdapter(RewardVideoAdHolder rewardVideoAdHolder,
                              RewardAdContract.RewardAdCallback videoAdCallback) {
        this.callback = videoAdCallback;
    }

    @Override
    public void onAdClose() {
        MYSDK.getInstance().getVideoAdCallback().onAdClose();
        EventLogger.logAdEvent("ad_close", null, "reward", -1);
    }

    @Override
    public void onAdShow() {
        MYSDK.getInstance().getVideoAdCallback().onAdShow();
        // ad_show_callback is logged with 1 here and with 0 on a video error, so the last argument
        // separates a successful show from a failed one.
        EventLogger.logAdEvent("ad_show_callback", null, "reward", 1);
    }

    @Override
    public void onAdVideoBarClick() {
        MYSDK.getInstance().getVideoAdCallback().onAdVideoBarClick();
    }

    @Override
    public void onVideoComplete() {
        MYSDK.getInstance().getVideoAdCallback().onVideoComplete();
    }

    @Override
    public void onVideoError() {
        MYSDK.getInstance().getVideoAdCallback().onVideoError();
        EventLogger.logAdEvent("ad_show_callback", null, "reward", 0);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        MYSDK.getInstance().getVideoAdCallback().onRewardVerify(rewardVerify, rewardAmount, rewardName);
    }

    @Override
    public void onSkippedVideo() {
        MYSDK.getInstance().getVideoAdCallback().onSkippedVideo();
    }


}
