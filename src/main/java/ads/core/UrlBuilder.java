package ads.core;

/**
 * The LuckyCat server's host name.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String host() {
        return "ib.apihost.example";
    }
}
