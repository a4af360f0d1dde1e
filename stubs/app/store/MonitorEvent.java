/*
 * Stand-in: the AppLog SDK's monitor count (renamed app.store): a category, a key and a value, such as the packs
 * sent per status.
 */
package app.store;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends Record {
    public static final String TABLE_NAME = "monitor";
    public String category;
    public String key;
    public int value;

    public MonitorEvent() {
    }

    public MonitorEvent(String category, String key, int value) {
        this.category = category;
        this.key = key;
        this.value = value;
    }

    @Override
    public String table() {
        return TABLE_NAME;
    }

    @Override
    public Record newInstance() {
        return new MonitorEvent();
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("category", category).put("key", key).put("value", value);
    }

    @Override
    protected void read(JSONObject body) {
        category = body.optString("category", null);
        key = body.optString("key", null);
        value = body.optInt("value");
    }
}
