package common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.base.AppBase;
import app.settings.ServerSetting;

/**
 * The game SDK's shared helpers: text checks, debug level, permissions, hashing, the visitor-file cipher and the
 * SDK server URLs.
 */
public class SdkUtils {

    /** Set at the SDK's init; a debug build lowers it to VERBOSE. */
    public static int logLevel = Log.INFO;

    /** This process's name, found once by LoginSession.init. */
    public static String processName;

    /** The SDK config set at init. */
    public static AppBase appBase;

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isDebug() {
        return logLevel <= Log.DEBUG;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Hex MD5 of the text, "" when it cannot be made. */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String text, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    /** A game SDK server path on its host, sent where the one server setting points. */
    public static String buildApiUrl(String path) {
        return ServerSetting.url("https://gsdk.apihost.example" + path);
    }

    /** An OAuth path on the open platform's host, sent where the one server setting points. */
    public static String buildOAuthUrl(String path) {
        return ServerSetting.url("https://open.apihost.example" + path);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void applyBackground(android.view.View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static app.login.share.FragmentFactory fragmentBuilder(Class<?> fragmentClass) {
        return new app.login.share.FragmentFactory(fragmentClass, null);
    }

    /** Gives Back to the screen in the fragment container; true when that screen used it. */
    public static boolean interceptBack(android.app.Activity activity) {
        android.app.Fragment shown = activity.getFragmentManager()
                .findFragmentById(device.network.ResourceIds.getInstance().getIdentifier("id", "fragment_container"));
        return shown instanceof device.network.BackPressHandler && ((device.network.BackPressHandler) shown).onBackPressed();
    }

    /** Finishes the activity, first closing the soft keyboard when hideKeyboard is set; without animate, with no transition. */
    public static void finishActivity(android.app.Activity activity, boolean hideKeyboard, boolean animate) {
        if (hideKeyboard && activity.getCurrentFocus() != null) {
            ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        activity.finish();
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Whether this app's process is the one in the foreground. */
    public static boolean isForeground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.equals(context.getApplicationInfo().processName)) {
                    return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int textId) {
        if (context != null) {
            showToast(context, context.getString(textId));
        }
    }

    public static boolean isNetworkConnected(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the active network has that transport (NetworkCapabilities.TRANSPORT_*). */
    public static boolean isNetworkType(Context context, int transport) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(transport);
    }

    /** The network type the video player last saw. */
    public static sdk.game.core.feature.video.NetworkType lastNetworkType;

    /** Remembers where a video stopped playing, keyed by its url. */
    public static void savePlayPosition(Context context, String url, long position) {
        context.getSharedPreferences("video_play_position", Context.MODE_PRIVATE).edit().putLong(url, position).apply();
    }

    /** The activity a context is, or wraps; null when none. */
    public static android.app.Activity scanForActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
