/*
 * Handles the server's configuration response: it reads the status, screen-recording switch,
 * share-video quota, video-editing config and per-account and per-device real-name popup and
 * restriction flags. Locals start at defaults and are filled while the JSON is parsed. They are
 * written to StatsConfig preferences only when the status is 0, downloading changed effect and
 * background-music resources along the way. Success and failure both end by starting the
 * ZenvaRioManager countdown and calling RealNameReporter.reportWindowClose, so those always see
 * whatever flags are stored at that point.
 */
package app.result;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.download.net.DownloadException;
import app.download.net.HttpClient;
import app.download.net.ResponseCallback;
import game.sdk.core.http.DownloadResult;
import zenvario.timer.ZenvaRioManager;
import sdk.game.core.feature.realname.report.RealNameReporter;
import lib.common.base.kit.storage.AdPaths;
import app.login.share.EventLogger;
import ad.event.reporter.EventReporterHolder;
import device.network.FileUtils;
import app.log.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCallback implements ResponseCallback {

    /**
     * owner is used only for appContext, which locates the effect and bgm directories. The share
     * quota is read from LoginSession.getInstance() instead.
     */
    public final LoginSession owner; public ConfigCallback(LoginSession owner) { this.owner = owner; }

    @Override public void onSuccess(String responseBody) {
        EditingConfig editingConfig = new EditingConfig();
            // These defaults stand for any section or key the response leaves out: popups are
            // hidden but closable, and restrictions are ignored. errNo stays -1 unless a status is
            // parsed.
            int errNo = -1;
            boolean accountShowRealNameWindow = false;
            boolean accountSkipRealNameBtn = true;
            boolean deviceShowRealNameWindow = false;
            boolean deviceSkipRealNameBtn = true;

            boolean accountIgnoreRestrictionForVerified = true;
            boolean accountIgnoreRestriction = true;
            boolean deviceIgnoreRestrictionForVerified = true;
            boolean deviceIgnoreRestriction = true;

            boolean recordScreenSwitch = false;
            int recordScreenSwitchCode = 0;
            String recordScreenSwitchMessage = null;
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // A missing "status" gives -1, so only an explicit 0 counts as success.
                errNo = jsonObject.optInt("status", -1);
                if (errNo == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    long timestamp = jsonObject.optLong("server_timestamp", System.currentTimeMillis());
                    if (data != null) {
                        JSONObject screenObject = data.optJSONObject("record_screen_switch");
                        // If the whole object is absent, the message stays null. If only its
                        // "message" key is absent, the message becomes "".
                        if (screenObject != null) {
                            recordScreenSwitch = screenObject.optBoolean("status", false);
                            recordScreenSwitchCode = screenObject.optInt("code", 0);
                            recordScreenSwitchMessage = screenObject.optString("message", "");
                        }
                        JSONObject shareVideosJson = data.optJSONObject("share_videos");
                        if (shareVideosJson != null) {
                            // optInt with no default yields 0 when "share_count" is missing.
                            int shareCount = shareVideosJson.optInt("share_count");
                            LoginSession instance = LoginSession.getInstance();
                            SharedPreferences pref = instance.prefs;
                            // last_show_time is stored only when it is absent or 0. After that, a
                            // response on a later day replaces share_count and a response on the
                            // same day keeps the locally decremented value. Example: stored time
                            // is yesterday and the server sends 3, so share_count becomes 3.
                            long lastShowTimestamp = pref.getLong("last_show_time", 0L);
                            SharedPreferences.Editor edit = pref.edit();
                            if (lastShowTimestamp > 0) {
                                if (!DateUtils.isToday(lastShowTimestamp)) {
                                    edit.putInt("share_count", shareCount);
                                    edit.apply();
                                }
                            } else {
                                edit.putLong("last_show_time", System.currentTimeMillis())
                                        .putInt("share_count", shareCount)
                                        .apply();
                            }
                            List<VideoItem> videoList = VideoItem.parseList(shareVideosJson.optJSONArray("video_list"));
                            // The reporter is called only when the parsed list has at least one
                            // item.
                            if (!videoList.isEmpty()) {
                                EventReporterHolder
                                        .getInstance(LoginSession.getInstance().appContext)
                                        .reportVideos(videoList);
                            }
                        }

                        JSONObject imageVideoConfig = data.optJSONObject("video_config");
                        // Without "video_config", editingConfig keeps its defaults. Those defaults
                        // are still compared against the saved config further down.
                        if (imageVideoConfig != null) editingConfig.fromJson(imageVideoConfig);

                        JSONObject zenvaRioJson = data.optJSONObject("anti_addiction_config");
                        if (zenvaRioJson != null) {
                            JSONObject accountAntiConfig = zenvaRioJson.optJSONObject("account_config");
                            if (accountAntiConfig != null) {
                                JSONObject accountWindowsObject = accountAntiConfig.optJSONObject("identify_validate_popup_config");
                                if (accountWindowsObject != null) {
                                    accountShowRealNameWindow = accountWindowsObject.optBoolean("show", false);
                                    accountSkipRealNameBtn = accountWindowsObject.optBoolean("closable", true);
                                }
                                // These two flags are read even when the popup object is missing,
                                // defaulting to true.
                                accountIgnoreRestrictionForVerified = accountAntiConfig.optBoolean("ignore_game_time_prohibition_for_verified", true);
                                accountIgnoreRestriction = accountAntiConfig.optBoolean("ignore_game_time_prohibition", true);
                            }
                            JSONObject deviceAntiConfig = zenvaRioJson.optJSONObject("device_config");
                            if (deviceAntiConfig != null) {
                                JSONObject deviceWindowsObject = deviceAntiConfig.optJSONObject("identify_validate_popup_config");
                                if (deviceWindowsObject != null) {
                                    deviceShowRealNameWindow = deviceWindowsObject.optBoolean("show", false);
                                    deviceSkipRealNameBtn = deviceWindowsObject.optBoolean("closable", true);
                                }
                                // The device section uses the same keys as the account section and
                                // is read independently of it.
                                deviceIgnoreRestrictionForVerified = deviceAntiConfig.optBoolean("ignore_game_time_prohibition_for_verified", true);
                                deviceIgnoreRestriction = deviceAntiConfig.optBoolean("ignore_game_time_prohibition", true);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in the try block, including ones from the reporter or the
                // share-count writes, turns the response into a failure. Values already parsed
                // into locals are then not persisted.
                errNo = -1;
            }

            // Written for every response, so this key always holds the latest outcome: 0 or the
            // server's status, or -1 on a parse failure.
            StatsConfig.requireInstance().prefs.edit()
                    .putInt("key_option_errno", errNo)
                    .apply();
            // This block runs only on status 0. Otherwise the values saved earlier stay in place.
            if (errNo == 0) {
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_r_s_status",
                        recordScreenSwitch).commit();
                StatsConfig.requireInstance().prefs.edit().putInt("key_r_s_code",
                        recordScreenSwitchCode).apply();
                // recordScreenSwitchMessage can be null here when "record_screen_switch" was
                // absent.
                LogUtils.putString(StatsConfig.requireInstance().prefs, "key_r_s_msg", recordScreenSwitchMessage);

                // 与本地保存的剪辑配置对比，资源有变化时重新下载
                StatsConfig statsConfig = StatsConfig.requireInstance();
                // If nothing is saved or the saved JSON fails to parse, the exception is swallowed
                // and the comparison baseline is a fresh EditingConfig.
                EditingConfig savedConfig = new EditingConfig();
                try {
                    String savedJson = statsConfig.prefs.getString("key_r_s_video_config", "");
                    if (!TextUtils.isEmpty(savedJson)) {
                        savedConfig.fromJson(new JSONObject(savedJson));
                    }
                } catch (JSONException e) {
                }
                // A download starts only when the new URL and checksum are both non-empty and the
                // checksum differs from the saved one. Example: saved "a", new "b" triggers a
                // download; saved "b", new "b" skips it.
                if (!TextUtils.isEmpty(editingConfig.effectUrl) && !TextUtils.isEmpty(editingConfig.effectChecksum)
                        && !editingConfig.effectChecksum.equals(savedConfig.effectChecksum)) {
                    EventLogger.logDebugEvent("smart_edit", "effect_download_start", null);
                    boolean downloaded = false;
                    try {
                        DownloadResult response = HttpClient.instance.get(editingConfig.effectUrl, null);
                        if (response != null && response.body.byteStream() != null) {
                            // The directory is emptied before saving, so it holds at most the
                            // newest file. If saveStream throws after clearDirectory, the
                            // directory stays empty and downloaded stays false.
                            FileUtils.clearDirectory(AdPaths.getEffectDir(owner.appContext));
                            FileUtils.saveStream(response.body.byteStream(), AdPaths.getEffectDir(owner.appContext), "effect_");
                            downloaded = true;
                            EventLogger.logDebugEvent("smart_edit", "effect_download_finish", null);
                        }
                    } catch (Exception e) {
                    }
                    // Blanking the URL and checksum means the stored config records no checksum.
                    // The next response carrying the same checksum then differs from it and
                    // retries the download.
                    if (!downloaded) {
                        editingConfig.effectUrl = "";
                        editingConfig.effectChecksum = "";
                    }
                }
                if (!TextUtils.isEmpty(editingConfig.bgmUrl) && !TextUtils.isEmpty(editingConfig.bgmChecksum)
                        && !editingConfig.bgmChecksum.equals(savedConfig.bgmChecksum)) {
                    EventLogger.logDebugEvent("smart_edit", "bgm_download_start", null);
                    boolean downloaded = false;
                    try {
                        DownloadResult response = HttpClient.instance.get(editingConfig.bgmUrl, null);
                        if (response != null && response.body.byteStream() != null) {
                            // As with the effect, the old background-music files are removed
                            // before the new stream is written under the "bgm_" prefix.
                            FileUtils.clearDirectory(AdPaths.getBgmDir(owner.appContext));
                            FileUtils.saveStream(response.body.byteStream(), AdPaths.getBgmDir(owner.appContext), "bgm_");
                            downloaded = true;
                            EventLogger.logDebugEvent("smart_edit", "bgm_download_finish", null);
                        }
                    } catch (Exception e) {
                    }
                    if (!downloaded) {
                        editingConfig.bgmChecksum = "";
                        editingConfig.bgmUrl = "";
                    }
                }
                // The comparison uses the serialized JSON strings, taken after any failed download
                // has blanked fields. Preferences are rewritten only when something changed.
                if (!editingConfig.toJson().toString().equals(savedConfig.toJson().toString())) {
                    StatsConfig latestStatsConfig = StatsConfig.requireInstance();
                    String configJson = editingConfig.toJson().toString();
                    LogUtils.putString(latestStatsConfig.prefs, "key_r_s_video_config", configJson);
                }

                // These flags use commit rather than apply, so they are on disk before
                // startCountdownIfNeeded below reads them.
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_account_show_real_name",
                        accountShowRealNameWindow).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_account_skip_real_name",
                        accountSkipRealNameBtn).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_device_show_real_name",
                        deviceShowRealNameWindow).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_device_skip_real_name",
                        deviceSkipRealNameBtn).commit();

                StatsConfig.requireInstance().prefs.edit().putBoolean("key_account_real_name_can_play_in_22_to_8",
                        accountIgnoreRestrictionForVerified).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_account_un_real_name_can_play_in_22_to_8",
                        accountIgnoreRestriction).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_device_real_name_can_play_in_22_to_8",
                        deviceIgnoreRestrictionForVerified).commit();
                StatsConfig.requireInstance().prefs.edit().putBoolean("key_device_un_real_name_can_play_in_22_to_8",
                        deviceIgnoreRestriction).commit();


            }
            // This runs after the synchronous commits above, so the new flags are already
            // written. Other responses start it with the flags saved before.
            ZenvaRioManager.getInstance().startCountdownIfNeeded();
            RealNameReporter.reportWindowClose();


    }

    /**
     * No preferences change on failure. The countdown and report therefore run against the flags
     * saved by an earlier successful response, or against their stored absence.
     */
    @Override public void onFailure(DownloadException ex) {
        ZenvaRioManager.getInstance().startCountdownIfNeeded();
        RealNameReporter.reportWindowClose();
    }
}
