/*
 * Turns a download's state callbacks into the label of one button, where each callback overwrites
 * the text left by the previous one.
 */
package app.sdk;

import android.widget.Button;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.download.DownloadListener;

/**
 * Shows a download ad's progress on its call-to-action button.
 */
public class AppDownloadListener implements DownloadListener {
    public final MYSDK sdk;
    public final Button button;

    public AppDownloadListener(MYSDK sdk, Button button) {
        this.sdk = sdk;
        this.button = button;
    }

    /**
     * Gives a whole-number percentage of the bytes received, and a total of zero or less gives 0
     * instead of dividing by zero; for example, 512 of 2048 bytes gives 51200 / 2048 = 25.
     */
    private static int percent(long totalBytes, long currBytes) {
        return totalBytes <= 0 ? 0 : (int) (currBytes * 100 / totalBytes);
    }

    @Override
    public void onIdle() {
        button.setText("开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The active and paused labels both append the percentage, so a paused download keeps
        // showing how far it got.
        button.setText("下载中 " + percent(totalBytes, currBytes) + "%");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        button.setText("下载暂停 " + percent(totalBytes, currBytes) + "%");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // A failure offers a restart, and its byte counts are not shown.
        button.setText("重新下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        button.setText("点击安装");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        button.setText("点击打开");
    }
}
