/*
 * Gives the download SDK its settings as a new JSONObject on every get call, holding fixed
 * notification limits and feature flags.
 */
package ad.download.impl;

import download.sdk.config.SettingsProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadConfigProvider implements SettingsProvider {

    public final AdDownloadController controller;

    public DownloadConfigProvider(AdDownloadController controller) {
        this.controller = controller;
    }

    public JSONObject get() {
        // The controller is used only for this null check; a null controller makes get throw
        // NullPointerException.
        if (controller == null) {
            throw null;
        } else {
            JSONObject config = new JSONObject();
            try {
                // The notification config is stored as a string that holds JSON, not as a nested
                // object, so whoever reads it must parse it again.
                config.put("download_notification_config", 
                    "{\"min_resume_failed_interval_time\":" + 10000
                    + ",\"min_resume_uninstall_interval_time\":" + 10000
                    + ",\"max_resume_failed_notification_show_count\":" + 3
                    + ",\"max_resume_uninstall_notification_show_count\":" + 3
                    + "}");
                config.put("hook", 1);
                config.put("check_hijack", 1);
                config.put("need_backup", 1);
                config.put("is_enable_start_install_again", 0);
                config.put("next_install_min_interval", 10000);
            } catch (JSONException e) {
                // On JSONException, the keys put so far are still returned.
                e.getMessage();
            }
            return config;
        }
    }
}
