/*
 * Checks NetworkUtils.postCompressed against a route on the stub server that records each request
 * it gets. It posts one JSON body that is too short, which must be dropped without a request, and
 * one long enough, which must arrive gzip-compressed and come back with the server's reply.
 */
package device.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localstub.StubServer;

/** The log upload's rule: a JSON body over 128 bytes is posted gzip-compressed; a shorter one is not posted. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void onlyBodiesOver128BytesArePostedAndTheyGoGzipped() throws Exception {
        StubServer server = StubServer.start();
        // The route handler records every request it receives, so the test can see whether
        // anything was posted.
        final List<StubServer.Call> calls = new ArrayList<>();
        server.route("/test/log", call -> {
            calls.add(call);
            return StubServer.Reply.json("{\"message\":\"success\"}");
        });
        String url = server.base() + "/test/log";
        StringBuilder json = new StringBuilder("{\"event\":[");
        // Entries are appended until the text reaches 200 characters, well over the 128-byte
        // limit.
        while (json.length() < 200) {
            json.append("{\"tag\":\"umeng\"},");
        }
        String body = json.append("{}]}").toString();

        // The short body gets null back and leaves the route untouched.
        assertNull(NetworkUtils.postCompressed(url, "{\"event\":[]}".getBytes(StandardCharsets.UTF_8),
                NetworkUtils.Compression.GZIP, "application/json; charset=utf-8"));
        assertTrue(calls.isEmpty());

        String reply = NetworkUtils.postCompressed(url, body.getBytes(StandardCharsets.UTF_8),
                NetworkUtils.Compression.GZIP, "application/json; charset=utf-8");
        assertEquals("{\"message\":\"success\"}", reply);
        assertEquals(1, calls.size());
        StubServer.Call call = calls.get(0);
        assertEquals("POST", call.method);
        // The request carries a timestamp query parameter.
        assertTrue(call.query.containsKey("timestamp"));
        assertEquals("gzip", call.headers.getFirst("Content-Encoding"));
        // Unzipping the raw body must give back the exact JSON that was passed in.
        byte[] unzipped = new GZIPInputStream(new ByteArrayInputStream(call.rawBody)).readAllBytes();
        assertEquals(body, new String(unzipped, StandardCharsets.UTF_8));
    }
}
