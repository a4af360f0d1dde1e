/*
 * Stand-in: the Douyin open SDK's receiver of requests and answers handed to an entry activity.
 */
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface TikTokApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
