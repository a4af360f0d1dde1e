/*
 * Shows a web page inside a WebView, with the URL and title taken from the fragment's arguments,
 * and switches between the page and a load-failure panel that has a reload button. onCreateView
 * binds the views, and onActivityCreated then configures the WebView and starts the load. Two
 * shared flags, reloadRequested and loadFailed, are written by the reload button and the error
 * callbacks and read by the page callbacks to decide which view is visible. The chrome client
 * moves the progress bar. The host's soft-input mode is changed in onCreate and restored in
 * onDestroy.
 */
package app.login.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.webview.download.WebSettingsConfigurer;
import common.util.SdkUtils;
import device.network.ResourceIds;
import device.network.SdkWindowUtils;
import sdk.view.ViewFinder;

public class BrowserFragment extends BaseFragment {
    public Activity activity;
    public WebView webView;
    public TextView titleView;
    public LinearLayout loadFailLayout;
    public Button reloadButton;
    public ProgressBar progressBar;
    /**
     * Set when the user taps reload and cleared by a main-frame error. While it is set,
     * onPageStarted leaves the failure panel showing, so the panel stays up until onPageFinished
     * hides it.
     */
    public boolean reloadRequested = false;
    /**
     * Set by a main-frame error and cleared by reload. onPageFinished fires even after a failed
     * load, and this flag stops it from bringing the broken page back.
     */
    public boolean loadFailed = false;

    @Override
    @TargetApi(19)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        if (this.activity == null) {
            return;
        }
        Bundle arguments = this.arguments;
        // A missing or empty title keeps the layout's own text, and a missing or empty URL leaves
        // the WebView blank.
        String url = arguments.getString("extra_url");
        String title = arguments.getString("extra_title");
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        WebSettingsConfigurer configurer = new WebSettingsConfigurer(getActivity());
        configurer.javaScriptEnabled = true;
        configurer.configure(this.webView);
        WebSettings settings = this.webView.getSettings();
        // On API 21 and later, an HTTPS page may not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Both clients are attached before loadUrl, so the first page's start, error and progress
        // callbacks all reach this fragment.
        this.webView.setWebViewClient(new BrowserFragment.BrowserWebViewClient());
        this.webView.setWebChromeClient(new BrowserFragment.BrowserChromeClient());
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The window's soft-input mode is changed for as long as the fragment exists, and
            // onDestroy restores it. A failure is only logged, so it cannot stop creation.
            SdkWindowUtils.setSoftInputMode(getActivity(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            SdkWindowUtils.restoreSoftInputMode(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout","lg_tt_ss_browser_fragment_layout"), container, false);
        this.webView = (WebView) ViewFinder.findView("id", "ss_webview", view);
        this.titleView = (TextView) ViewFinder.findView("id", "title", view);
        this.loadFailLayout = (LinearLayout) ViewFinder.findView("id", "ll_loading_fail", view);
        this.reloadButton = (Button) ViewFinder.findView("id", "btn_reload", view);
        this.progressBar = (ProgressBar) ViewFinder.findView("id", "progress_bar", view);
        // Clears the failure state, reloads, and shows the page and progress bar again. The
        // failure panel is hidden later by onPageFinished if the reload succeeds.
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserFragment.this.reloadRequested = true;
                BrowserFragment.this.loadFailed = false;
                BrowserFragment.this.webView.reload();
                BrowserFragment.this.webView.setVisibility(View.VISIBLE);
                BrowserFragment.this.progressBar.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    public class BrowserWebViewClient extends WebViewClient {

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the page itself shows the failure panel. Errors in images, scripts
            // or other subresources are ignored.
            if (request.isForMainFrame()) {
                BrowserFragment.this.webView.setVisibility(View.GONE);
                BrowserFragment.this.loadFailLayout.setVisibility(View.VISIBLE);
                BrowserFragment.this.reloadRequested = false;
                BrowserFragment.this.loadFailed = true;
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload acts only below API 23, where the request-based overload above is not
            // called. This keeps a failure from being handled twice.
            if (Build.VERSION.SDK_INT < 23) {
                BrowserFragment.this.webView.setVisibility(View.GONE);
                BrowserFragment.this.loadFailLayout.setVisibility(View.VISIBLE);
                BrowserFragment.this.reloadRequested = false;
                BrowserFragment.this.loadFailed = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BrowserFragment.this.progressBar.setVisibility(View.VISIBLE);
            // On a fresh navigation, any leftover failure panel is hidden. During a user reload it
            // stays visible.
            if (BrowserFragment.this.loadFailLayout.getVisibility() == View.VISIBLE && !BrowserFragment.this.reloadRequested) {
                BrowserFragment.this.loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!BrowserFragment.this.loadFailed) {
                BrowserFragment.this.loadFailLayout.setVisibility(View.GONE);
                BrowserFragment.this.webView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (SdkUtils.isDebug()) {
                view.getUrl();
            }

            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, and the page is never shown over a failed
            // TLS check.
            handler.cancel();
        }
    }

    public class BrowserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            BrowserFragment.this.progressBar.setProgress(newProgress);
            // The bar hides once loading reaches 100, and the next onPageStarted shows it again.
            if (newProgress >= 100) {
                BrowserFragment.this.progressBar.setVisibility(View.GONE);
            }

        }
    }
}
