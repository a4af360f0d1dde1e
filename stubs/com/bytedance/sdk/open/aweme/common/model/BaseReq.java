/*
 * Stand-in: the Douyin open SDK's request base.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;
    public String state;

    public abstract int getType();
}
