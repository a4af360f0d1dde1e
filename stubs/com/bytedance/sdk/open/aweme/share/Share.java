/*
 * Stand-in: the Douyin open SDK's share answer (type 4), as the Douyin app hands it to the caller's share entry
 * activity: error code 0 published, -2 cancelled by the user, other negative codes a failure.
 */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return 4;
        }
    }
}
