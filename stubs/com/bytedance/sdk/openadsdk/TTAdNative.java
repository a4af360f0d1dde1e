/*
 * Stand-in: the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative). It fetches nothing: a load answers,
 * on the main thread, with ads built from the slot it was given; a load made before TTAdSdk.init fails through
 * the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_NOT_INIT = 4000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        boolean ready = TTAdSdk.isInitFor(context);
        main.post(() -> {
            if (!ready) {
                listener.onError(ERROR_NOT_INIT, "TTAdSdk.init has not run");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            // onRewardVideoCached follows the load at once in this stub, while the ad SDK calls it
            // only after the video file has been downloaded to the device.
            listener.onRewardVideoCached();
        });
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        boolean ready = TTAdSdk.isInitFor(context);
        main.post(() -> {
            if (!ready) {
                listener.onError(ERROR_NOT_INIT, "TTAdSdk.init has not run");
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeAd(slot, i));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}
