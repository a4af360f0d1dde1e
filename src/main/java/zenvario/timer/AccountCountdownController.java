/*
 * Runs a play-time countdown for accounts that need one and keeps the remaining time in shared
 * preferences under one key. The server's check results arrive as handler messages 10 and 11, each
 * carrying an AuthDetail. A failed check with time left leads to onCheckRequired, which starts the
 * countdown and, for minors who may not play at night, a curfew check. The manager's activity
 * callbacks pause the countdown when the app leaves the foreground, saving the reduced time, and
 * restart it when the app returns. getState reads back what was saved, and getPlayLimitMinutes
 * derives the limit from it.
 */
package zenvario.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ad.core.LoginAppData;

import com.ss.union.login.sdk.activity.MobileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppCallbacks;
import common.util.SdkUtils;
import app.login.constants.LoginConstants.LoginType;
import app.login.model.UserInfo;
import app.result.LoginSession;
import app.result.StatsConfig;
import d.k.b.f.d.model.PlayTimeInfo;
import sdk.game.core.feature.realname.request.AuthDetail;
import sdk.game.core.feature.realname.request.AuthDetail.AuthType;
import device.network.MessageHandler;
import app.log.LogUtils;

public class AccountCountdownController extends ZenvaRioBase {

    /**
     * The handler runs on the main looper and hands its messages to this object, so countdown
     * ticks and message handling share the main thread. Adding this object to the manager's
     * lifecycle listeners is what delivers the activity callbacks below.
     */
    public AccountCountdownController(ZenvaRioManager manager) {
        this.manager = manager;
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
        this.context = LoginSession.getInstance().appContext;
        this.requester = new ZenvaRioRequester(this.context);
        manager.lifecycleListeners.add(this);
    }

    public final void onCheckRequired(AuthDetail detail) {
        UserInfo accountInfo = LoginAppData.getInstance().loginInfo;
        if (accountInfo == null) {
            return;
        }
        // An unverified guest gets only the countdown. A minor also gets the curfew check when
        // night play is barred. Any other account gets neither.
        if (!accountInfo.hasIdentifyValidated && LoginType.LOGIN_TYPE_GUEST.value.equals(accountInfo.loginType)) {
            startCountdown();
        } else if (!accountInfo.isAdult) {
            this.limitReached = false;
            // night play (22:00 to 08:00) is configured separately for verified and unverified accounts
            if (!(accountInfo.hasIdentifyValidated ? StatsConfig.requireInstance().prefs.getBoolean("key_account_real_name_can_play_in_22_to_8", true) : StatsConfig.requireInstance().prefs.getBoolean("key_account_un_real_name_can_play_in_22_to_8", true))) {
                // Both preference defaults are true, so night play stays allowed unless the
                // matching preference is false. The curfew check starts from the server timestamp
                // carried in the AuthDetail.
                startCurfewCheck(detail.serverTimestamp);
            }
            startCountdown();
        }
    }

    @Override
    public int getPlayLimitMinutes() {
        int remainingTime = getState().remainingTime;
        // A stored remainingTime of -1 falls back to a fixed limit: 60 minutes for a guest login
        // and 90 for any other. Any other stored value is returned as it is, so a saved 80 gives
        // 80.
        return remainingTime == -1 ? LoginType.LOGIN_TYPE_GUEST.value.equals(this.account.loginType) ? 60 : 90 : remainingTime;
    }

    @Override
    public void cancelTimers() {
        // Either task may not have been made yet, so each is checked for null before its callbacks
        // are removed.
        if (this.countdownTask != null) {
            this.handler.removeCallbacks(this.countdownTask);
        }
        if (this.curfewTask != null) {
            this.handler.removeCallbacks(this.curfewTask);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        StringBuilder sb = new StringBuilder("onActivityResumed:countStart:");
        sb.append(this.timerState);
        sb.append(",foreground:");
        sb.append(SdkUtils.isForeground(activity));
        sb.toString();
        // The countdown restarts only when it is paused, so a resume while it is already counting
        // does not post a second tick. The first tick comes one second after the resume.
        if (SdkUtils.isForeground(activity) && this.timerState == ZenvaRioManager.TimerState.PAUSE) {
            this.handler.postDelayed(this.countdownTask, 1000);
            this.timerState = ZenvaRioManager.TimerState.START;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        StringBuilder sb = new StringBuilder("onActivityStopped:countStart:");
        sb.append(this.timerState);
        sb.append(",foreground:");
        sb.append(SdkUtils.isForeground(activity));
        sb.toString();
        // Pausing removes the pending tick and persists the reduced count, in whole minutes, under
        // the key getState reads. For example, 5400 seconds remaining minus 600 elapsed is stored
        // as 80. The resumed countdown counts from zero against the rest.
        if (!SdkUtils.isForeground(activity) && this.timerState == ZenvaRioManager.TimerState.START) {
            this.handler.removeCallbacks(this.countdownTask);
            this.timerState = ZenvaRioManager.TimerState.PAUSE;
            PlayTimeInfo timeInfo = getState();
            int i = this.remainingSeconds - this.elapsedSeconds;
            this.remainingSeconds = i;
            timeInfo.remainingTime = i / 60;
            this.elapsedSeconds = 0;
            StatsConfig instance = StatsConfig.requireInstance();
            LogUtils.putString(instance.prefs, "key_account_anti_addi_count_dwon", timeInfo.toJson().toString());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int i = msg.what;
        // Message 11 checks against the saved state: a failed check goes on to onCheckRequired
        // only while the stored play time has time left.
        if (i == 11) {
            Object obj = msg.obj;
            if (obj instanceof AuthDetail) {
                AuthDetail detail = (AuthDetail) obj;
                if (!detail.passed) {
                    if (getState().hasPlayTimeLeft()) {
                        onCheckRequired(detail);
                    }
                }
            }
        } else if (i == 10) {
            // Message 10 carries a fresh server answer. Its remaining time and holiday flag
            // replace the saved state, keyed to the open id for account checks or to the device id
            // otherwise. The time-left test then uses the detail itself, not the saved state.
            if (msg.obj instanceof AuthDetail) {
                AuthDetail detail = (AuthDetail) msg.obj;
                if (!detail.passed) {
                    int remainingTime = detail.remainingTime;
                    boolean isHoliday = detail.isHoliday;
                    String userId = detail.authType == AuthType.ACCOUNT ? detail.openId : AppCallbacks.getDeviceId();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", userId);
                        jsonObject.put("remaining_time", remainingTime);
                        jsonObject.put("is_holiday", isHoliday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObject.toString();
                    StatsConfig instance = StatsConfig.requireInstance();
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("id", userId);
                        jsonObject2.put("remaining_time", remainingTime);
                        jsonObject2.put("is_holiday", isHoliday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    instance.prefs.edit().putString("key_account_anti_addi_count_dwon", jsonObject2.toString()).apply();
                    if (detail.hasPlayTimeLeft()) {
                        onCheckRequired(detail);
                    }
                }
            }
        }
    }

    @Override
    public void openMobileActivity(Context context, int tipType) {
        MobileActivity.startWithType(context, tipType);
    }

    @Override
    public PlayTimeInfo getState() {
        // A missing or unreadable saved value makes fromJson's parse fail, so a fresh PlayTimeInfo
        // with its defaults is returned instead of an exception.
        PlayTimeInfo playTimeInfo = new PlayTimeInfo();
        String timeInfoStr = StatsConfig.requireInstance().prefs.getString("key_account_anti_addi_count_dwon", "");
        try {
            return PlayTimeInfo.fromJson(new JSONObject(timeInfoStr));
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return playTimeInfo;
        }
    }
}
