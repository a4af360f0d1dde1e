/*
 * Stand-in: the AppLog SDK's event entry (renamed app.AppLog): an event with its params is stored, in the
 * current session, for the next pack. Without a running engine it is dropped.
 */
package app;

import android.os.Bundle;

import org.json.JSONObject;

import app.store.Event;
import app.upload.Engine;

public final class AppLog {

    private AppLog() {
    }

    public static void logEvent(String name, Bundle params) {
        Engine engine = Engine.instance;
        if (engine == null) {
            return;
        }
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        Event event = new Event(name, false, json.toString());
        engine.config.handleRecord(event);
        engine.store.insert(event);
    }
}
