/*
 * Resolves the URL through the server setting and sends a GET with 15-second connect and read
 * timeouts. It then reads at most maxLength bytes of the body and decodes them as UTF-8.
 */
package vendor.network.provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ads.core.NetworkClient;
import app.settings.ServerSetting;

/**
 * The host's network client for the LuckyCat SDK: plain HTTP GETs, sent to the host of the server setting.
 */
public class NetClient implements NetworkClient {

    @Override
    public String get(String url, int maxLength) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status outside 200 to 299 returns null instead of a body; for example, 304 / 100
            // is 3.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Each read asks only for what still fits under the limit. With maxLength 5000,
                // the second read asks for at most 904 bytes. The loop stops at the limit or when
                // a read returns nothing.
                for (int n; out.size() < maxLength && (n = in.read(buffer, 0, Math.min(buffer.length, maxLength - out.size()))) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            // Runs on every path, including the null return and thrown exceptions.
            connection.disconnect();
        }
    }
}
