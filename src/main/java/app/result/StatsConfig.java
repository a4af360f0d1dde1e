/*
 * Process-wide holder of the SharedPreferences that store the two real-name display flags.
 * getInstance creates the single instance once using double-checked locking, and requireInstance
 * throws until that has happened.
 */
package app.result;

import android.content.Context;
import android.content.SharedPreferences;

import ad.sync.LockHolder;

public class StatsConfig {
    public static volatile StatsConfig instance;

    public SharedPreferences prefs;

    public static StatsConfig getInstance(Context context, SharedPreferences prefs) {
        if (instance == null) {
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new StatsConfig(context, prefs);
                }
            }
        }
        return instance;
    }

    public static StatsConfig requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("Game SDK not init, please use {LGSDK.init()} init");
        }
        return instance;
    }

    public StatsConfig(Context context, SharedPreferences prefs) {
        this.prefs = prefs;
        // A null prefs argument falls back to the private game_applog_stats file, so context is
        // only used in that case.
        if (prefs == null) {
            this.prefs = context.getSharedPreferences("game_applog_stats", Context.MODE_PRIVATE);
        }
    }

    public boolean isDeviceRealNameShown() {
        // Both flags read false until something writes them into the preferences.
        return prefs.getBoolean("key_device_show_real_name", false);
    }

    public boolean isAccountRealNameShown() {
        return prefs.getBoolean("key_account_show_real_name", false);
    }

}
