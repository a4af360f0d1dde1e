/*
 * Stand-in: the AppLog server's upload path (/service/2/app_log/): it keeps each pack it receives (gzip JSON) with
 * its query, and answers success, or the HTTP status a test sets in refuseWith.
 */
package localstub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class AppLogRoutes {
    /** The packs received, as {"query", "pack"}. */
    public static final List<JSONObject> packs = new CopyOnWriteArrayList<>();
    /** When not 0, every upload is answered with this status. */
    public static volatile int refuseWith;

    private AppLogRoutes() {
    }

    static void register(StubServer server) {
        server.route("/service/2/app_log/", call -> {
            if (refuseWith != 0) {
                return StubServer.Reply.status(refuseWith, "refused");
            }
            byte[] raw = call.rawBody;
            List<String> encoding = call.headers.get("Content-Encoding");
            if (encoding != null && encoding.contains("gzip")) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    raw = out.toByteArray();
                }
            }
            packs.add(new JSONObject().put("query", new JSONObject(call.query)).put("pack", new JSONObject(new String(raw, "UTF-8"))));
            return StubServer.Reply.json(new JSONObject().put("message", "success").toString());
        });
    }
}
