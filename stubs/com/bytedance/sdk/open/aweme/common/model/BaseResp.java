/*
 * Stand-in: the Douyin open SDK's answer base: error code 0 is success, -2 a cancel.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
