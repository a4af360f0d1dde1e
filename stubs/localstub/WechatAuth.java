/*
 * Stand-in: the WeChat app's sign-in (OAuth authorize) that the WeChat service sends its auth requests to. It
 * answers on the main thread, as the WeChat app would: with a code made for the requesting app id (errCode 0),
 * or, when a test has set cancel, with the user's cancel (errCode -2). An app id that is empty is refused
 * (errCode -4). The passport stand-in redeems the codes.
 */
package localstub;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WechatAuth {

    public interface Callback {
        void onResp(int errCode, String code);
    }

    /** Set by a test: the user cancels the next auth requests. */
    public static volatile boolean cancel;

    private static final Map<String, String> codes = new ConcurrentHashMap<>();

    private WechatAuth() {
    }

    public static void sendAuth(String appId, String scope, String state, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cancel) {
                callback.onResp(-2, null);
            } else if (appId == null || appId.isEmpty()) {
                callback.onResp(-4, null);
            } else {
                String code = UUID.randomUUID().toString().replace("-", "");
                codes.put(code, appId);
                callback.onResp(0, code);
            }
        });
    }

    /** The app id a code was made for, once: null for a code that is unknown or already used. */
    public static String redeem(String code) {
        return code == null ? null : codes.remove(code);
    }
}
