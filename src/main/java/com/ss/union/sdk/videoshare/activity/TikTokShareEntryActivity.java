package com.ss.union.sdk.videoshare.activity;

import base.common.lib.core.app.ActivityStack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.Logger2;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import app.login.share.EventLogger;
import common.util.StringUtils;
import share.error.ShareErrorMessages;

/**
 * Entry activity that receives share results from the TikTok open SDK and reports each one through
 * a toast and an event log.
 */
public class TikTokShareEntryActivity extends FragmentActivity implements TikTokApiEventHandler {
    public TiktokOpenApi openApi;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger2.d("fun_dy_share 抖音分享", "onCreate()");
        // The API object is created before handleIntent, which hands the incoming intent back to
        // onResp, onReq or onErrorIntent on this activity.
        this.openApi = TikTokOpenApiFactory.create(this, 1);
        this.openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Logger2.d("fun_dy_share 抖音分享", "BdEntryActivity onErrorIntent");
        ShareErrorMessages bridgeShareErrorMessages = new ShareErrorMessages();
        // Intents the SDK cannot parse are reported with the fixed code -202 and logged under the
        // generic "douyin_error_other" key.
        bridgeShareErrorMessages.code = -202;
        StringUtils.showToast(this, bridgeShareErrorMessages.getMessage());
        EventLogger.logEvent("Light_GAME", "share_douyin_error_code", "douyin_error_other", bridgeShareErrorMessages.code);
        handleFailure(bridgeShareErrorMessages);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.d("fun_dy_share 抖音分享", new StringBuilder("onResp() type:").append(baseResp.getType()).toString());
        // Only responses of type 4, cast to Share.Response, are handled; other types are only
        // logged.
        if (baseResp.getType() == 4) {
            Share.Response response = (Share.Response) baseResp;
            Logger2.d("fun_dy_share 抖音分享", new StringBuilder("onResp() errorCode:").append(response.errorCode).toString());
            ShareErrorMessages bridgeShareErrorMessages = new ShareErrorMessages();
            bridgeShareErrorMessages.code = response.errorCode;
            StringUtils.showToast(this, bridgeShareErrorMessages.getMessage());
            int i = response.errorCode;
            if (i == 0) {
                EventLogger.logEvent("Light_GAME", "share_douyin", "douyin_share_type_video_success");
            } else {
                // Nonzero codes are turned into an event name through the message table; a code
                // with no entry or an empty one falls back to "douyin_error_other".
                String str = EventLogger.ErrorMessages.messages.get(i);
                if (TextUtils.isEmpty(str)) {
                    str = "douyin_error_other";
                }
                EventLogger.logEvent("Light_GAME", "share_douyin_error_code", str, i);
            }
            // Code 0 is logged as success here; any other code goes through handleFailure.
            if (bridgeShareErrorMessages.code == 0) {
                Logger2.d("fun_dy_share 抖音分享", ("onSuc(),errNo:" + bridgeShareErrorMessages.code) + ",errMsg:" + bridgeShareErrorMessages.getMessage());
                goBack();
                return;
            }
            handleFailure(bridgeShareErrorMessages);
        }
    }

    public final void handleFailure(ShareErrorMessages error) {
        Logger2.d("fun_dy_share 抖音分享", "onFail(),errNo:" + error.code + ",errMsg:" + error.getMessage());
        goBack();
    }

    // Brings the activity the share was made from back to the front, then closes this one.
    private void goBack() {
        Activity current = ActivityStack.getCurrent();
        if (current != null && current != this) {
            Logger2.d("fun_dy_share 抖音分享", "goback() backClassName:" + current.getClass().getName());
            Intent intent = new Intent(this, current.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
