/*
 * Reward-video settings that add user and reward details. An instance initializer presets a
 * 1080x1920 size and the reward-video type.
 */
package ad.tiktok.config;

public class RewardVideoConfig extends AdConfig {
    public String userId;         // 用户ID
    public String rewardName;     // 奖励名称
    public int rewardAmount;      // 奖励数量
    public String userExtra;      // 额外数据

    {
        // 激励视频默认设置
        size = new AdSize(1080, 1920);
        type = AdType.TYPE_REWARD_VIDEO;
    }
}
