/*
 * Forwards each download-progress callback from the SDK's TTAppDownloadListener to this library's
 * DownloadListener, passing every argument through unchanged and in the same order, so the rest of
 * the code depends on its own interface rather than the SDK type.
 */
package ad.tiktok.adapter;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import ad.tiktok.download.DownloadListener;

public class DownloadListenerAdapter implements TTAppDownloadListener {
    public final DownloadListener listener;

    /**
     * Only the listener is stored; the holder argument is not kept. No null check is made, so
     * listener must be non-null before the SDK delivers any event.
     */
    public DownloadListenerAdapter(RewardVideoAdHolder rewardVideoAdHolder, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadActive(totalBytes, currBytes, fileName, appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
    }

    /**
     * Unlike the active, paused and failed events, the finished event carries no current byte
     * count.
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        listener.onDownloadFinished(totalBytes, fileName, appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        listener.onInstalled(fileName, appName);
    }

    @Override
    public void onIdle() {
        listener.onIdle();
    }


}
