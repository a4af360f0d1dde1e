/*
 * Stand-in: the AppLog SDK's end of a session (renamed app.store): its duration, from its pages.
 */
package app.store;

import org.json.JSONException;
import org.json.JSONObject;

public class Terminate extends Record {
    public long duration;

    @Override
    public String table() {
        return "terminate";
    }

    @Override
    public Record newInstance() {
        return new Terminate();
    }

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject().put("duration", duration);
    }

    @Override
    protected void read(JSONObject body) {
        duration = body.optLong("duration");
    }
}
