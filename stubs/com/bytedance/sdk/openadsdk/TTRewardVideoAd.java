/*
 * Stand-in: the ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd). Showing plays nothing: it runs
 * the listener's events of a watched video in order, with the slot's reward name and amount. The ad of a slot whose id
 * starts with "download" promotes an app: its show taps the download bar, which starts the app's download (served
 * by the local stand-in server) through the download library, reported to the ad's download listener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import download.api.model.AppDownloadModel;
import download.core.Downloader;
import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import downloader.core.info.DownloadInfo;
import downloader.core.manager.DownloadDispatcher;
import sdk.download.api.DownloadController;
import sdk.download.api.DownloadStatusListener;

public class TTRewardVideoAd {
    final AdSlot slot;
    RewardAdInteractionListener listener;
    TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            if (slot.codeId != null && slot.codeId.startsWith("download")) {
                l.onAdVideoBarClick();
                download(activity);
            }
            // In this stub the video always counts as watched to the end and the reward as
            // verified, and onSkippedVideo and onVideoError are never called; the ad SDK calls
            // those when the user skips or playback fails.
            l.onVideoComplete();
            l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            l.onAdClose();
        });
    }

    /** The download bar's tap: binds the app's download to the ad's download listener and starts it. */
    private void download(Activity activity) {
        AppDownloadModel.Builder builder = new AppDownloadModel.Builder();
        builder.downloadUrl = System.getProperty("app.server") + "/ad/app?slot=" + slot.codeId;
        builder.id = builder.downloadUrl.hashCode() & 0x7fffffff;
        builder.appName = "App of " + slot.codeId;
        builder.packageName = "com.example." + slot.codeId.replaceAll("[^A-Za-z0-9]", "");
        AppDownloadModel model = new AppDownloadModel(builder);
        String appName = model.appName;
        Downloader.with(activity).bind(activity, (int) model.id, new DownloadStatusListener() {
            @Override
            public void onIdle() {
                if (downloadListener != null) downloadListener.onIdle();
            }

            @Override
            public void onDownloadStart(DownloadModel m, DownloadController controller) {
            }

            @Override
            public void onDownloadActive(DownloadInfo info, int percent) {
                if (downloadListener != null) downloadListener.onDownloadActive(info.totalBytes, info.currentBytes, info.path, appName);
            }

            @Override
            public void onDownloadPaused(DownloadInfo info, int percent) {
                if (downloadListener != null) downloadListener.onDownloadPaused(info.totalBytes, info.currentBytes, info.path, appName);
            }

            @Override
            public void onDownloadFailed(DownloadInfo info) {
                if (downloadListener != null) downloadListener.onDownloadFailed(info.totalBytes, info.currentBytes, info.path, appName);
            }

            @Override
            public void onDownloadFinished(DownloadInfo info) {
                if (downloadListener != null) downloadListener.onDownloadFinished(info.totalBytes, info.path, appName);
            }

            @Override
            public void onInstalled(DownloadInfo info) {
                if (downloadListener != null) downloadListener.onInstalled(info.path, appName);
            }
        }, model);
        DownloadEventConfig.Builder tags = new DownloadEventConfig.Builder();
        tags.clickTag = "embeded_ad";
        tags.startTag = "click_start";
        tags.failedTag = "download_failed";
        tags.finishEventEnabled = true;
        DownloadDispatcher.getInstance().action(model.downloadUrl, model.id, 2, new DownloadEventConfig(tags), null);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
