/*
 * Stand-in: the AppLog SDK's JSON helper (renamed common.utils.LoginApiFactory).
 */
package common.utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginApiFactory {

    private LoginApiFactory() {
    }

    /** Copies every field of from into to. */
    public static void copyJson(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
