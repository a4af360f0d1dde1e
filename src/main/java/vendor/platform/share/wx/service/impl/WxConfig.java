package vendor.platform.share.wx.service.impl;

/**
 * The WeChat app id the SDK registers its WeChat service with.
 */
public final class WxConfig {
    public final String appId;

    public WxConfig(String appId) {
        this.appId = appId;
    }
}
