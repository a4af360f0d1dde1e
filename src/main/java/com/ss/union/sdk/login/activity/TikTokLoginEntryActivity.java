/*
 * Receives the result of an authorization request made through the open-platform SDK and reports
 * it to the login code through LoginSession.dyCallback. onCreate creates a TiktokOpenApi and hands
 * it the launching intent, and the API then calls back into onResp, onErrorIntent or onReq. Only
 * responses of type 2 are handled: success passes the auth code to dyCallback, and failure goes
 * through reportFail. After either outcome both pending callbacks in the session are cleared and
 * the activity finishes. Other response types are only logged, and the activity is not finished
 * for them.
 */
package com.ss.union.sdk.login.activity;

import app.log.LogUtils;
import sdk.account.auth.LoginSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class TikTokLoginEntryActivity extends Activity implements TikTokApiEventHandler {
    /**
     * Created in onCreate, so it is null before then.
     */
    public TiktokOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = TikTokOpenApiFactory.create(this, 1);
        // handleIntent must come after the API is created; it delivers the result to this
        // handler's callbacks.
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Uses the same -202 code and message as the other login entry activity for an intent the
        // API cannot handle.
        reportFail(-202, "系统错误，请稍后再试");
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("fun_account 账号", "dyOauth onResp() type:" + baseResp.getType());
        // The cast below depends on type 2 being an authorization response; any other type skips
        // this block, touching neither callback.
        if (baseResp.getType() == 2) { // authorization response
            Authorization.Response response = (Authorization.Response) baseResp;
            if (response.isSuccess()) {
                String authCode = response.authCode;
                LogUtils.d("fun_account 账号", "dyOauth onSuc()");
                // This activity reads dyCallback, whereas the other login entry activity reads
                // ttCallback.
                LoginSession.LoginCallback cb = LoginSession.getInstance().dyCallback;
                // With no pending callback, for example one already cleared by an earlier
                // response, the activity only closes.
                if (cb == null) {
                    finish();
                    return;
                }
                cb.onSuccess(authCode);

                // Both callbacks are cleared, so a late response in the other entry activity finds
                // none and only finishes.
                LoginSession session = LoginSession.getInstance();
                session.dyCallback = null;
                session.ttCallback = null;
                finish();
            } else {
                // The SDK's own error code and message are passed through unchanged.
                reportFail(response.errorCode, response.errorMsg);
            }
        }
    }

    /**
     * Reports a failure to dyCallback once, clears both callbacks and closes this activity. With no
     * callback pending it only closes.
     */
    public final void reportFail(int code, String msg) {
        LogUtils.d("fun_account 账号", "dyOauth onFail() code:" + code + ",msg:" + msg);
        // This reads dyCallback; ttCallback is only cleared here, never called.
        LoginSession.LoginCallback cb = LoginSession.getInstance().dyCallback;
        if (cb == null) {
            finish();
            return;
        }
        cb.onFail(code, msg);
        LoginSession session = LoginSession.getInstance();
        session.dyCallback = null;
        session.ttCallback = null;
        finish();
    }
}
