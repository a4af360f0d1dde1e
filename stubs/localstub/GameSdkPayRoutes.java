/*
 * Stand-in: the game SDK server's real-name, anti-addiction, order-status and Douyin share-upload paths
 * (/game_sdk/light_game/...). It keeps the real-name records, the minutes played, the orders and the shares in
 * memory, keyed by the user (user_id) or device (device_id) a request names, and reads dates from a clock a test
 * can set.
 */
package localstub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class GameSdkPayRoutes {
    static final String BASE = "/game_sdk/light_game/";
    /** No limit: what the client reads as "not limited". */
    static final int UNLIMITED = 1440;

    private static volatile long clock;
    /** Verified ids (user or device) and whether each is an adult. */
    static final Map<String, Boolean> adults = new ConcurrentHashMap<>();
    static final Map<String, Integer> played = new ConcurrentHashMap<>();
    static final Map<String, String> orders = new ConcurrentHashMap<>();
    /** Shares received, as "type video_id bytes". */
    public static final List<String> shares = Collections.synchronizedList(new ArrayList<>());
    static volatile int shareQuota = 3;

    private GameSdkPayRoutes() {
    }

    /** Sets the server's clock (ms since the epoch); 0 goes back to the machine's clock. */
    public static void setClock(long millis) {
        clock = millis;
    }

    public static long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
    }

    /** The minutes a user or device has played today. */
    public static void setPlayedMinutes(String id, int minutes) {
        played.put(id, minutes);
    }

    /** A user's or device's real-name record, as if verified before; null removes it. */
    public static void setRealName(String id, Boolean adult) {
        if (adult == null) {
            adults.remove(id);
        } else {
            adults.put(id, adult);
        }
    }

    /** An order's trade status, e.g. "PAID" once the billing side has been paid. */
    public static void setOrderStatus(String orderNo, String status) {
        orders.put(orderNo, status);
    }

    public static void setShareQuota(int quota) {
        shareQuota = quota;
    }

    public static void reset() {
        clock = 0;
        adults.clear();
        played.clear();
        orders.clear();
        shares.clear();
        shareQuota = 3;
    }

    static void register(StubServer server) {
        server.route(BASE + "anti_addiction_info", GameSdkPayRoutes::antiAddictionInfo);
        server.route(BASE + "identify_validate", call -> identify(call, call.param("user_id")));
        server.route(BASE + "identify_validate/device", call -> identify(call, call.param("device_id")));
        server.route(BASE + "identify_validate_info/device", GameSdkPayRoutes::identifyInfo);
        server.route(BASE + "trade/order_status", GameSdkPayRoutes::orderStatus);
        server.route(BASE + "douyin_share_shortcut", call -> share(call, 1));
        server.route(BASE + "quality_video_share", call -> share(call, 2));
    }

    static StubServer.Reply antiAddictionInfo(StubServer.Call call) throws Exception {
        boolean account = "ACCOUNT".equals(call.param("type"));
        String id = account ? call.param("user_id") : call.param("device_id");
        if (isEmpty(id)) {
            return error(40001, "参数错误");
        }
        if (account && !knownUser(call)) {
            return error(10001, "登录已失效");
        }
        boolean holiday = isHoliday();
        Boolean adult = adults.get(id);
        int remaining;
        if (Boolean.TRUE.equals(adult)) {
            remaining = UNLIMITED;
        } else {
            // unverified users get the 60-minute trial; verified minors 90 minutes a day, 180 on holidays
            int limit = adult == null ? 60 : holiday ? 180 : 90;
            remaining = Math.max(0, limit - played.getOrDefault(id, 0));
        }
        return success(new JSONObject().put("remaining_game_time", remaining).put("is_legal_holiday", holiday));
    }

    static StubServer.Reply identify(StubServer.Call call, String id) throws Exception {
        if (call.param("user_id") != null && !knownUser(call)) {
            return error(10001, "登录已失效");
        }
        String idNumber = call.param("identify_code");
        String name = call.param("identify_name");
        if (isEmpty(id) || isEmpty(name) || isEmpty(idNumber)) {
            return error(40001, "参数错误");
        }
        int age = ageOf(idNumber);
        if (age < 0 || name.matches(".*\\d.*")) {
            return error(40002, "身份信息校验失败");
        }
        adults.put(id, age >= 18);
        return success(new JSONObject().put("has_identify_validated", true).put("is_adult", age >= 18));
    }

    static StubServer.Reply identifyInfo(StubServer.Call call) throws Exception {
        String id = call.param("device_id");
        if (isEmpty(id)) {
            return error(40001, "参数错误");
        }
        Boolean adult = adults.get(id);
        return success(new JSONObject().put("has_identify_validated", adult != null)
                .put("is_adult", Boolean.TRUE.equals(adult)));
    }

    static StubServer.Reply orderStatus(StubServer.Call call) throws Exception {
        String orderNo = call.param("order_no");
        if (isEmpty(orderNo) || isEmpty(call.param("user_id"))) {
            return error(40001, "参数错误");
        }
        if (!knownUser(call)) {
            return error(10001, "登录已失效");
        }
        return success(new JSONObject().put("order_no", orderNo)
                .put("trade_status", orders.getOrDefault(orderNo, "NOTPAY")));
    }

    static StubServer.Reply share(StubServer.Call call, int type) throws Exception {
        String videoId = field(call, "video_id");
        if (type == 2 && isEmpty(videoId)) {
            return error(40001, "参数错误");
        }
        if (type == 2 && shareQuota <= 0) {
            return error(30000, "分享次数已用完");
        }
        if (type == 2) {
            shareQuota--;
        }
        shares.add(type + " " + videoId + " " + call.body.length());
        return success(new JSONObject().put("share_count", shareQuota));
    }

    /** Whether user_id and token name a user the login paths issued. */
    static boolean knownUser(StubServer.Call call) {
        GameSdkLoginRoutes.User user = GameSdkLoginRoutes.findUser(call.param("user_id"));
        return user != null && user.openId.equals(call.param("user_id")) && user.token.equals(call.param("token"));
    }

    /** The real-name record of an open id or device id: {verified, adult}. */
    public static boolean[] realName(String id) {
        Boolean adult = adults.get(id);
        return new boolean[]{adult != null, Boolean.TRUE.equals(adult)};
    }

    /** A form field, or a part of a multipart body. */
    static String field(StubServer.Call call, String name) {
        String value = call.param(name);
        if (value != null) {
            return value;
        }
        Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\"\r?\n(?:[^\r\n]+\r?\n)*\r?\n([^\r\n]*)")
                .matcher(call.body);
        return m.find() ? m.group(1) : null;
    }

    /** Age in years at the server's clock of a valid 18-character id number, else -1. */
    static int ageOf(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return -1;
        }
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int monthDay = Integer.parseInt(idNumber.substring(10, 14));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now());
        int age = today.get(Calendar.YEAR) - year;
        if ((today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }

    static boolean isHoliday() {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now());
        int day = today.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    static StubServer.Reply success(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "success").put("data", data)
                .put("server_timestamp", now() / 1000).toString());
    }

    static StubServer.Reply error(int code, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("error_msg", msg))
                .put("server_timestamp", now() / 1000).toString());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
