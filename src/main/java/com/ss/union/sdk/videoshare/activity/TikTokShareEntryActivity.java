/*
 * Receives the result of a video share sent through the open-platform share SDK, reports it to the
 * user and to analytics, and returns to the screen the share started from. onCreate hands the
 * launching intent to the SDK, which calls back onErrorIntent or onResp on this activity. Each
 * handled outcome shows a toast, logs an event and ends in goBack, directly on success or through
 * handleFailure.
 */
package com.ss.union.sdk.videoshare.activity;

import base.common.lib.core.app.ActivityStack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.LogUtils;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import app.login.share.EventLogger;
import common.util.SdkUtils;
import share.error.ShareErrorMessages;

public class TikTokShareEntryActivity extends FragmentActivity implements TikTokApiEventHandler {
    public TiktokOpenApi openApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.d("fun_dy_share 抖音分享", "onCreate()");
        // The API is bound to this activity, and handleIntent is given this as the handler, so the
        // SDK's callbacks land on the methods below.
        this.openApi = TikTokOpenApiFactory.create(this, 1);
        this.openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        LogUtils.d("fun_dy_share 抖音分享", "BdEntryActivity onErrorIntent");
        ShareErrorMessages result = new ShareErrorMessages();
        // An unreadable intent carries no SDK code, so the fixed code -202 picks the toast text
        // and goes with the generic error event.
        result.code = -202;
        SdkUtils.showToast(this, result.getMessage());
        EventLogger.logEvent("Light_GAME", "share_douyin_error_code", "douyin_error_other", result.code);
        handleFailure(result);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.d("fun_dy_share 抖音分享", new StringBuilder("onResp() type:").append(baseResp.getType()).toString());
        // Only responses of type 4 are handled and cast to Share.Response; any other type leaves
        // the activity open with nothing shown.
        if (baseResp.getType() == 4) {
            Share.Response response = (Share.Response) baseResp;
            LogUtils.d("fun_dy_share 抖音分享", new StringBuilder("onResp() errorCode:").append(response.errorCode).toString());
            ShareErrorMessages result = new ShareErrorMessages();
            result.code = response.errorCode;
            // The toast is shown for every code, zero included, with text read from
            // ShareErrorMessages after its code is set.
            SdkUtils.showToast(this, result.getMessage());
            int errorCode = response.errorCode;
            if (errorCode == 0) {
                EventLogger.logEvent("Light_GAME", "share_douyin", "douyin_share_type_video_success");
            } else {
                // Nonzero codes are named through the EventLogger table; a code missing from it,
                // or mapped to an empty name, is logged as douyin_error_other with the raw code
                // attached.
                String eventName = EventLogger.ErrorMessages.messages.get(errorCode);
                if (TextUtils.isEmpty(eventName)) {
                    eventName = "douyin_error_other";
                }
                EventLogger.logEvent("Light_GAME", "share_douyin_error_code", eventName, errorCode);
            }
            if (result.code == 0) {
                LogUtils.d("fun_dy_share 抖音分享", ("onSuc(),errNo:" + result.code) + ",errMsg:" + result.getMessage());
                goBack();
                return;
            }
            handleFailure(result);
        }
    }

    public final void handleFailure(ShareErrorMessages error) {
        LogUtils.d("fun_dy_share 抖音分享", "onFail(),errNo:" + error.code + ",errMsg:" + error.getMessage());
        goBack();
    }

    // Brings the activity the share was made from back to the front, then closes this one.
    private void goBack() {
        Activity current = ActivityStack.getCurrent();
        // The null check covers an empty stack, and the identity check keeps this activity from
        // relaunching itself when it is on top.
        if (current != null && current != this) {
            LogUtils.d("fun_dy_share 抖音分享", "goback() backClassName:" + current.getClass().getName());
            Intent intent = new Intent(this, current.getClass());
            // CLEAR_TOP with SINGLE_TOP finishes activities above an existing instance of that
            // class and hands the intent to it instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
