/*
 * Receives the result of an external authorization flow and reports it to the login code. onCreate
 * hands the launching intent to a LoginApi, which calls back into onResp, onErrorIntent or onEvent
 * on this activity. A successful response passes its auth code to the ttCallback held in the
 * shared LoginSession singleton, and failures go through reportFail. After a success or failure is
 * reported, both pending callbacks in the session are cleared and the activity finishes; onEvent
 * does nothing.
 */
package com.ss.union.sdk.login.activity;

import app.log.LogUtils;
import sdk.account.auth.LoginSession;
import account.open.platform.sdk.authorize.handler.AuthResponseListener;
import account.open.platform.sdk.authorize.model.AuthResp;
import account.open.platform.sdk.authorize.model.BaseEvent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import support.entry.open.platform.sdk.api.login.LoginApi;
import support.open.platform.sdk.api.factory.LoginApiFactory;

/**
 * Description:头条登录入口
 */

public class TTLoginEntryActivity extends Activity implements AuthResponseListener {

    /**
     * Created in onCreate, so it is null before then.
     */
    public LoginApi loginApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = LoginApiFactory.create(this);
        // Must run after loginApi is created, because handleIntent delivers the outcome to this
        // activity's listener methods.
        loginApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // An intent the API cannot handle is reported with the fixed code -202 and a user-facing
        // message.
        reportFail(-202, "系统错误，请稍后再试");
    }

    @Override
    public void onEvent(BaseEvent event) {

    }

    @Override
    public void onResp(AuthResp resp) {
        LogUtils.d("fun_account 账号", "ttOauth onResp() type:2");
        // Only errorCode 0 counts as success; any other value, negative ones included, is passed
        // to reportFail with the response's own code and message.
        if (resp.errorCode == 0) {
            String authCode = resp.authCode;
            LogUtils.d("fun_account 账号", "ttOauth onSuc()");
            LoginSession.LoginCallback cb = LoginSession.getInstance().ttCallback;
            // With no pending callback, for example one already cleared by an earlier response,
            // the activity only closes.
            if (cb == null) {
                finish();
                return;
            }
            cb.onSuccess(authCode);

            // Both dyCallback and ttCallback are cleared, so a late response reaching the other
            // entry activity finds no callback and only finishes.
            LoginSession session = LoginSession.getInstance();
            session.dyCallback = null;
            session.ttCallback = null;
            finish();
        } else {
            reportFail(resp.errorCode, resp.errorMsg);
        }
    }

    /**
     * Reports a failure to ttCallback, clears both callbacks and closes this activity. With no
     * callback pending it only closes.
     */
    public final void reportFail(int code, String msg) {
        LogUtils.d("fun_account 账号", "ttOauth onFail() code:" + code + ",msg:" + msg);
        LoginSession.LoginCallback cb = LoginSession.getInstance().ttCallback;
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
