/*
 * Receives reward-video load results from the ad SDK and reports a loaded ad to the
 * RewardLoadCallback, which must be an MYSDK.RewardAdLoadListener. Either the 500 ms delayed run
 * or onRewardVideoCached reports, whichever comes first. loadReported limits onAdLoaded to one
 * call per loader. Errors go to the global video-ad callback instead, and both outcomes are logged
 * with the slot id and a success flag of 1 or 0.
 */
package ad.tiktok.adapter;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalleren.tiktok.MYSDK;

import app.ads.RewardLoadCallback;
import app.log.LogUtils;
import app.login.share.EventLogger;

public class RewardVideoLoader implements TTAdNative.RewardVideoAdListener {
    public final RewardLoadCallback listener;
    public final String slotId;
    /**
     * Becomes true on the first report and stays true, so every later report path returns early.
     */
    public volatile boolean loadReported;
    /**
     * Stored before the delayed report is posted; the cached callback checks it so it never
     * reports before a load.
     */
    public RewardVideoAdHolder ad;

    public Handler handler;
    public RewardVideoLoader(AdSlotFactory factory, RewardLoadCallback listener, String slotId) {
        this.listener = listener;
        this.slotId = slotId;
        this.loadReported = false;
        // Uses a main-looper handler so both report paths run on the main thread and cannot race
        // on the loadReported check.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onError(int code, String message) {
        MYSDK.getInstance().getVideoAdCallback().onLoadError(code, message);
        EventLogger.logAdEvent("ad_load_callback", this.slotId, "reward", 0);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        LogUtils.d("fun_ad 网盟广告", "loadRewardVideoAd() AdLoaded");
        this.ad = new RewardVideoAdHolder(ad);
        EventLogger.logAdEvent("ad_load_callback", this.slotId, "reward", 1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the cached path already reported, this delayed run does nothing.
                if (loadReported) {
                    return;
                }

                LogUtils.d("fun_ad 网盟广告", "loadRewardVideoAd() 广告加载完毕并且延时500准备回调");
                loadReported = true;
                ((MYSDK.RewardAdLoadListener) listener).onAdLoaded(RewardVideoLoader.this.ad);
            }
        }, 500);
    }

    @Override
    public void onRewardVideoCached() {
        LogUtils.d("fun_ad 网盟广告", "loadRewardVideoAd() Cached");

        // Checked before posting so a cache event with no loaded ad, or after a report, posts
        // nothing; checked again inside because the delayed run may report in between.
        if (ad != null && !loadReported) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("fun_ad 网盟广告", "loadRewardVideoAd() 缓存完毕 准备回调");
                    if (loadReported) {
                        return;
                    }

                    loadReported = true;
                    ((MYSDK.RewardAdLoadListener) listener).onAdLoaded(ad);
                    // Drops the pending 500 ms run, which would only return early now; the handler
                    // belongs to this loader, so nothing else is removed.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
    }
}
