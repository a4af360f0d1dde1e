/*
 * Maps a Throwable from an API call to an integer error code, checks that a URL uses an http or
 * https scheme, and provides an AlertDialog builder that chooses a dialog theme from a dark-mode
 * flag. ApiTask.run uses getErrorCode, and the image long-click listener uses the other two.
 */
package app.webview.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;

import app.log.LogUtils;
import common.util.SdkUtils;
import device.network.NetworkUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

public class WebErrors {
    public static Context appContext;

    public static int getErrorCode(Context context, Throwable throwable) {
        int errorCode = 18;
        // Order matters: SocketTimeoutException, SocketException and SSLPeerUnverifiedException
        // are all IOExceptions, so each must be tested before the IOException branch.
        if (throwable instanceof SocketTimeoutException) {
            errorCode = 14;
        } else if (throwable instanceof SocketException) {
            LogUtils.log("api socket exception: ", throwable);
            errorCode = 15;
        } else if (throwable instanceof SSLPeerUnverifiedException) {
            LogUtils.log("api ssl exception: ", throwable);
            errorCode = 21;
        } else if (throwable instanceof IOException) {
            LogUtils.log("api io exception: ", throwable);
            errorCode = 15;
        } else {
            LogUtils.log("api exception: ", throwable);
        }

        // A timeout or socket or IO failure becomes -12 when the device has no network. For
        // example, a SocketTimeoutException with no connection gives -12 instead of 14. A null
        // context skips this check.
        if (context != null) {
            if ((errorCode == 15 || errorCode == 14)
                    && !NetworkUtils.isNetworkAvailable(context)) {
                errorCode = -12;
            }
        }

        return errorCode;
    }

    /**
     * use to verify url's http format
     */
    public static boolean isHttpUrl(String url) {
        if (SdkUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static class ThemedDialogBuilder extends AlertDialog.Builder {
        // 2 and 3 are the holo dark and holo light dialog themes
        @TargetApi(11)
        public ThemedDialogBuilder(Context context, boolean darkMode) {
            // The themed constructor of AlertDialog.Builder exists only from API 11, hence the
            // TargetApi annotation.
            super(context, darkMode ? 2 : 3);
        }
    }
}
