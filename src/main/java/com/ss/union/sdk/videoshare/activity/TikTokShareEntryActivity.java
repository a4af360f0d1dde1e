package com.ss.union.sdk.videoshare.activity;

import base.common.lib.core.app.ActivityStack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.common.lib.core.log.Logger2;

import c.h.a.f;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import app.login.share.EventLogger;
import sdk.core.app.base.ui.StringUtils;
import share.error.ShareErrorMessages;
import sdk.helper.common.util.Logger;

/**
 * Entry activity that receives share results from the TikTok open SDK and reports each one through
 * a toast and an event log.
 */
public class TikTokShareEntryActivity extends f implements TikTokApiEventHandler {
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
        throw null;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.d("fun_dy_share 抖音分享", Logger.builder("onResp() type:").append(baseResp.getType()).toString());
        // Only responses of type 4, cast to Share.Response, are handled; other types are only
        // logged.
        if (baseResp.getType() == 4) {
            Share.Response response = (Share.Response) baseResp;
            Logger2.d("fun_dy_share 抖音分享", Logger.builder("onResp() errorCode:").append(response.errorCode).toString());
            ShareErrorMessages bridgeShareErrorMessages = new ShareErrorMessages();
            bridgeShareErrorMessages.code = response.errorCode;
            StringUtils.showToast(this, bridgeShareErrorMessages.getMessage());
            int i = response.errorCode;
            if (i == 0) {
                if (ActivityStack.getCurrent() == null) {
                    throw null;
                }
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
            throw null;
        }
    }

    public final void handleFailure(ShareErrorMessages error) {
        Logger2.d("fun_dy_share 抖音分享", "onFail(),errNo:" + error.code + ",errMsg:" + error.getMessage());
        goBack();
    }

    // Every path ends in a NullPointerException.
    private void goBack() {
        if (ActivityStack.getCurrent() == null) {
            throw null;
        }
        if (ActivityStack.getCurrent() != null) {
            new StringBuilder().append("goback() backClassName:");
            throw null;
        }
        throw null;
    }
}
