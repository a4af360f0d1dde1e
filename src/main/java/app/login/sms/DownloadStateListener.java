package app.login.sms;

import sdk.download.api.DownloadController;
import sdk.download.api.DownloadModel;
import sdk.download.api.DownloadStatusListener;
import sdk.download.model.DownloadInfo;

/**
 * Download status listener tied to an AnnounceFragment. Every callback only reads
 * AnnounceFragment.TAG into a local and touches neither the fragment nor the download.
 */
public class DownloadStateListener implements DownloadStatusListener {
    public final AnnounceFragment fragment;

    public DownloadStateListener(AnnounceFragment announceFragment) {
        this.fragment = announceFragment;
    }

    @Override
    public void onIdle() {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onDownloadActive(DownloadInfo info, int i2) {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onDownloadPaused(DownloadInfo info, int i2) {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onInstalled(DownloadInfo info) {
        String str = AnnounceFragment.TAG;
    }

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller) {
        String str = AnnounceFragment.TAG;
    }
}
