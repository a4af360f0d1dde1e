/*
 * Sends real-name events to EventLogger under the Light_GAME category and merges user identity
 * into EventReporter's shared params. reportVerifyResult turns a verification code into a small
 * number through codeMap. reportWindowClose reads the skip-real-name prefs from StatsConfig.
 * addHeaderInfo draws on LoginAppData, or on the stored real-name info for guests. codeMap is
 * filled in a static block, so it is ready before any report method runs.
 */
package sdk.game.core.feature.realname.report;

import android.text.TextUtils;
import android.util.Log;

import app.ad.core.LoginAppData;
import ad.event.reporter.EventReporter;
import app.result.LoginSession;
import app.result.StatsConfig;
import zenvario.timer.ZenvaRioManager;
import app.login.share.EventLogger;
import app.login.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名验证相关上报
 */
public class RealNameReporter {

  /**
   * code must be a key of codeMap, since a missing key unboxes null and throws. For example, code
   * 106 is sent as value 6.
   */
  public static void reportVerifyResult(boolean success, int code, int extra) {
    EventLogger.logEvent("Light_GAME", "verify_real_name", "real_name_result", success ? "success" : "fail", extra,
        (long)codeMap.get(code));
  }

  /**
   * Several source codes share a value: 105 to 107 all map to 6, and 201 and 202 both map to 1.
   */
  public static Map<Integer, Integer> codeMap;

  static {
    codeMap = new HashMap<>();
    codeMap.put(100, 1);
    codeMap.put(101, 2);
    codeMap.put(102, 3);
    codeMap.put(103, 4);
    codeMap.put(104, 5);
    codeMap.put(105, 6);
    codeMap.put(106, 6);
    codeMap.put(107, 6);
    codeMap.put(108, 7);
    codeMap.put(201, 1);
    codeMap.put(202, 1);
    codeMap.put(203, 2);
    codeMap.put(204, 2);
    codeMap.put(205, 3);
    codeMap.put(206, 4);
  }

  public static void reportEvent(String tag, String label, String value, long extValue) {
    EventLogger.logEvent("Light_GAME", tag, label, value, 0, extValue);
  }

  /**
   * A logged-in user reports value 2 and a guest reports 1. A guest with no stored pref reports
   * "close".
   */
  public static void reportWindowClose() {
    boolean isLogin = !LoginAppData.getInstance().isGuest();
      reportEvent("window_close_or_not", "real_name_window_close_or_not",
              canShutRealName(isLogin)?"close":"cannot_close", (long)(isLogin ? 2 : 1));
  }

  /**
   * Reads the account key when logged in and the device key otherwise. Both default to true when
   * unset.
   */
  private static boolean canShutRealName(boolean isLogin) {
      StatsConfig statsConfig = StatsConfig.requireInstance();
      if (isLogin) {
          return statsConfig.prefs.getBoolean("key_account_skip_real_name",true);
      } else {
          return statsConfig.prefs.getBoolean("key_device_skip_real_name",true);
      }
  }

    /**
     * Logged-in users supply open_id, account_type and is_adult. Guests supply only is_adult,
     * taken from the stored real-name info. Null values and empty keys are skipped when merging
     * into the app log's header.
     */
    public static void addHeaderInfo() {
        HashMap<String, Object> headerInfo = new HashMap<>();
        UserInfo loginInfo = LoginAppData.getInstance().loginInfo;
        if (loginInfo != null) {
            headerInfo.put("open_id", loginInfo.openId);
            headerInfo.put("account_type", loginInfo.loginType);
            headerInfo.put("is_adult", loginInfo.isAdult ? 1 : 0);
        } else {
            headerInfo.put("is_adult", ZenvaRioManager.getInstance().loadRealNameInfo().adult ? 1 : 0);
        }
        // Writes go straight into the reporter's shared params, so later events carry these
        // fields.
        EventReporter eventConfig = EventReporter.getInstance(LoginSession.getInstance().appContext);
        try {
            if (!headerInfo.isEmpty()) {
                for (Map.Entry<String, Object> entry : headerInfo.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        eventConfig.params.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the merge partway, and entries already put stay in params.
            Log.getStackTraceString(e);
        }
    }

}
