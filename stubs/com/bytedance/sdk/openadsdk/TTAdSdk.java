/*
 * Stand-in: the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk). It fetches nothing: init keeps the
 * application and its config; the ad manager builds ads from the slots it is given.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /** The application init ran for, and its config; null before init. */
    static Context appContext;
    static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        appContext = context.getApplicationContext();
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Whether init ran for the application of this context. */
    static boolean isInitFor(Context context) {
        return appContext != null && appContext == context.getApplicationContext();
    }
}
