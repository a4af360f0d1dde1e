package game.sdk.core;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.nativead.RewardAdContract;

/**
 * The reward video's interaction callback handed to the ad adapter; the events themselves go to MYSDK's video ad
 * callback.
 */
public class VideoAdCallbackHolder implements RewardAdContract.RewardAdCallback {
    public final MYSDK sdk;

    public VideoAdCallbackHolder(MYSDK sdk) {
        this.sdk = sdk;
    }
}
