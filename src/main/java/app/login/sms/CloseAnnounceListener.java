package app.login.sms;

import android.view.View;

/**
 * The notice's close button: the next notice, or the end of the chain.
 */
public class CloseAnnounceListener implements View.OnClickListener {
    public final WebViewFragment fragment;

    public CloseAnnounceListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNext();
        fragment.reportEvent("window_close", "");
    }
}
