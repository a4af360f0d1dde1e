/*
 * Stand-in: the Douyin open SDK's API and, for authorization, the Douyin app's side of it. authorize answers
 * at once through the caller's entry activity, as the Douyin app would after the user's choice: a code made
 * for this request (for the signed-in Douyin account, the app's client key and a fresh nonce), or a cancel
 * when a test sets cancelNext. handleIntent reads that answer, or the Douyin app's share answer (type 4), back
 * in the entry activity.
 */
package com.bytedance.sdk.open.aweme.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.share.Share;

import java.util.UUID;

public class TiktokOpenApi {
    /** The account signed in to the Douyin app. */
    public static String account = "douyin_user";
    /** When set, the next authorization is cancelled by the user. */
    public static boolean cancelNext;

    private final Activity activity;
    private final String clientKey;

    public TiktokOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean authorize(Authorization.Request request) {
        Intent answer = new Intent();
        answer.setClassName(activity, request.callerLocalEntry);
        answer.putExtra("_aweme_open_sdk_params_type", 2);
        answer.putExtra("_aweme_open_sdk_params_state", request.state);
        if (cancelNext) {
            cancelNext = false;
            answer.putExtra("_aweme_open_sdk_params_error_code", -2);
            answer.putExtra("_aweme_open_sdk_params_error_msg", "用户取消授权");
        } else {
            answer.putExtra("_aweme_open_sdk_params_auth_code",
                    "dy." + clientKey + "." + account + "." + UUID.randomUUID().toString().replace("-", ""));
        }
        activity.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
        if (intent != null && intent.getIntExtra("_aweme_open_sdk_params_type", 0) == 4) {
            Share.Response share = new Share.Response();
            share.errorCode = intent.getIntExtra("_aweme_open_sdk_params_error_code", 0);
            share.errorMsg = intent.getStringExtra("_aweme_open_sdk_params_error_msg");
            handler.onResp(share);
            return true;
        }
        if (intent == null || intent.getIntExtra("_aweme_open_sdk_params_type", 0) != 2) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra("_aweme_open_sdk_params_error_code", 0);
        response.errorMsg = intent.getStringExtra("_aweme_open_sdk_params_error_msg");
        response.authCode = intent.getStringExtra("_aweme_open_sdk_params_auth_code");
        response.state = intent.getStringExtra("_aweme_open_sdk_params_state");
        handler.onResp(response);
        return true;
    }
}
