/*
 * Stand-in: a plain local stand-in for the servers the app talks to (the game's own server, the LuckyCat server,
 * the passport server and the game SDK server). A small HTTP server on 127.0.0.1; each area registers its paths
 * in start(). It keeps its state in memory and answers from what it received. The app reaches it through the one
 * server setting, the system property "app.server" (see app.settings.ServerSetting).
 */
package localstub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One request as the server received it. */
    public static final class Call {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        /** Form fields of a form-encoded body; empty for other bodies. */
        public Map<String, String> form = new LinkedHashMap<>();
        public String body;
        /** The body's bytes as received (a gzip body stays compressed). */
        public byte[] rawBody;
        public Headers headers;

        /** A field from the query or the form. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }
    }

    public static final class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;

        public static Reply json(String json) {
            Reply r = new Reply();
            r.body = json.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply status(int status, String text) {
            Reply r = json(text);
            r.status = status;
            r.contentType = "text/plain; charset=utf-8";
            return r;
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger started = new AtomicInteger();
    private final AtomicInteger open = new AtomicInteger();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once and points the app's server setting at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
                // Each area's paths:
                LuckyCatRoutes.register(instance);
                AdRoutes.register(instance);
                GameSdkPayRoutes.register(instance);
                GameSdkLoginRoutes.register(instance);
                GameServerRoutes.register(instance);
                GameSdkRoutes.register(instance);
                PassportRoutes.register(instance);
                AppLogRoutes.register(instance);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.server", instance.base());
        return instance;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers a handler for a path; a path ending in "*" takes every path with that prefix. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The requests received so far, as "METHOD path?query body", oldest first; clears the list. */
    public List<String> takeReceived() {
        synchronized (received) {
            List<String> copy = new ArrayList<>(received);
            received.clear();
            return copy;
        }
    }

    /** How many requests have come in so far. */
    public int started() {
        return started.get();
    }

    /** How many requests are being answered right now. */
    public int open() {
        return open.get();
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        started.incrementAndGet();
        open.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            call.headers = exchange.getRequestHeaders();
            parse(exchange.getRequestURI().getRawQuery(), call.query);
            call.rawBody = readAll(exchange.getRequestBody());
            call.body = new String(call.rawBody, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(call.body, call.form);
            }
            String raw = exchange.getRequestURI().getRawQuery();
            String shown = type != null && type.startsWith("multipart/") ? withFileSizes(call.rawBody, type) : call.body;
            received.add(call.method + " " + call.path + (raw == null ? "" : "?" + raw)
                    + (call.body.isEmpty() ? "" : " " + (shown.matches("[^\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F\\uFFFD]*") ? shown
                    : "(" + call.rawBody.length + " bytes" + (call.headers.containsKey("Content-Encoding")
                    ? ", " + call.headers.getFirst("Content-Encoding") : "") + ")")));
            Handler handler = find(call.path);
            reply = handler == null ? Reply.status(404, "no such path") : handler.handle(call);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A multipart body as text, each file part's content shown by its size. */
    private static String withFileSizes(byte[] body, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        // one char a byte, so a part's length is its size in bytes
        Matcher part = Pattern.compile("(filename=.*?\r\n\r\n)(.*?)(?=\r\n--" + Pattern.quote(boundary) + ")",
                Pattern.DOTALL).matcher(new String(body, StandardCharsets.ISO_8859_1));
        StringBuffer shown = new StringBuffer();
        while (part.find()) {
            part.appendReplacement(shown, Matcher.quoteReplacement(part.group(1) + "(" + part.group(2).length() + " bytes)"));
        }
        part.appendTail(shown);
        return new String(shown.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
