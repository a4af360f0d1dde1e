package ads.core;

import android.net.Uri;

import java.util.Map;

import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * The LuckyCat SDK's network settings and its two GET steps: readAll adds the common parameters to a URL,
 * readLimited fetches it through the host's network client.
 */
public final class Settings {
    public NetworkClient networkClient;
    public boolean localEnabled;
    public boolean useHttp;
    /** The server the SDK's REST client is made for. */
    public String defaultEndpoint = ApiEndpoints.HOST;

    private Settings() {
    }

    public static final class InstanceHolder {
        public static final Settings instance = new Settings();
    }

    /**
     * The URL with the host's common parameters added when withCommonParams is set.
     */
    public String readAll(String url, boolean withCommonParams) {
        LuckyCatSdk sdk = LuckyCatSdk.Holder.INSTANCE;
        if (!withCommonParams || url == null || sdk.params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : sdk.params.get().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The body of a GET of url, at most maxLength bytes; null without a network client or on an error.
     */
    public String readLimited(int maxLength, String url) {
        NetworkClient client = networkClient;
        if (client == null || url == null) {
            return null;
        }
        try {
            return client.get(url, maxLength);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
