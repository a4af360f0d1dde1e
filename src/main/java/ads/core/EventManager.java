package ads.core;

import android.util.Log;

import org.json.JSONObject;

/**
 * The LuckyCat SDK's event sink: each event goes to the log under the tag "LuckyCatEvent", as "name params".
 */
public final class EventManager {
    public boolean debug;

    private EventManager() {
    }

    public static final class Holder {
        public static final EventManager INSTANCE = new EventManager();
    }

    public void onEvent(String event, JSONObject params) {
        Log.i("LuckyCatEvent", event + " " + params);
    }
}
