/*
 * Stand-in: the game's own server (install, game-server login, game data, server time, coin report). Answers
 * {"code":1,"message":"success","data":{..}}; a request whose sign does not match its fields is refused with
 * code 1001. State is kept in memory per game account name.
 */
package localstub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

final class GameServerRoutes {

    static final Map<String, String> GAME_DATA = Collections.synchronizedMap(new HashMap<>());
    static final Map<String, String> COINS = Collections.synchronizedMap(new HashMap<>());

    private GameServerRoutes() {
    }

    static void register(StubServer server) {
        server.route("/api/install", call -> signed(call, "YOUR_SIGN_SECRET", new JSONObject()));
        server.route("/api/login", call -> {
            String uid = call.param("uid");
            if (uid == null || uid.isEmpty()) {
                return reply(1002, "no uid", null);
            }
            return signed(call, "YOUR_SIGN_KEY", new JSONObject()
                    .put("username", "fy" + uid).put("token", UUID.randomUUID().toString()));
        });
        server.route("/api/gamedata/save", call -> {
            StubServer.Reply refused = checkSign(call, "YOUR_SIGN_KEY");
            if (refused != null) {
                return refused;
            }
            GAME_DATA.put(call.param("username"), call.param("gamedata"));
            return reply(1, "success", new JSONObject());
        });
        server.route("/api/gamedata/read", call -> signed(call, "YOUR_SIGN_KEY",
                new JSONObject().put("gamedata", GAME_DATA.getOrDefault(call.param("username"), ""))));
        server.route("/api/coin/report", call -> {
            StubServer.Reply refused = checkSign(call, "YOUR_SIGN_KEY");
            if (refused != null) {
                return refused;
            }
            COINS.put(call.param("username"), call.param("coin"));
            return reply(1, "success", new JSONObject());
        });
        server.route("/api/timestamp", call -> reply(1, "success",
                new JSONObject().put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L))));
    }

    private static StubServer.Reply signed(StubServer.Call call, String key, JSONObject data) throws Exception {
        StubServer.Reply refused = checkSign(call, key);
        return refused != null ? refused : reply(1, "success", data);
    }

    /** null when the sign matches: MD5 of "name=value&..." over the other fields by name, then "key=KEY". */
    private static StubServer.Reply checkSign(StubServer.Call call, String key) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>(call.form);
        String sign = fields.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.append("key=").append(key).toString()
                .getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%032x", new BigInteger(1, md5));
        return expected.equals(sign) ? null : reply(1001, "sign error", null);
    }

    private static StubServer.Reply reply(int code, String message, JSONObject data) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return StubServer.Reply.json(body.toString());
    }
}
