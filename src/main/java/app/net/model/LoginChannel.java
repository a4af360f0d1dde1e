package app.net.model;

/**
 * 登录渠道
 *
 */
public enum LoginChannel {
    /**
     * 微信登录
     */
    WECHAT;
}
