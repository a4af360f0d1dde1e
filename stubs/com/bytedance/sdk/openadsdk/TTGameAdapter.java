/*
 * Stand-in: the ad SDK's game adapter (com.bytedance.sdk.openadsdk.TTGameAdapter): keeps the device id it is given.
 */
package com.bytedance.sdk.openadsdk;

public final class TTGameAdapter {
    static volatile String did;

    private TTGameAdapter() {
    }

    public static void setDid(String deviceId) {
        did = deviceId;
    }
}
