package ads.core;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL with query parameters added in order; toString gives the whole URL. host() is the LuckyCat server's
 * host name.
 */
public final class UrlBuilder {

    public final String url;

    public final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    public static String host() {
        return "ib.apihost.example";
    }

    @Override
    public String toString() {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
