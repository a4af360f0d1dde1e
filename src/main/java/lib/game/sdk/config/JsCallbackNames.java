package lib.game.sdk.config;

/**
 * The page's JS function names: FoyoJS keeps each call's JSMethodName here, and MainActivity's callbacks call
 * that function with the result.
 */
public class JsCallbackNames {
    public static String videoAd;
    public static String firstLogin;
    public static String requestId;
    public static String login;
    public static String withdrawPageList;
    public static String withdraw;
    public static String walletInfo;
    public static String withdrawInfo;
    public static String withdrawInfoList;
    public static String profitInfoList;
    public static String queryTaskReward;
    public static String consumeReward;
    public static String taskReward;
    public static String polGameData;
    public static String saveGameData;
    public static String timestamp;
}
