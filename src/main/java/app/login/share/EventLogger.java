/*
 * Reports analytics events: the logEvent overloads fill defaults (null value, error code 0,
 * duration 0, no logid or params) and funnel into the eight-argument logEvent, which builds a JSON
 * payload and passes it to EventReporter.reportUmengEvent. Debug events are produced only while
 * LoginSession's debugMode is on; logDebugEvent and logAdEvent build one JSON object with
 * buildDebugEvent, and sendDebugEvents queues it as a DEBUG_EVENT message on the AppLogManager
 * handler. ErrorMessages maps share error codes to string keys.
 */
package app.login.share;

import android.text.TextUtils;
import android.util.SparseArray;

import app.download.model.AppLogManager;
import app.download.model.JsonData;
import app.result.LoginSession;
import common.util.SdkUtils;
import ad.event.reporter.EventReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件埋点上报工具
 */
public class EventLogger {

    // 按钮状态点击事件
    public static final Set<String> clickEvents = new HashSet<>();

    static {
        // Filled once at class load with the download, install and item button event names.
        clickEvents.add("click_start");
        clickEvents.add("click_pause");
        clickEvents.add("click_continue");
        clickEvents.add("click_install");
        clickEvents.add("click_open");
        clickEvents.add("download_finish");
        clickEvents.add("download_failed");
        clickEvents.add("install_finish");
        clickEvents.add("install_window_show");
        clickEvents.add("click_item");
        clickEvents.add("click_delete");
    }

    /**
     * Shortest form: no event value, error code 0 and duration 0.
     */
    public static void logEvent(String category, String subCategory, String eventType) {
        logEvent(category, subCategory, eventType, null, 0);
    }

    /**
     * 用于线下debug的事件统计
     *
     * @param category    事件大类型
     * @param subCategory 事件子类型
     * @param params      事件附带参数
     */
    public static void logDebugEvent(String category, String subCategory, Map<String, Object> params) {
        // Checked first so nothing is built while debug reporting is off.
        if (!LoginSession.getInstance().debugMode) {
            return;
        }
        JSONObject debugEvent = buildDebugEvent(category, subCategory, params);
        // Wrapped in a one-element array because sendDebugEvents takes a batch.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(debugEvent);
        sendDebugEvents(jsonArray);
    }

    public static void logEvent(String category, String subCategory, String eventType, String eventValue, int errCode) {
        logEvent(category, subCategory, eventType, eventValue, errCode, 0);
    }

    /**
     * errCode lands in the ticket slot of the six-argument overload, which passes it on as
     * errCode.
     */
    public static void logEvent(String category, String subCategory, String eventType, int errCode) {
        logEvent(category, subCategory, eventType, null, errCode, 0L);
    }

    /**
     * ticket becomes errCode in the full logEvent, so a non-zero ticket is written as
     * "error_code".
     */
    public static void logEvent(String category, String subCategory, String eventType, String eventValue, int ticket, long duration) {
        logEvent(category, subCategory, eventType, eventValue, ticket, duration, null);
    }

    public static void logEvent(String category, String subCategory, String eventType, int ticket, long duration) {
        logEvent(category, subCategory, eventType, null, ticket, duration, null);
    }

    public static void logEvent(String category, String subCategory, String eventType, String eventValue, int ticket, long duration, String logid) {
        logEvent(category, subCategory, eventType, eventValue, ticket, duration, logid, null);
    }

    /**
     * 自定义事件上传
     *
     * @param sub       类型
     * @param category   子类型(即具体的事件类型)
     * @param eventType  事件类型
     * @param eventValue 事件值
     * @param errCode    错误码
     * @param duration   持续时长
     * @param logid      日志id
     * @param params     自定义信息
     */
    public static void logEvent(String sub, String category, String eventType, String eventValue, int errCode, long duration, String logid, Map<String, Object> params) {
        // The full overload names its first parameter sub and its second category, while callers
        // pass (category, subCategory); this check therefore tests the second argument, and an
        // empty one drops the event.
        if (TextUtils.isEmpty(category)) {
            return;
        }
        // Example: logEvent("Light_GAME", "share_douyin", "call_server_share_douyin") arrives with
        // eventValue null, errCode 0 and duration 0, so the payload is just
        // {"event_type_value":"call_server_share_douyin"}; zero codes and empty strings are left
        // out.
        JSONObject eventJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(eventType)) {
                eventJson.put("event_type_value", eventType);
            }
            if (errCode != 0) {
                eventJson.put("error_code", errCode);
            }
            if (!TextUtils.isEmpty(logid)) {
                eventJson.put("logid", logid);
            }
            if (!TextUtils.isEmpty(eventValue)) {
                eventJson.put("event_value", eventValue);
            }

            //添加额外参数
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                // Entries with an empty key or null value are skipped; a key equal to one set
                // above overwrites that field.
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        eventJson.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter.reportUmengEvent(sub, category, duration, eventJson);
    }

    /**
     * 广告相关的debug事件统计
     *
     * @param subCategory 事件子类型
     * @param codeId      广告位id
     * @param adType      广告类型
     * @param status      状态，小于0时不上报
     */
    public static void logAdEvent(String subCategory, String codeId, String adType, int status) {
        // Nothing is built unless debugMode is on.
        if (LoginSession.getInstance().debugMode) {
            HashMap<String, Object> params = new HashMap<>(3);
            if (!TextUtils.isEmpty(codeId)) {
                params.put("code_id", codeId);
            }
            if (!TextUtils.isEmpty(adType)) {
                params.put("ad_type", adType);
            }
            // A negative status is omitted; 0 is kept.
            if (status >= 0) {
                params.put("status", status);
            }
            // Example: logAdEvent("load", "123", "", -1) sends params {"code_id":"123"} under
            // category "ad".
            logDebugEvent("ad", subCategory, params);
        }
    }


    /**
     * 用于DebugMode下的事件上传
     *
     * @param jsonArray 待上传的事件
     */
    public static void sendDebugEvents(JSONArray jsonArray) {
        // Checked again here because this method is public and can be called directly.
        if (!LoginSession.getInstance().debugMode) {
            return;
        }
        // If no reporter instance exists the batch is silently dropped.
        AppLogManager appLogManager = EventReporter.instance;
        if (appLogManager != null) {
            JsonData data = new JsonData();
            data.jsonArray = jsonArray;

            long currentTime = System.currentTimeMillis();
            AppLogManager.ActionEvent value = new AppLogManager.ActionEvent(AppLogManager.ActionType.DEBUG_EVENT);
            value.data = data;
            // Handed to AppLogManager's handler as message 1, so it is processed on that handler's
            // thread rather than the caller's.
            appLogManager.handler.sendMessage(appLogManager.handler.obtainMessage(1, value));
            if (SdkUtils.isDebug()) {
                String debugLog = Thread.currentThread().getName() + "debug event in queue json =" + data.jsonArray;
            }
        }
    }

    /**
     * 用于DebugMode下的事件上传的构建
     *
     * @param category    事件分类
     * @param subCategory 事件子类型
     * @param params      事件附带参数
     */
    public static JSONObject buildDebugEvent(String category, String subCategory, Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(category)) {
                jsonObject.put("category", category);
            }
            if (!TextUtils.isEmpty(subCategory)) {
                jsonObject.put("sub_category", subCategory);
            }

            // Params go into a nested object that is added only if at least one entry passed the
            // key and value checks.
            JSONObject paramsObject = new JSONObject();
            //添加额外参数
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        paramsObject.put(key, value);
                    }
                }
            }

            if (paramsObject.length() > 0) {
                jsonObject.put("params", paramsObject);
            }
            // Every debug event gets the fixed tag and the current time in milliseconds, so the
            // object is never empty even when category and sub-category are.
            jsonObject.put("tag", "GAME_DEBUG");
            jsonObject.put("event_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static class ErrorMessages {
        /**
         * Keyed by negative share error code; SparseArray.get returns null for codes not listed.
         */
        public static SparseArray<String> messages;

        static {
            messages = new SparseArray<>();
            /**
             * 通用错误 ： douyin_common_error = -1
             * 用户取消 ： douyin_user_cancel_error  = -2
             * 发送失败 ： douyin_send_fail = -3
             * 鉴权失败 ： douyin_auth_denied  = -4
             * 不支持的接口 ：douyin_unsupported = -5
             * 抖音未安装 ： douyin_app_un_installed  = -1001
             * 抖音版本过低不支持 ： douyin_app_un_sup = -1002
             */
            messages.put(-1, "douyin_common_error");
            messages.put(-2, "douyin_user_cancel_error");
            messages.put(-3, "douyin_send_fail");
            messages.put(-4, "douyin_auth_denied");
            messages.put(-5, "douyin_unsupported");
            messages.put(-1001, "douyin_app_un_installed");
            messages.put(-1002, "douyin_app_un_sup");

        }
    }
}
