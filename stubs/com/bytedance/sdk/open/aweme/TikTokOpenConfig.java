/*
 * Stand-in: the Douyin open SDK's configuration (com.bytedance.sdk.open.aweme): the app's client key.
 */
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
