/*
 * Holds a set of public flags, all true by default, that configure copies onto a WebView's
 * settings. Callers change the flags after construction and then call configure. The context is
 * held weakly, and configure does nothing when it has been collected or the WebView is null. When
 * long-click is enabled, a WebViewLongClickListener is installed, which offers to save images.
 */
package app.webview.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import compat.ext.view.ViewLayerUtils;
import device.network.WebSettingsCompat;

import java.lang.ref.WeakReference;

/**
 * Define WebSettings Configuration
 */
public class WebSettingsConfigurer {
    public boolean javaScriptEnabled = true;
    public boolean zoomEnabled = true;
    public boolean wideViewPort = true;
    public boolean longClickEnabled = true;
    public boolean domStorageEnabled = true;
    public boolean fileAccessEnabled = true;
    public boolean imagesEnabled = true;
    public boolean hardwareAccel = true;
    public WeakReference<Context> contextRef;

    public WebSettingsConfigurer(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configure(WebView webView) {
        if (webView == null || contextRef.get() == null) {
            return;
        }

        // setup the WebView
        WebSettings settings = webView.getSettings();

        // An exception here is ignored, so the remaining settings are still applied.
        try {
            settings.setJavaScriptEnabled(javaScriptEnabled);
        } catch (Exception e) {
        }

        if (zoomEnabled) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // Keeps pinch zoom but hides the on-screen zoom buttons.
            settings.setDisplayZoomControls(false);
        } else {
            settings.setSupportZoom(false);
        }

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(wideViewPort);

        //允许网页上使用DOMStorage
        settings.setDomStorageEnabled(domStorageEnabled);
        settings.setAllowFileAccess(fileAccessEnabled);
        // Inverted: imagesEnabled false blocks network images.
        settings.setBlockNetworkImage(!imagesEnabled);

        // Hardware acceleration is left alone when the flag is true; only false forces the
        // software layer.
        if (!hardwareAccel) {
            // 1 is the software layer type
            ViewLayerUtils.setLayerType(webView, 1, null);
        }

        // Applied after the individual settings above, so any setting it writes takes precedence
        // over them.
        WebSettingsCompat.apply(webView.getSettings(), true);

        if (!longClickEnabled) {
            // Remove listener to disable default long-click menu
            webView.setOnLongClickListener(null);
            webView.setLongClickable(false);
        } else {
            webView.setLongClickable(true);
            // A new listener is created on each call and replaces any earlier one.
            webView.setOnLongClickListener(new WebViewLongClickListener(this, webView));
        }
    }
}
