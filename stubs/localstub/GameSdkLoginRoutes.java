/*
 * Stand-in: the game SDK server's login paths (/game_sdk/light_game/ guest_login, auto_login, authorized_login,
 * bind, app_cloud_mobile_login), its captcha path (/oauth/refresh_captcha/) and the passport server's SMS
 * send-code path. It issues users (open id + login token) and remembers them, checks the Douyin/Toutiao auth
 * codes the open-SDK stand-ins make (platform, client key, account, each code used once) and the SMS codes it
 * sent. A send to a phone within RETRY_TIME of its last code is refused (1206); a later one within VERIFY_WINDOW
 * asks for the verify SDK's check first (1105), and the send that follows the check goes through. Times are read
 * from the game SDK server's clock (GameSdkPayRoutes.now). findUser gives the other stand-in paths the user an
 * open id or token names.
 */
package localstub;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class GameSdkLoginRoutes {
    static final String BASE = "/game_sdk/light_game/";
    /** Seconds before a new SMS code may be sent to the same phone. */
    static final int RETRY_TIME = 60;
    /** Seconds after a phone's last code within which a new send needs the verify check first. */
    static final int VERIFY_WINDOW = 600;

    /** A user the server issued. */
    public static final class User {
        public final String openId;
        public final String token;
        public volatile String loginType;
        public volatile String mobile = "";
        /** The device a guest belongs to; the third-party account ("douyin:NAME") of a Douyin/Toutiao user. */
        public volatile String deviceId = "";
        public volatile String account = "";

        User(String openId, String token, String loginType) {
            this.openId = openId;
            this.token = token;
            this.loginType = loginType;
        }

        JSONObject toJson() throws Exception {
            boolean[] realName = GameSdkPayRoutes.realName(openId);
            return new JSONObject().put("open_id", openId).put("token", token).put("login_type", loginType)
                    .put("mobile", mobile).put("is_login", true)
                    .put("has_identify_validated", realName[0]).put("is_adult", realName[1]);
        }
    }

    private static final SecureRandom random = new SecureRandom();
    static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** The last SMS code sent to each phone, and when. */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    static final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();
    /** Phones asked for the verify check, whose next send goes through. */
    static final Set<String> verifyAsked = ConcurrentHashMap.newKeySet();
    static final Map<String, String> captchas = new ConcurrentHashMap<>();

    private GameSdkLoginRoutes() {
    }

    static void register(StubServer server) {
        server.route(BASE + "guest_login", GameSdkLoginRoutes::guestLogin);
        server.route(BASE + "auto_login", GameSdkLoginRoutes::autoLogin);
        server.route(BASE + "authorized_login", call -> authorized(call, null));
        server.route(BASE + "bind", call -> authorized(call, call.param("open_id")));
        server.route(BASE + "app_cloud_mobile_login", GameSdkLoginRoutes::mobileLogin);
        server.route("/passport/mobile/send_code/v1/", GameSdkLoginRoutes::sendCode);
        server.route("/oauth/refresh_captcha/", GameSdkLoginRoutes::refreshCaptcha);
    }

    /** The user an open id or a login token names; null when none. */
    public static User findUser(String openIdOrToken) {
        for (User user : users.values()) {
            if (user.openId.equals(openIdOrToken) || user.token.equals(openIdOrToken)) {
                return user;
            }
        }
        return null;
    }

    /** The SMS code last sent to a phone, as the phone's owner reads it; null when none was sent. */
    public static String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void reset() {
        users.clear();
        usedCodes.clear();
        smsCodes.clear();
        smsSentAt.clear();
        verifyAsked.clear();
        captchas.clear();
    }

    static User newUser(String loginType) {
        User user = new User("OID" + Math.floorMod(random.nextLong(), 1_000_000_000_000L), newId(), loginType);
        users.put(user.openId, user);
        return user;
    }

    static User userWhere(String field, String value) {
        for (User user : users.values()) {
            if (value.equals("mobile".equals(field) ? user.mobile : "device".equals(field) ? user.deviceId : user.account)) {
                return user;
            }
        }
        return null;
    }

    static StubServer.Reply guestLogin(StubServer.Call call) throws Exception {
        String deviceId = call.param("device_id");
        if (isEmpty(deviceId)) {
            return error(10003, "缺少设备id");
        }
        User user = userWhere("device", deviceId);
        if (user == null || !"guest".equals(user.loginType)) {
            user = newUser("guest");
            user.deviceId = deviceId;
        }
        return success(user.toJson());
    }

    /** A stored login token; a guest may also come back with its open id from the device it belongs to. */
    static StubServer.Reply autoLogin(StubServer.Call call) throws Exception {
        String token = String.valueOf(call.param("login_token"));
        User user = findUser(token);
        if (user == null || (!user.token.equals(token)
                && !("guest".equals(user.loginType) && user.deviceId.equals(call.param("device_id"))))) {
            return error(10001, "登录已失效，请重新登录");
        }
        return success(user.toJson());
    }

    /** Login (bindOpenId null) or bind of that guest with a Douyin/Toutiao auth code. */
    static StubServer.Reply authorized(StubServer.Call call, String bindOpenId) throws Exception {
        String type = call.param("login_type");
        String platform = "2".equals(type) ? "dy" : "1".equals(type) ? "tt" : null;
        String[] code = String.valueOf(call.param("code")).split("\\.");
        if (platform == null || code.length != 4 || !code[0].equals(platform) || !code[1].equals(call.param("client_key"))
                || !usedCodes.add(call.param("code"))) {
            return error(10020, "授权码无效");
        }
        String account = platform + ":" + code[2];
        User owner = userWhere("account", account);
        String loginType = "dy".equals(platform) ? "douyin" : "toutiao";
        if (bindOpenId == null) {
            if (owner == null) {
                owner = newUser(loginType);
                owner.account = account;
            }
            // a Douyin account grants the app its profile and video publishing
            return success("dy".equals(platform) ? owner.toJson().put("third_party_scope",
                    new org.json.JSONArray().put("user_info").put("video.create")) : owner.toJson());
        }
        return bind(bindOpenId, owner, loginType, "account", account);
    }

    static StubServer.Reply bind(String openId, User owner, String loginType, String field, String value) throws Exception {
        User guest = users.get(openId);
        if (guest == null || !"guest".equals(guest.loginType)) {
            return error(10030, "只有游客账号可以绑定");
        }
        if (owner != null) {
            return error(10031, "该账号已绑定其他用户");
        }
        guest.loginType = loginType;
        if ("mobile".equals(field)) {
            guest.mobile = value;
        } else {
            guest.account = value;
        }
        return success(guest.toJson());
    }

    static StubServer.Reply mobileLogin(StubServer.Call call) throws Exception {
        String mobile = call.param("mobile");
        String code = smsCodes.get(String.valueOf(mobile));
        if (code == null || !code.equals(call.param("code"))) {
            return error(1202, "验证码错误");
        }
        smsCodes.remove(mobile);
        User owner = userWhere("mobile", mobile);
        if (!isEmpty(call.param("open_id"))) {
            return bind(call.param("open_id"), owner, "cloud_phone", "mobile", mobile);
        }
        if (owner == null) {
            owner = newUser("cloud_phone");
            owner.mobile = mobile;
        }
        return success(owner.toJson());
    }

    static StubServer.Reply sendCode(StubServer.Call call) throws Exception {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error(1203, "手机号格式错误");
        }
        Long sentAt = smsSentAt.get(mobile);
        long now = GameSdkPayRoutes.now();
        if (sentAt != null && now - sentAt < RETRY_TIME * 1000L) {
            return error(1206, "发送太频繁，请稍后再试");
        }
        if (sentAt != null && now - sentAt < VERIFY_WINDOW * 1000L && verifyAsked.add(mobile)) {
            return error(1105, "请先完成验证");
        }
        verifyAsked.remove(mobile);
        smsSentAt.put(mobile, now);
        smsCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
        return success(new JSONObject().put("retry_time", RETRY_TIME));
    }

    static StubServer.Reply refreshCaptcha(StubServer.Call call) throws Exception {
        String text = newId().substring(0, 4);
        captchas.put(String.valueOf(call.param("type")), text);
        return success(new JSONObject().put("captcha", Base64.getEncoder().encodeToString(text.getBytes("UTF-8"))));
    }

    static String newId() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static StubServer.Reply success(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "success").put("data", data).toString());
    }

    static StubServer.Reply error(int code, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("error_msg", msg).put("description", msg)).toString());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
