/*
 * Stand-in: the Toutiao open-platform SDK's login API and, for authorization, the Toutiao app's side of it.
 * authorize answers at once through the caller's entry activity: a code made for this request (for the
 * signed-in Toutiao account, the client key and a fresh nonce), or a cancel when a test sets cancelNext.
 * handleIntent reads that answer back in the entry activity.
 */
package support.entry.open.platform.sdk.api.login;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

import account.open.platform.sdk.authorize.handler.AuthResponseListener;
import account.open.platform.sdk.authorize.model.AuthResp;

public class LoginApi {
    /** The account signed in to the Toutiao app. */
    public static String account = "toutiao_user";
    /** When set, the next authorization is cancelled by the user. */
    public static boolean cancelNext;

    private final Activity activity;

    public LoginApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(String clientKey, String scope, String callerLocalEntry) {
        Intent answer = new Intent();
        answer.setClassName(activity, callerLocalEntry);
        answer.putExtra("_bytedance_params_type", 2);
        if (cancelNext) {
            cancelNext = false;
            answer.putExtra("_bytedance_params_error_code", -2);
            answer.putExtra("_bytedance_params_error_msg", "用户取消授权");
        } else {
            answer.putExtra("_bytedance_params_authcode",
                    "tt." + clientKey + "." + account + "." + UUID.randomUUID().toString().replace("-", ""));
        }
        activity.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, AuthResponseListener listener) {
        if (intent == null || intent.getIntExtra("_bytedance_params_type", 0) != 2) {
            listener.onErrorIntent(intent);
            return false;
        }
        AuthResp resp = new AuthResp();
        resp.errorCode = intent.getIntExtra("_bytedance_params_error_code", 0);
        resp.errorMsg = intent.getStringExtra("_bytedance_params_error_msg");
        resp.authCode = intent.getStringExtra("_bytedance_params_authcode");
        listener.onResp(resp);
        return true;
    }
}
