/*
 * Covers each stage of a download's life, from idle and start through progress, pause, failure,
 * finish and install, with callbacks that receive the progress percent, download info and
 * controller.
 */
package app.login.sms;

import sdk.download.api.DownloadController;
import download.sdk.request.DownloadModel;
import sdk.download.api.DownloadStatusListener;
import downloader.core.info.DownloadInfo;

/**
 * Download status listener tied to an WebViewFragment. Every callback does nothing and touches
 * neither the fragment nor the download.
 */
public class DownloadStateListener implements DownloadStatusListener {
    public final WebViewFragment fragment;

    public DownloadStateListener(WebViewFragment announceFragment) {
        this.fragment = announceFragment;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(DownloadInfo info, int percent) {
    }

    @Override
    public void onDownloadPaused(DownloadInfo info, int percent) {
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
    }

    @Override
    public void onInstalled(DownloadInfo info) {
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
    }
}
