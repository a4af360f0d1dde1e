/*
 * Stand-in: the AppLog SDK's stored record (renamed app.store): a row of one of its event tables (_id, session_id,
 * local_time_ms and the record's own fields as a JSON body), and the record's JSON as a pack carries it.
 */
package app.store;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Record {
    public long rowId;
    public long localTimeMs = System.currentTimeMillis();
    public String sessionId;

    public abstract String table();

    public abstract Record newInstance();

    /** The record's own fields. */
    protected abstract JSONObject body() throws JSONException;

    protected abstract void read(JSONObject body);

    public void load(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
        localTimeMs = cursor.getLong(cursor.getColumnIndexOrThrow("local_time_ms"));
        try {
            read(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("body"))));
        } catch (JSONException e) {
            read(new JSONObject());
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject json = body();
            json.put("local_time_ms", localTimeMs);
            if (sessionId != null) {
                json.put("session_id", sessionId);
            }
            return json;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public ContentValues toValues(ContentValues values) {
        values.clear();
        values.put("session_id", sessionId);
        values.put("local_time_ms", localTimeMs);
        try {
            values.put("body", body().toString());
        } catch (JSONException e) {
            values.put("body", "{}");
        }
        return values;
    }
}
