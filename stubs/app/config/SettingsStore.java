/*
 * Stand-in: the AppLog SDK's settings (renamed app.config), in the preferences "applog_settings" (e.g.
 * batch_event_interval, the time between packs in ms, as the log server sets it).
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    public final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("applog_settings", Context.MODE_PRIVATE);
    }
}
