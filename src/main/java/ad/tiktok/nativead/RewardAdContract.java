/*
 * Groups the reward-ad callback interface, which declares no methods.
 */
package ad.tiktok.nativead;

public interface RewardAdContract {
    // 定义激励视频广告的交互回调接口
    public interface RewardAdCallback {
    }

}
