package app.settings;

/**
 * The one server setting: the system property "app.server" (a base such as http://127.0.0.1:8080). When it is set,
 * every server URL of the app keeps its path and query but goes to that base; unset, the code's own URLs stand.
 */
public final class ServerSetting {

    private ServerSetting() {
    }

    public static String url(String url) {
        String base = System.getProperty("app.server");
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }
}
