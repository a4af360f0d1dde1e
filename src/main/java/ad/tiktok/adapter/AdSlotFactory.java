/*
 * Builds an ad-SDK AdSlot request from an AdConfig through one lazily created shared instance.
 * getInstance uses double-checked locking. createAdSlot first validates the config and copies the
 * fields every ad type uses. It then adds banner or reward-video fields according to config.type
 * before building.
 */
package ad.tiktok.adapter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;

import ad.tiktok.config.AdConfig;
import ad.tiktok.config.BannerConfig;
import ad.tiktok.config.RewardVideoConfig;
import app.log.LogUtils;

public class AdSlotFactory {
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    public static AdSlotFactory instance;

    public static AdSlotFactory getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AdSlotFactory.class) {
                if (instance == null) {
                    instance = new AdSlotFactory();
                }
            }
        }

        return instance;
    }

    /**
     * A null config, null context or empty codeId throws IllegalArgumentException before anything
     * is built; config.size must also be non-null, since its width and height are read directly.
     */
    public final AdSlot createAdSlot(AdConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO can't be null, please init it");
        } else if (config.context == null) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.context can't be null, please init it");
        } else if (TextUtils.isEmpty(config.codeId)) {
            throw new IllegalArgumentException("LGBaseConfigAdDTO.codeID can't be empty");
        } else {
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(config.codeId)
                    .setSupportDeepLink(config.supportDeepLink)
                    .setOrientation(config.imageMode)
                    .setImageAcceptedSize(config.size.width, config.size.height);

            // Only banner and reward-video types get extra fields; any other type keeps just the
            // common settings. A banner config must be a BannerConfig and a reward config a
            // RewardVideoConfig, or the cast throws ClassCastException.
            switch(config.type) {
                case TYPE_BANNER:
                    adSlotBuilder.setAdCount(((BannerConfig) config).adCount);
                    adSlotBuilder.setNativeAdType(AdConfig.AdType.TYPE_BANNER.typeCode);
                    break;
                case TYPE_REWARD_VIDEO:
                    RewardVideoConfig rewardVideoDTO = (RewardVideoConfig)config;

                    // A reward slot needs a user id; a null or empty one throws here and the
                    // partly filled builder is discarded.
                    if (TextUtils.isEmpty(rewardVideoDTO.userId)) {
                        throw new IllegalArgumentException("rewardVideoDTO.userID can't be empty");
                    }

                    adSlotBuilder.setUserID(rewardVideoDTO.userId);
                    adSlotBuilder.setRewardName(rewardVideoDTO.rewardName);
                    adSlotBuilder.setRewardAmount(rewardVideoDTO.rewardAmount);
                    adSlotBuilder.setMediaExtra(rewardVideoDTO.userExtra);
            }

            LogUtils.d("fun_ad 网盟广告", "codeID:" + config.codeId + ",height:" + config.size.height + ",width:" + config.size.width);
            return adSlotBuilder.build();
        }
    }
}
