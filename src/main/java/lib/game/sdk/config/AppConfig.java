package lib.game.sdk.config;

/**
 * The game's own server: its URLs, and the game account name it gave at login (sent as "username").
 * homeUrl, when set, is the game page MainActivity opens without the install request.
 */
public class AppConfig {
    public static String homeUrl = "";
    public static String installUrl = "http://game-api.example/api/install";
    public static String loginUrl = "http://game-api.example/api/login";
    public static String coinReportUrl = "http://game-api.example/api/coin/report";
    public static String readGameDataUrl = "http://game-api.example/api/gamedata/read";
    public static String saveGameDataUrl = "http://game-api.example/api/gamedata/save";
    public static String timestampUrl = "http://game-api.example/api/timestamp";
    public static String fyUserName = "";
}
