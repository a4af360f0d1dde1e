/*
 * Stand-in: the AppLog SDK's sender (renamed app.net): the log hosts (through the one server setting) and the
 * POST of a pack, gzip JSON, to the first URL that answers. An answer's batch_event_interval (seconds) is kept in
 * the settings.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import app.config.SettingsStore;
import app.settings.ServerSetting;

public final class Net {
    public static final String HOST = "https://applog.example";
    public static final Config config = new Config();

    private Net() {
    }

    public static final class Config {
        public final String[] hosts = {ServerSetting.url(HOST)};
    }

    /** The HTTP status of the first URL that answered, -1 when none did. */
    public static int send(String[] urls, byte[] payload, SettingsStore settings) {
        for (String url : urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    try (OutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                        out.write(payload);
                    }
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            in.transferTo(body);
                        }
                        JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
                        if (answer.has("batch_event_interval") && settings != null) {
                            settings.prefs.edit().putLong("batch_event_interval",
                                    answer.getLong("batch_event_interval") * 1000).apply();
                        }
                    }
                    return code;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
        return -1;
    }
}
