/*
 * Supplies a String ValueCallback bound to a WebViewFragment, usable wherever such a callback must
 * be passed but no result is needed.
 */
package app.login.sms;

import android.webkit.ValueCallback;

public class StringValueCallback implements ValueCallback<String> {
    public final WebViewFragment fragment;

    public StringValueCallback(WebViewFragment announceFragment) {
        this.fragment = announceFragment;
    }

    @Override
    public void onReceiveValue(String value) {
        // The received value is ignored.
    }
}
