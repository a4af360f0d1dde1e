/*
 * Stand-in: the AppLog SDK's URL helper (renamed app.net.HttpClient): a log URL with the header's ids and app
 * fields as query parameters.
 */
package app.net;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public final class HttpClient {

    private HttpClient() {
    }

    public static String addCommonParams(Context context, JSONObject header, String url, boolean withIds, Object extra) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (header != null) {
            String[][] fields = {{"aid", "aid"}, {"version_code", "version_code"}, {"device_platform", null},
                    {"device_id", withIds ? "device_id" : null}, {"iid", withIds ? "install_id" : null}};
            for (String[] field : fields) {
                if (field[1] != null && header.has(field[1])) {
                    builder.appendQueryParameter(field[0], header.optString(field[1]));
                } else if ("device_platform".equals(field[0])) {
                    builder.appendQueryParameter(field[0], "android");
                }
            }
        }
        return builder.build().toString();
    }
}
