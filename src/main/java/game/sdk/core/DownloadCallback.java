/*
 * Logs each download and install event of an app offered by an ad under one tag, with the app name
 * and either bytes done over total or the file name; nothing else happens on these events.
 */
package game.sdk.core;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.download.DownloadListener;
import app.log.LogUtils;

/**
 * Download events of the reward video's app: each is written to the ad log.
 */
public class DownloadCallback implements DownloadListener {
    /**
     * The shared tag groups these lines in the log output.
     */
    public static final String TAG = "fun_ad 网盟广告";

    public final MYSDK sdk;

    public DownloadCallback(MYSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress shows as current/total bytes, e.g. "onDownloadActive Game 512/2048".
        LogUtils.d(TAG, "onDownloadActive " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.d(TAG, "onDownloadPaused " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.d(TAG, "onDownloadFailed " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The finished and installed events carry no byte counts; the finished line names the file
        // instead.
        LogUtils.d(TAG, "onDownloadFinished " + appName + " " + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.d(TAG, "onInstalled " + appName);
    }

    @Override
    public void onIdle() {
        LogUtils.d(TAG, "onIdle");
    }
}
