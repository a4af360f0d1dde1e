/*
 * Wraps a loaded reward-video ad from the ad SDK so it can be passed on as a RewardAdContract.
 */
package ad.tiktok.adapter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.tiktok.nativead.RewardAdContract;

public class RewardVideoAdHolder implements RewardAdContract{
    public TTRewardVideoAd ad;
    public RewardVideoAdHolder(TTRewardVideoAd ad) {
        this.ad = ad;
    }
}
