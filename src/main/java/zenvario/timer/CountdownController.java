/*
 * Enforces a play-time limit tied to the device's real-name status: it takes server replies on a
 * main-looper handler, stores the remaining time and real-name info in shared preferences, and
 * starts or pauses a countdown and a curfew check. handleMessage sends AuthDetail replies toward
 * the countdown and AuthStatus replies to handleResult, which either answers a waiting
 * VerifyCallback or starts another check or a verification screen. The remaining time lives under
 * one preferences key that handleMessage and onActivityStopped write and getState reads, so later
 * decisions see the latest saved value. Activity callbacks pause the countdown when the app leaves
 * the foreground and restart it when it returns.
 */
package zenvario.timer;

import app.ad.core.LoginAppData;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.login.sdk.activity.MobileActivity;

import app.core.AppCallbacks;
import app.result.LoginSession;
import app.result.StatsConfig;
import device.network.MessageHandler;
import game.sdk.api.ApiEndpoints;
import app.log.LogUtils;
import common.util.SdkUtils;
import app.login.model.UserInfo;
import zenvario.timer.ZenvaRioManager.TimerState;
import sdk.game.core.feature.realname.request.AuthDetail;
import sdk.game.core.feature.realname.request.AuthStatus;
import sdk.game.core.feature.realname.callback.VerifyCallback;
import d.k.b.f.d.model.PlayTimeInfo;
import d.k.b.f.d.model.RealNameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownController extends ZenvaRioBase implements MessageHandler.HandlerCallback, ZenvaRioManager.LifecycleListener {
    /**
     * Answered at most once: handleResult passes a code-101 status to it and then sets it back to
     * null.
     */
    public VerifyCallback pendingCallback;
    /**
     * Set only by the ten-minute runnables; once true, scheduleTenMinuteCheck acts at once instead
     * of posting another delayed task.
     */
    public boolean tenMinuteDelayDone = false;

    /**
     * Registers itself in the manager's lifecycleListeners, so that list must already exist when
     * the manager builds this object. LoginSession's appContext must also be set beforehand.
     */
    public CountdownController(ZenvaRioManager manager) {
        this.manager = manager;
        // Built on the main looper, so delayed tasks and messages posted through this handler run
        // on the main thread.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
        this.context = LoginSession.getInstance().appContext;
        this.requester = new ZenvaRioRequester(this.context);
        this.manager.lifecycleListeners.add(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class sees every message first; the switch then handles only what values 10 and
        // 11 and ignores the rest.
        super.handleMessage(msg);
        switch (msg.what) {
            case 10:
                if (msg.obj instanceof AuthDetail) {
                    AuthDetail detail = (AuthDetail) msg.obj;
                    // A passed reply stores nothing and starts neither the countdown nor the
                    // curfew check.
                    if (detail.passed) {
                        return;
                    }
                    int count = detail.remainingTime;
                    String userId = AppCallbacks.getDeviceId();
                    boolean isHoliday = detail.isHoliday;
                    JSONObject jsonOb = new JSONObject();
                    try {
                        jsonOb.put("id", userId);
                        jsonOb.put("remaining_time", count);
                        jsonOb.put("is_holiday", isHoliday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonOb.toString();
                    StatsConfig config = StatsConfig.requireInstance();
                    JSONObject countDownOb = new JSONObject();
                    try {
                        countDownOb.put("id", userId);
                        countDownOb.put("remaining_time", count);
                        countDownOb.put("is_holiday", isHoliday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonobStr = countDownOb.toString();
                    // Written under the same key getState reads; apply updates the in-memory
                    // preferences at once, so a following getState already sees the new count.
                    config.prefs.edit().putString("key_device_anti_addi_count_dwon", jsonobStr).apply();
                    // Case 10 decides from the reply it just stored, while case 11 below reads the
                    // earlier saved state.
                    if (detail.hasPlayTimeLeft()) {
                        startCurfewCheckIfNeeded(detail.serverTimestamp);
                        startCountdown();
                        return;
                    }
                    return;
                } else if (msg.obj instanceof AuthStatus) {
                    AuthStatus verifyResult = (AuthStatus) msg.obj;
                    RealNameInfo info = new RealNameInfo();
                    info.deviceId = AppCallbacks.getDeviceId();
                    info.realNameValid = verifyResult.verified;
                    info.adult = verifyResult.adult;
                    info.toJson().toString();
                    // Saved so that startCurfewCheckIfNeeded can later load the adult and
                    // real-name flags through the manager.
                    ZenvaRioManager.getInstance().saveRealNameInfo(info);
                    // Passing true makes a code-101 status reach the pending callback as onResult
                    // rather than onFail.
                    handleResult(true, verifyResult);
                    return;
                } else {
                    return;
                }
            case 11:
                if (msg.obj instanceof AuthDetail) {
                    AuthDetail result = (AuthDetail) msg.obj;
                    if (result.passed) {
                        return;
                    }
                    // Nothing is written in this branch, so whether play time is left comes from
                    // whatever handleMessage or onActivityStopped saved last.
                    if (getState().hasPlayTimeLeft()) {
                        startCurfewCheckIfNeeded(result.serverTimestamp);
                        startCountdown();
                        return;
                    }
                    return;
                } else if (msg.obj instanceof AuthStatus) {
                    // Passing false makes a code-101 status reach the pending callback through
                    // onFail with the server's ret and msg.
                    handleResult(false, (AuthStatus) msg.obj);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public int getPlayLimitMinutes() {
        int count = getState().remainingTime;
        // -1 is replaced by 90 minutes; any other stored value is returned as is, e.g. 45 stays
        // 45.
        return count == -1 ? 90 : count;
    }

    public final void startCurfewCheckIfNeeded(long serverTime) {
        // Cleared before any curfew check is started again, whichever branch follows.
        limitReached = false;
        RealNameInfo realNameInfo = this.manager.loadRealNameInfo();
        // Adults never get a curfew check, whatever the preferences say.
        if (!realNameInfo.adult) {
            // The preference follows real-name status, and both default to true, so when nothing
            // is stored no curfew check starts.
            if (realNameInfo.realNameValid
                    ? !StatsConfig.requireInstance().prefs.getBoolean("key_device_real_name_can_play_in_22_to_8", true)
                    : !StatsConfig.requireInstance().prefs.getBoolean("key_device_un_real_name_can_play_in_22_to_8", true)) {
                startCurfewCheck(serverTime);
            }
        }
    }

    public void scheduleTenMinuteCheck() {
        // Guests are skipped entirely; nothing is scheduled or posted for them.
        if (!LoginAppData.getInstance().isGuest()) {
            UserInfo user = LoginAppData.getInstance().loginInfo;
            if (user == null) {
                // Once the first ten-minute wait has run, later calls post code 102 at once.
                if (this.tenMinuteDelayDone) {
                    postResultCode(102);
                    return;
                }
                // Runs after a 10-minute delay unless a login listener has been set meanwhile
                this.pendingTask = new Runnable() {
                    public void run() {
                        CountdownController.this.tenMinuteDelayDone = true;
                        if ((LoginSession.getInstance().loginListener == null ? 0 : 1) == 0) {
                            CountdownController.this.postResultCode(102);
                        }
                    }
                };
                // 600000 ms is ten minutes; each call replaces pendingTask with the new runnable.
                CountdownController.this.handler.postDelayed(CountdownController.this.pendingTask, 600000);
            } else if (this.tenMinuteDelayDone) {
                // With a user and the wait already over, the real-name check starts at once, with
                // no delay and no listener test.
                ZenvaRioManager.getInstance().tryStartRealNameCheck(this.context, user, null, false);
            } else {
                this.pendingTask = new Runnable() {
                    public void run() {
                        CountdownController.this.tenMinuteDelayDone = true;
                        if ((LoginSession.getInstance().loginListener == null ? 0 : 1) == 0) {
                            ZenvaRioManager.getInstance().tryStartRealNameCheck(CountdownController.this.context, user, null, false);
                        }
                    }
                };
                CountdownController.this.handler.postDelayed(CountdownController.this.pendingTask, 600000);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityResumed:countStart:");
        sb.append(this.timerState);
        sb.append(",foreground:");
        sb.append(SdkUtils.isForeground(activity));
        sb.toString();
        // Restarts only from PAUSE, so a resume while already counting does not post a second
        // countdownTask; the first tick comes one second later.
        if (SdkUtils.isForeground(activity) && this.timerState == TimerState.PAUSE) {
            this.handler.postDelayed(this.countdownTask, 1000);
            this.timerState = TimerState.START;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("onActivityStopped:countStart:");
        sb.append(this.timerState);
        sb.append(",foreground:");
        sb.append(SdkUtils.isForeground(activity));
        sb.toString();
        // Pauses only a running countdown, and only when the activity is no longer in the
        // foreground.
        if (!SdkUtils.isForeground(activity) && this.timerState == TimerState.START) {
            this.handler.removeCallbacks(this.countdownTask);
            this.timerState = TimerState.PAUSE;

            PlayTimeInfo state = getState();
            // Subtracts the elapsed seconds from the field and stores the rest in whole minutes, the
            // unit getPlayLimitMinutes reads. For example, 600 remaining minus 120 elapsed leaves 480
            // seconds, saved as 8. The resumed countdown counts from zero against the rest.
            state.remainingTime = (this.remainingSeconds -= this.elapsedSeconds) / 60;
            this.elapsedSeconds = 0;
            StatsConfig config = StatsConfig.requireInstance();
            String stateStr = state.toJson().toString();
            // Saved under the key getState reads, so the next getState or getPlayLimitMinutes
            // returns the paused value.
            LogUtils.putString(config.prefs, "key_device_anti_addi_count_dwon", stateStr);

        }
    }

    @Override
    public void cancelTimers() {
        // Either task may not exist yet, so each is removed only if it is non-null; timerState is
        // left as it is.
        if (this.countdownTask != null) {
            this.handler.removeCallbacks(this.countdownTask);
        }
        if (this.curfewTask != null) {
            this.handler.removeCallbacks(this.curfewTask);
        }
    }

    public final void postResultCode(int code) {
        AuthStatus status = new AuthStatus();
        status.code = code;
        // The request gets this controller's handler, and handleMessage on what 10 and 11 is where
        // AuthStatus objects like this one are handled.
        this.requester.new IdentifyCheckRequest(this.requester.contextRef.get(), this.handler, ApiEndpoints.IDENTIFY_VALIDATE_INFO_DEVICE, status).enqueue();
    }

    public final void handleResult(boolean inDevice, AuthStatus status) {
        // Code 101 only answers a waiting callback; it never falls through to the checks below,
        // even when no callback is waiting.
        if (101 == status.code) {
            VerifyCallback callback = this.pendingCallback;
            if (callback == null) {
                return;
            }
            if (inDevice) {
                callback.onResult(status.verified, status.adult);
            } else {
                callback.onFail(status.ret, status.msg);
            }
            this.pendingCallback = null;
            return;
        }
        // A verified adult needs nothing further.
        if (status.verified && status.adult) {
            return;
        }
        // A verified minor, or any unverified user while the device real-name screen is turned
        // off, gets requestCheck(false); only an unverified user with the screen on is shown the
        // verification activity.
        if (status.verified || !StatsConfig.requireInstance().isDeviceRealNameShown()) {
            requestCheck(false);
        } else {
            MobileActivity.startWithUser(this.context, 17, null, false, null, false, 100);
        }
    }

    @Override
    public void onLimitWarning(Context context, boolean curfew, boolean realNameValid) {
        // Curfew with real name gives 201 and without gives 202; outside curfew, a holiday in the
        // stored state gives 203, otherwise 204.
        int type;
        if (curfew) {
            if (realNameValid) {
                type = 201;
            } else {
                type = 202;
            }
        } else if (getState().isHoliday) {
            type = 203;
        } else {
            type = 204;
        }
        MobileActivity.startWithType(context, type);
    }

    @Override
    public PlayTimeInfo getState() {
        PlayTimeInfo state = new PlayTimeInfo();
        // An empty or missing value, or one that fails to parse, leaves the default-constructed
        // PlayTimeInfo as the result.
        String text = StatsConfig.requireInstance().prefs.getString("key_device_anti_addi_count_dwon", "");
        try {
            JSONObject jsonOb = null;
            if (!TextUtils.isEmpty(text)) {
                jsonOb = new JSONObject(text);
            }
            if (jsonOb != null) {
                state = PlayTimeInfo.fromJson(jsonOb);
            }
        } catch (Exception e) {
            // Parse errors are swallowed, so callers never see an exception and just get the
            // default state.
            Log.getStackTraceString(e);
        }
        return state;
    }
}
