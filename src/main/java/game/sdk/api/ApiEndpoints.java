/*
 * Holds the absolute URLs of the game SDK's server endpoints as constants, all computed once when
 * the class is initialized. Most paths go through SdkUtils.buildApiUrl and the OAuth paths through
 * SdkUtils.buildOAuthUrl, so every URL is whatever those helpers return at class-load time. The
 * login requests in LoginApi read these constants when they are constructed.
 */
package game.sdk.api;

import device.network.ApiBase;
import common.util.SdkUtils;

public class ApiEndpoints extends ApiBase {
    /**
     * Each constant is final and assigned once in the static block below, so later changes to
     * whatever the helpers build on do not change values already computed.
     */
    public static final String CLAUSE;
    public static final String CONFIG;
    public static final String CROSS_RECOMMEND;
    public static final String DEBUG_LOG;
    public static final String DEAL;
    public static final String DOUYIN_SHARE_SHORTCUT;
    public static final String INIT_PARAM;
    public static final String LOG;
    public static final String NOTICES;
    public static final String ORDER_STATUS;
    public static final String QUALITY_VIDEO_SHARE;
    public static final String REFRESH_CAPTCHA;
    public static final String AUTHORIZED_LOGIN;
    public static final String GUEST_LOGIN;
    public static final String AUTO_LOGIN;
    public static final String BIND;
    public static final String IDENTIFY_VALIDATE;
    public static final String IDENTIFY_VALIDATE_INFO_DEVICE;
    public static final String IDENTIFY_VALIDATE_DEVICE;
    public static final String ANTI_ADDICTION_INFO;
    public static final String APP_CLOUD_MOBILE_LOGIN;

    static {
        // Some endpoints are built but their URLs are not kept
        SdkUtils.buildApiUrl("/game_sdk/light_game/trade/can_be_paid");
        CROSS_RECOMMEND = SdkUtils.buildApiUrl("/game_sdk/cross_recommend/v2");
        SdkUtils.buildApiUrl("/game_sdk/light_game/trade/create_order");
        ORDER_STATUS = SdkUtils.buildApiUrl("/game_sdk/light_game/trade/order_status");
        CONFIG = SdkUtils.buildApiUrl("/game_sdk/config");
        // LOG ends with a slash, unlike the error-log path built right after it.
        LOG = SdkUtils.buildApiUrl("/game_sdk/log/");
        SdkUtils.buildApiUrl("/game_sdk/log/error");
        NOTICES = SdkUtils.buildApiUrl("/game_sdk/light_game_notices");
        INIT_PARAM = SdkUtils.buildApiUrl("/game_sdk/light_game_init_param");
        // REFRESH_CAPTCHA is the only OAuth URL kept; the three OAuth paths after it are built and
        // discarded.
        REFRESH_CAPTCHA = SdkUtils.buildOAuthUrl("/oauth/refresh_captcha/");
        SdkUtils.buildOAuthUrl("/oauth/send_code/v2/");
        SdkUtils.buildOAuthUrl("/oauth/sms/authorize/");
        SdkUtils.buildOAuthUrl("/oauth/authorize/");
        // LoginApi sends code login to AUTHORIZED_LOGIN, guest login to GUEST_LOGIN, token login
        // to AUTO_LOGIN and third-party login to BIND.
        AUTHORIZED_LOGIN = SdkUtils.buildApiUrl("/game_sdk/light_game/authorized_login");
        GUEST_LOGIN = SdkUtils.buildApiUrl("/game_sdk/light_game/guest_login");
        AUTO_LOGIN = SdkUtils.buildApiUrl("/game_sdk/light_game/auto_login");
        BIND = SdkUtils.buildApiUrl("/game_sdk/light_game/bind");
        DEAL = SdkUtils.buildApiUrl("/game_sdk/fe/deal");
        CLAUSE = SdkUtils.buildApiUrl("/game_sdk/fe/clause");
        DEBUG_LOG = SdkUtils.buildApiUrl("/game_sdk/light_game/debug_log");
        DOUYIN_SHARE_SHORTCUT = SdkUtils.buildApiUrl("/game_sdk/light_game/douyin_share_shortcut");
        QUALITY_VIDEO_SHARE = SdkUtils.buildApiUrl("/game_sdk/light_game/quality_video_share");
        IDENTIFY_VALIDATE = SdkUtils.buildApiUrl("/game_sdk/light_game/identify_validate");
        IDENTIFY_VALIDATE_INFO_DEVICE = SdkUtils.buildApiUrl("/game_sdk/light_game/identify_validate_info/device");
        IDENTIFY_VALIDATE_DEVICE = SdkUtils.buildApiUrl("/game_sdk/light_game/identify_validate/device");
        ANTI_ADDICTION_INFO = SdkUtils.buildApiUrl("/game_sdk/light_game/anti_addiction_info");
        APP_CLOUD_MOBILE_LOGIN = SdkUtils.buildApiUrl("/game_sdk/light_game/app_cloud_mobile_login");
    }
}
