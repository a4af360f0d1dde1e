package app.login.sms;

import sdk.download.api.DownloadController;
import download.sdk.request.DownloadModel;
import sdk.download.api.DownloadStatusListener;
import downloader.core.info.DownloadInfo;

/**
 * Download status listener tied to an WebViewFragment. Every callback only reads
 * WebViewFragment.TAG into a local and touches neither the fragment nor the download.
 */
public class DownloadStateListener implements DownloadStatusListener {
    public final WebViewFragment fragment;

    public DownloadStateListener(WebViewFragment announceFragment) {
        this.fragment = announceFragment;
    }

    @Override
    public void onIdle() {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onDownloadActive(DownloadInfo info, int i2) {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onDownloadPaused(DownloadInfo info, int i2) {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onInstalled(DownloadInfo info) {
        String str = WebViewFragment.TAG;
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        String str = WebViewFragment.TAG;
    }
}
