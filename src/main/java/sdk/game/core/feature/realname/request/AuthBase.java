package sdk.game.core.feature.realname.request;

import app.api.request.RequestModel;

/**
 * 实名通用字段
 */
public class AuthBase extends RequestModel {
    /**
     * 真实姓名
     */
    public String name;
    /**
     * 身份证号
     */
    public String idNumber;
    /**
     * 实名状态
     */
    public boolean verified;
    /**
     * 是否成年
     */
    public boolean adult;
}
