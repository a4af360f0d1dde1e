/*
 * Stand-in: the AppLog SDK's pack (renamed app.store): one upload's payload (header, launch, terminate and the
 * event arrays as JSON), its time, how often sending it failed, and the status of the last try. _full counts the
 * items it carries.
 */
package app.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pack extends Record {
    public byte[] payload;
    public int failCount;
    public int status;
    public int items;

    @Override
    public String table() {
        return "pack";
    }

    @Override
    public Record newInstance() {
        return new Pack();
    }

    public void fill(long timeMs, JSONObject header, Session launch, Terminate terminate, JSONArray events,
                     JSONArray eventsV3, JSONArray misc) {
        localTimeMs = timeMs;
        failCount = 0;
        status = 0;
        items = 0;
        JSONObject body = new JSONObject();
        try {
            body.put("magic_tag", "ss_app_log");
            body.put("header", header);
            body.put("local_time", timeMs / 1000);
            put(body, "launch", launch == null ? null : new JSONArray().put(launch.toJson()));
            put(body, "terminate", terminate == null ? null : new JSONArray().put(terminate.toJson()));
            put(body, "event", events);
            put(body, "event_v3", eventsV3);
            put(body, "log_data", misc);
        } catch (JSONException ignored) {
        }
        payload = body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void put(JSONObject body, String name, JSONArray array) throws JSONException {
        if (array != null && array.length() > 0) {
            body.put(name, array);
            items += array.length();
        }
    }

    /** The payload as JSON; empty when it cannot be read. */
    public JSONObject json() {
        try {
            return new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public ContentValues toValues(ContentValues values) {
        values.clear();
        values.put("local_time_ms", localTimeMs);
        values.put("value", payload);
        values.put("_fail", failCount);
        values.put("_full", items);
        return values;
    }

    @Override
    public void load(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        localTimeMs = cursor.getLong(cursor.getColumnIndexOrThrow("local_time_ms"));
        payload = cursor.getBlob(cursor.getColumnIndexOrThrow("value"));
        failCount = cursor.getInt(cursor.getColumnIndexOrThrow("_fail"));
        items = cursor.getInt(cursor.getColumnIndexOrThrow("_full"));
    }

    @Override
    protected JSONObject body() {
        return json();
    }

    @Override
    protected void read(JSONObject body) {
        payload = body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "Pack{" + localTimeMs + ", items " + items + ", fail " + failCount + "}";
    }
}
