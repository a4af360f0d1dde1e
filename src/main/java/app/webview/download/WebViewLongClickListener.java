/*
 * When the user long-presses an image in a WebView, shows a themed dialog whose single item saves
 * the image. Choosing it builds a DownloadManager request into the /funnygallery folder, carrying
 * the WebView's cookie and user agent. The request is then handed to DownloadTask, which may
 * refine the type and file name before enqueueing it. onLongClick returns true only when the
 * dialog is shown; otherwise it returns false so the default long-press handling runs.
 */
package app.webview.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import app.AppGlobals;
import app.ad.core.LoginAppData;
import app.webview.dialog.WebErrors;
import common.util.SdkUtils;
import device.network.ResourceIds;

/**
 * Define WebView long-click behavior
 */
public class WebViewLongClickListener implements View.OnLongClickListener {
    /**
     * The context and user agent are read from this WebView when the dialog item is chosen, not
     * when the listener is built.
     */
    public final WebView webView;

    public WebViewLongClickListener(final WebSettingsConfigurer configurer, WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v instanceof WebView)) {
            return false;
        }

        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        // Only plain images and linked images are handled; any other hit, such as a text link,
        // falls through to default handling.
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }

        // For these hit types the extra string is the image URL.
        final String url = result.getExtra();
        final Context ctx = webView.getContext();

        // Non-http URLs, such as data: images, get no dialog and return false.
        if (WebErrors.isHttpUrl(url)) {
            boolean darkTheme = LoginAppData.getInstance().darkMode;
            WebErrors.ThemedDialogBuilder builder = new WebErrors.ThemedDialogBuilder(ctx, darkTheme);
            builder.setTitle(url);
            // The list has a single item, so which is never checked.
            builder.setItems(new String[]{ctx.getString(ResourceIds.getInstance()
                                    .getIdentifier("string", "webview_save_image"))},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String userAgent = webView.getSettings().getUserAgentString();
                            // This name is guessed from the URL alone; DownloadTask may replace it
                            // using the server's headers.
                            String fileName = URLUtil.guessFileName(url, null, null);

                            String status = Environment.getExternalStorageState();
                            // Nothing is downloaded unless external storage is mounted.
                            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                                SdkUtils.showToast(ctx, ctx.getString(ResourceIds.getInstance()
                                        .getIdentifier("string", "webview_sdcard_not_available")));
                            } else {
                                Uri uri = Uri.parse(url);
                                DownloadManager.Request request;

                                try {
                                    // The Request constructor rejects non-http URIs with
                                    // IllegalArgumentException; a fail toast is shown in that
                                    // case.
                                    request = new DownloadManager.Request(uri);
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(ctx, ResourceIds.getInstance()
                                            .getIdentifier("string", "webview_download_fail"), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Cleared here; DownloadTask sets a type only when the server
                                // reports a generic one that it can replace from the URL
                                // extension.
                                request.setMimeType(null);

                                try {
                                    // If the destination cannot be built, the storage-unavailable
                                    // toast is shown and the download is abandoned.
                                    request.setDestinationUri(AppGlobals.buildDestUri(
                                            "/funnygallery", fileName));
                                } catch (Throwable e) {
                                    Toast.makeText(ctx, ResourceIds.getInstance()
                                            .getIdentifier("string", "webview_sdcard_not_available"), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Lets the media scanner index the saved image.
                                request.allowScanningByMediaScanner();
                                request.setDescription(uri.getHost());

                                CookieManager cookieManager = CookieManager.getInstance();
                                String cookie = cookieManager.getCookie(url);
                                // The cookie comes from the WebView's cookie store, so the
                                // download carries the page's session; the same value is passed to
                                // DownloadTask for its header request.
                                request.addRequestHeader("cookie", cookie);
                                request.addRequestHeader("User-Agent", userAgent);
                                request.addRequestHeader("Referer", null);
                                // The notification stays visible during the download and after it
                                // completes.
                                request.setNotificationVisibility(
                                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                                if (!TextUtils.isEmpty(url)) {
                                    DownloadTask downloadTask = new DownloadTask(ctx,
                                            request, url, cookie,
                                            userAgent, "/funnygallery");
                                    // Starting the thread returns at once, so the start toast
                                    // appears before the request is actually enqueued.
                                    downloadTask.start();
                                    Toast.makeText(ctx, ResourceIds.getInstance()
                                            .getIdentifier("string", "webview_start_download"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });

            builder.show();

            // Consumes the long-press so the WebView does not also show its default menu.
            return true;
        }

        return false;
    }
}
