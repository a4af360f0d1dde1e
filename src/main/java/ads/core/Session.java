/*
 * Process-wide session state behind a double-checked lazy singleton. encodeInfo packs the OS, a
 * fixed version, the token id and the code into JSON and Base64-encodes it without line breaks.
 */
package ads.core;

import android.util.Base64;

import org.json.JSONObject;

public class Session {
    public static volatile Session instance;
    public int code = 504;
    public boolean hasToken = false;
    public long tokenExpiry = 0;
    public String tokenId = "";

    public static Session getInstance() {
        // instance is volatile, so the double-checked lock publishes a fully built Session.
        if (instance == null) {
            synchronized (Session.class) {
                if (instance == null) {
                    instance = new Session();
                }
            }
        }
        return instance;
    }


    public static String encodeInfo() {
        String encodedInfo = "";
        try {
            JSONObject underivable = new JSONObject();
            underivable.put("os", "Android");
            underivable.put("version", "1.0.5");
            // Without a token, token_id is sent as an empty string even if tokenId holds a value.
            if (Session.getInstance().hasToken) {
                underivable.put("token_id", Session.getInstance().tokenId);
            } else {
                underivable.put("token_id", "");
            }
            underivable.put("code", Session.getInstance().code);

            String infoStr = underivable.toString();
            encodedInfo = Base64.encodeToString(infoStr.getBytes(), Base64.NO_WRAP);
        } catch (Throwable e) {
        }
        // Any JSON or encoding failure is swallowed, and the method then returns "".
        return encodedInfo;
    }
}
