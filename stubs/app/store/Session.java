/*
 * Stand-in: the AppLog SDK's launch (renamed app.store): one session of the app, the app version it ran, and
 * whether it was sent. id and sessionId are the session's id.
 */
package app.store;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends Record {
    public String id;
    public String appVersion;
    public int versionCode;
    public boolean standalone;
    public boolean sent;

    public Session() {
    }

    public Session(String id, String appVersion, int versionCode) {
        this.id = id;
        this.sessionId = id;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }

    @Override
    public String table() {
        return "launch";
    }

    @Override
    public Record newInstance() {
        return new Session();
    }

    public void loadFromCursor(Cursor cursor) {
        load(cursor);
        id = sessionId;
    }

    @Override
    protected JSONObject body() throws JSONException {
        JSONObject body = new JSONObject().put("app_version", appVersion).put("version_code", versionCode);
        if (standalone) {
            body.put("is_background", false).put("standalone", true);
        }
        return body;
    }

    @Override
    protected void read(JSONObject body) {
        appVersion = body.optString("app_version", null);
        versionCode = body.optInt("version_code");
        standalone = body.optBoolean("standalone");
    }
}
