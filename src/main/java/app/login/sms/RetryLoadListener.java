package app.login.sms;

import android.view.View;

/**
 * The retry view of a notice page that failed to load: loads the page again.
 */
public class RetryLoadListener implements View.OnClickListener {
    public final WebViewFragment fragment;

    public RetryLoadListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadFailed = false;
        fragment.webView.loadUrl(fragment.announce.url);
    }
}
