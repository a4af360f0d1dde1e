/*
 * Request model carrying anti-addiction sync state for either an account or a device.
 */
package sdk.game.core.feature.realname.request;

import app.api.request.RequestModel;

/**
 * 防沉迷同步参数
 */
public class AuthDetail extends RequestModel {
    public enum AuthType { ACCOUNT("ACCOUNT"), DEVICE("DEVICE") ;
        /**
         * The label always equals the constant's own name.
         */
        public String label ;
        AuthType(String label) {
            this.label = label;
        }
    };

    /**
     * 是否有游戏时长 true 有 ，false 无
     */
    public boolean passed;
    /**
     * 开放平台返回的唯一标识
     */
    public String openId;
    /**
     * 可玩时长
     */
    public int remainingTime;
    public AuthType authType;
    public boolean isHoliday;
    public String accountName;

    /**
     * Same rule as PlayTimeInfo. Here remainingTime defaults to 0, so a fresh object counts as
     * having time left.
     */
    public boolean hasPlayTimeLeft() {
        return this.remainingTime != 1440 ;
    }
}
