/*
 * Stand-in: the Douyin open SDK's authorization request and answer (type 2).
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {

    public static class Request extends BaseReq {
        public String scope;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        @Override
        public int getType() {
            return 2;
        }
    }
}
