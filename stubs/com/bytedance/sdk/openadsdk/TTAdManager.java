/*
 * Stand-in: the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): hands out ad loaders; asking for
 * permissions does nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
