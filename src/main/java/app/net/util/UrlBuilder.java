package app.net.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL and the query parameters added to it, in order.
 */
public class UrlBuilder {
    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
