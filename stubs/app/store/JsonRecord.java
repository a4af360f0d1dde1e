/*
 * Stand-in: the AppLog SDK's records whose fields are kept as they were logged (renamed app.store).
 */
package app.store;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRecord extends Record {
    public JSONObject fields = new JSONObject();

    @Override
    protected JSONObject body() throws JSONException {
        return new JSONObject(fields.toString());
    }

    @Override
    protected void read(JSONObject body) {
        fields = body;
    }
}
