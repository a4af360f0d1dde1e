/*
 * Stand-in: the game SDK server's common paths: the start-up notices (/game_sdk/light_game_notices), the SDK
 * config (/game_sdk/config), the cross-promotion list (/game_sdk/cross_recommend/v2) with the material files it
 * names, the init params (/game_sdk/light_game_init_param: the app id it was sent) and the event log paths
 * (/game_sdk/log/, /game_sdk/light_game/debug_log). It answers {"message":"success"|"error","data":{...}} from
 * the state below, which a test sets, and keeps the events it received. A download_url given as a path (a
 * notice's, the config's editing effect and bgm) is on this server.
 */
package localstub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameSdkRoutes {

    /** The notices handed out at start, as the SDK parses them (id, type, frequency, url, title ...). */
    public static volatile JSONArray notices = new JSONArray();
    /** When set, the notices path answers with an error. */
    public static volatile boolean noticesError;
    /** The config's data object. */
    public static volatile JSONObject config;
    /** The cross-promotion recommendations; see addMaterial. */
    public static volatile JSONArray recommendations = new JSONArray();
    /** The material files, by name, served under MATERIAL. */
    public static final Map<String, byte[]> materials = new ConcurrentHashMap<>();
    /** Each event batch received on the log paths, as {"path", "body"}. */
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<>();

    static final String MATERIAL = "/game_sdk/material/";

    static {
        reset();
    }

    private GameSdkRoutes() {
    }

    /** Back to no notices, no recommendations, a config with the record-screen switch off, no events. */
    public static void reset() {
        notices = new JSONArray();
        noticesError = false;
        recommendations = new JSONArray();
        materials.clear();
        logs.clear();
        try {
            config = new JSONObject()
                    .put("record_screen_switch", new JSONObject().put("status", false).put("code", 0).put("message", ""))
                    .put("share_videos", new JSONObject().put("share_count", 0).put("video_list", new JSONArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a recommendation whose material (its video) is the given file. */
    public static void addMaterial(String name, String packageName, byte[] file) throws Exception {
        materials.put(name, file);
        recommendations.put(new JSONObject().put("title", name).put("pkg_name", packageName).put("game_name", name)
                .put("rec_id", recommendations.length() + 1).put("video_url", MATERIAL + name)
                .put("download_url", MATERIAL + name + ".apk"));
    }

    static void register(StubServer server) {
        server.route("/game_sdk/light_game_notices", GameSdkRoutes::notices);
        server.route("/game_sdk/config", GameSdkRoutes::config);
        server.route("/game_sdk/cross_recommend/v2", GameSdkRoutes::crossRecommend);
        server.route(MATERIAL + "*", call -> {
            byte[] file = materials.get(call.path.substring(MATERIAL.length()));
            if (file == null) {
                return StubServer.Reply.status(404, "no such material");
            }
            StubServer.Reply reply = StubServer.Reply.json("");
            reply.body = file;
            reply.contentType = "application/octet-stream";
            return reply;
        });
        server.route("/game_sdk/light_game_init_param", call -> success(new JSONObject().put("appID", call.param("appID"))));
        server.route("/game_sdk/log/", GameSdkRoutes::log);
        server.route("/game_sdk/light_game/debug_log", GameSdkRoutes::log);
    }

    /** The notices; a download_url that is a path is on this server. */
    static StubServer.Reply notices(StubServer.Call call) throws Exception {
        if (noticesError) {
            return error(1001, "notices unavailable");
        }
        JSONArray list = new JSONArray(notices.toString());
        for (int i = 0; i < list.length(); i++) {
            JSONObject notice = list.getJSONObject(i);
            if (notice.optString("download_url").startsWith("/")) {
                notice.put("download_url", "http://" + header(call, "Host") + notice.getString("download_url"));
            }
        }
        return success(new JSONObject().put("notices", list));
    }

    /** The config; the editing effect's and bgm's download_url that is a path is on this server. */
    static StubServer.Reply config(StubServer.Call call) throws Exception {
        JSONObject data = new JSONObject(config.toString());
        JSONObject video = data.optJSONObject("video_config");
        JSONObject editing = video == null ? null : video.optJSONObject("editing_config");
        for (String part : new String[] {"effect", "bgm"}) {
            JSONObject resource = editing == null ? null : editing.optJSONObject(part);
            if (resource != null && resource.optString("download_url").startsWith("/")) {
                resource.put("download_url", "http://" + header(call, "Host") + resource.getString("download_url"));
            }
        }
        return StubServer.Reply.json(new JSONObject().put("message", "success").put("status", 0)
                .put("server_timestamp", System.currentTimeMillis()).put("data", data).toString());
    }

    static StubServer.Reply crossRecommend(StubServer.Call call) throws Exception {
        String host = "http://" + header(call, "Host");
        JSONArray list = new JSONArray();
        for (int i = 0; i < recommendations.length(); i++) {
            JSONObject rec = new JSONObject(recommendations.getJSONObject(i).toString());
            rec.put("video_url", host + rec.getString("video_url")).put("download_url", host + rec.getString("download_url"));
            list.put(rec);
        }
        return success(new JSONObject().put("button_background_color", "#ff2d8cf0").put("button_text", "试玩")
                .put("button_text_color", "#ffffff").put("recommendations", list));
    }

    /** Keeps a received event batch; the body comes gzip (Content-Encoding) or plain. */
    static StubServer.Reply log(StubServer.Call call) throws Exception {
        byte[] raw = call.rawBody;
        if ("gzip".equals(header(call, "Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                raw = out.toByteArray();
            }
        }
        logs.add(new JSONObject().put("path", call.path).put("body", new JSONObject(new String(raw, "UTF-8"))));
        return success(new JSONObject());
    }

    static String header(StubServer.Call call, String name) {
        List<String> values = call.headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static StubServer.Reply success(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "success").put("data", data).toString());
    }

    static StubServer.Reply error(int code, String msg) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("error_msg", msg)).toString());
    }
}
