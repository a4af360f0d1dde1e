/*
 * Stand-in: the AppLog SDK's JSON helper (renamed common.utils.JsonUtils).
 */
package common.utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** Copies every field of from into to. */
    public static void copyJson(JSONObject to, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
