package sdk.game.core.feature.realname.request;

import app.api.request.RequestModel;

/**
 * 上报实名验证的基本情况
 */
public class AuthStatus extends RequestModel {
    /**
     * 是否成年 true 成年 ，false 未成年
     */
    public boolean adult;
    /**
     * 是否实名成功
     */
    public boolean verified;

    /**
     * 返回状态码
     */
    public int code;
}
