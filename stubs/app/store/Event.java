/*
 * Stand-in: the AppLog SDK's v3 event (renamed app.store): its name, its params (data, JSON text) and whether it
 * is the SDK's own (bav) event.
 */
package app.store;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends Record {
    public String name;
    public boolean bav;
    public String data;

    public Event() {
    }

    public Event(String name, boolean bav, String data) {
        this.name = name;
        this.bav = bav;
        this.data = data;
    }

    @Override
    public String table() {
        return "eventv3";
    }

    @Override
    public Record newInstance() {
        return new Event();
    }

    @Override
    protected JSONObject body() throws JSONException {
        JSONObject body = new JSONObject().put("event", name).put("is_bav", bav ? 1 : 0);
        if (data != null) {
            body.put("params", new JSONObject(data));
        }
        return body;
    }

    @Override
    protected void read(JSONObject body) {
        name = body.optString("event", null);
        bav = body.optInt("is_bav") == 1;
        JSONObject params = body.optJSONObject("params");
        data = params == null ? null : params.toString();
    }
}
