/*
 * Follows one reward video through showing, playback and closing; load errors carry a code and
 * message, and reward checks carry an amount and a name.
 */
package com.zalleren.tiktok.callback;

/** Reward video events, one method each. */
public interface IVideoAdCallback {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onSkippedVideo();

    void onLoadError(int code, String message);
}
