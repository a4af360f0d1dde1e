/*
 * Stand-in: the Douyin open SDK's entry point. init keeps the client key; create gives the API an activity
 * uses to ask for authorization and to read an answer handed to its entry activity.
 */
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {
    static TikTokOpenConfig config;

    public static boolean init(TikTokOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    public static TiktokOpenApi create(Activity activity) {
        return create(activity, 1);
    }

    public static TiktokOpenApi create(Activity activity, int targetApp) {
        return new TiktokOpenApi(activity, config == null ? null : config.clientKey);
    }
}
