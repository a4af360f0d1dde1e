/*
 * Runs on its own thread so that the header request stays off the UI thread. The image long-click
 * listener creates it with a DownloadManager.Request whose destination is already set. If the
 * header probe fails, the request is enqueued unchanged. If renaming or enqueueing throws, the URL
 * is handed to AppGlobals.fallbackToBrowser and nothing is enqueued.
 */
package app.webview.download;

import app.AppGlobals;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import game.sdk.core.http.DownloadResult;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

// Resolves the MIME type and file name from the server's headers, then enqueues the request
public class DownloadTask extends Thread {
    public Context context;
    public DownloadManager.Request request;
    public String url;
    public String cookie;
    public String userAgent;
    public String destDir;

    public DownloadTask(Context context, DownloadManager.Request request,
                        String url, String cookie, String userAgent, String destDir) {
        // Keeps the application context, so the thread does not hold on to the caller's context
        // while it runs.
        this.context = context.getApplicationContext();
        this.request = request;
        this.url = url;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.destDir = destDir;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void run() {
        List<KeyValuePair> headers = new ArrayList<>();
        // The cookie header is sent only for a non-empty cookie string.
        if (cookie != null && cookie.length() > 0) {
            headers.add(new KeyValuePair("Cookie", cookie));
        }

        String mimeType = null;
        String contentDisposition = null;

        try {
            DownloadResult result = HttpClient.DownloadHelper.execute(url, headers, userAgent);
            // Headers are read only from a 200 reply; any other status leaves both values null.
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                String tmp = result.headers.get("Content-Type");
                if (tmp != null) {
                    mimeType = tmp;
                }

                tmp = result.headers.get("Content-Disposition");
                if (tmp != null) {
                    contentDisposition = tmp;
                }
            }
        } catch (Throwable throwable) {
            // Failures of the header probe are ignored; mimeType stays null and the request is
            // enqueued as the caller built it.
            throwable.getMessage();
        }

        // With no Content-Type, the type and destination set by the caller are kept.
        if (mimeType != null) {
            try {
                // Generic types are replaced by the type implied by the URL's extension. For
                // example, a URL ending in .png served as text/plain becomes image/png. If the
                // extension is unknown, the server's type is kept.
                if (mimeType.equalsIgnoreCase("text/plain")
                        || mimeType.equalsIgnoreCase("application/octet-stream")) {
                    String newMimeType = MimeTypeMap.getSingleton().
                            getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                    if (newMimeType != null) {
                        request.setMimeType(newMimeType);
                        mimeType = newMimeType;
                    }
                }

                // The file name comes from Content-Disposition when present, otherwise from the
                // URL and type, and replaces the destination set by the caller.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                request.setDestinationUri(AppGlobals.buildDestUri(destDir, fileName));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Returns so that a request with a failed destination is never enqueued.
                AppGlobals.fallbackToBrowser(context, url);
                return;
            }
        }

        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppGlobals.fallbackToBrowser(context, url);
        }
    }
}
