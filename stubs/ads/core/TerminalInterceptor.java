/*
 * Stand-in: the network SDK's last interceptor, which sends the request (over HttpURLConnection) and answers
 * with the response: its status and its body's bytes.
 */
package ads.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TerminalInterceptor implements RequestExecutor {

    @Override
    public Response<byte[]> execute(Request chain) throws Exception {
        RestClient.Call call = (RestClient.Call) chain;
        HttpURLConnection connection = (HttpURLConnection) new URL(call.url).openConnection();
        try {
            connection.setRequestMethod(call.method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (call.body != null && call.body.mimeType() != null) {
                connection.setRequestProperty("Content-Type", call.body.mimeType());
            }
            for (Header header : call.headers) {
                connection.setRequestProperty(header.name, header.value);
            }
            if (call.body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream(); InputStream in = call.body.openStream()) {
                    in.transferTo(out);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            return new Response<>(code, body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
