/*
 * Drives one anti-addiction controller through two timers posted on a shared handler: a countdown
 * that ticks once a second against the limit from getPlayLimitMinutes, and one delayed task that
 * fires at 22:00. requestCheck asks the server for status through requester, and the reply returns
 * to handleMessage. handleMessage either stops all timing through ZenvaRioManager.release or, for
 * a passing check, calls startCurfewCheck. Stop and resume events forwarded by ZenvaRioManager
 * record when the app left the foreground; on return they pause the curfew timer and request
 * status again through message 101. Subclasses supply the limit, the state snapshot and timer
 * cancellation, and may override the two empty prompt hooks.
 */
package zenvario.timer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Message;

import app.ad.core.LoginAppData;

import com.ss.union.login.sdk.activity.MobileActivity;

import java.util.Calendar;

import common.util.SdkUtils;
import app.login.constants.LoginConstants.LoginType;
import app.login.model.UserInfo;
import app.result.LoginSession;
import app.result.StatsConfig;
import zenvario.timer.ZenvaRioManager.LifecycleListener;
import zenvario.timer.ZenvaRioManager.TimerState;
import sdk.game.core.feature.realname.error.RealNameError;
import sdk.game.core.feature.realname.report.RealNameReporter;
import d.k.b.f.d.model.PlayTimeInfo;
import sdk.game.core.feature.realname.request.AuthDetail;
import sdk.game.core.feature.realname.request.AuthDetail.AuthType;
import device.network.MessageHandler;
import device.network.MessageHandler.HandlerCallback;

/**
 * Shared anti-addiction timing: a play-time countdown and a timer up to the 22:00 curfew.
 */
public abstract class ZenvaRioBase implements LifecycleListener, HandlerCallback {
    /**
     * Login that the prompts and error codes depend on; null selects the device-level branches,
     * which use the stored device real-name info.
     */
    public UserInfo account;
    /**
     * Ticks counted by countdownTask since the last startCountdown, which resets it to 0.
     */
    public int elapsedSeconds;
    /**
     * countdownTask and curfewTask are each built on first use and then reused, so removeCallbacks
     * here and in ZenvaRioManager.release can find the posted instance.
     */
    public Runnable countdownTask;
    public Runnable curfewTask;
    /**
     * While true, a zero play limit makes startCountdown prompt the user instead of counting. The
     * first countdown start and the night branch of startCurfewCheck clear it.
     */
    public boolean firstCheck = true;
    public ZenvaRioManager manager;
    /**
     * True until startCurfewCheck first runs; only that first run can show the night-ban prompt.
     */
    public boolean nightCheckPending = true;
    public Runnable pendingTask;
    /**
     * State of the curfew timer; onActivityResumed acts only when it is set and not FINISH.
     */
    public TimerState sessionState;
    /**
     * The whole limit in seconds, not a shrinking value; startCountdown sets it and countdownTask
     * compares elapsedSeconds with it.
     */
    public int remainingSeconds;
    public ZenvaRioRequester requester;
    /**
     * Time the app last left the foreground. It stays 0 until then, which keeps onActivityResumed
     * from acting, and it is not cleared on resume.
     */
    public long stoppedAtMillis;
    public Context context;
    public MessageHandler handler;
    /**
     * Set once the limit or the curfew is hit; while it is true, startCountdown does nothing.
     */
    public boolean limitReached = false;

    /**
     * State of the play-time countdown, kept apart from sessionState.
     */
    public TimerState timerState;

    public abstract void cancelTimers();

    public abstract PlayTimeInfo getState();

    public abstract int getPlayLimitMinutes();

    @Override
    public void onActivityStopped(Activity activity) {
        SdkUtils.isForeground(activity);
        // The time is recorded only when SdkUtils.isForeground reports false, so switching between
        // the game's own activities leaves it alone.
        if (!SdkUtils.isForeground(activity)) {
            this.stoppedAtMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 10 and 11 are the two outcomes of requester.sendRequest; 101 comes from
        // onActivityResumed.
        int i = msg.what;
        if (i == 11) {
            Object obj = msg.obj;
            if (obj instanceof AuthDetail) {
                AuthDetail detail = (AuthDetail) obj;
                // On this outcome the reply is not used; the manager's current state decides
                // whether any play time is left.
                if (!ZenvaRioManager.getInstance().getZenvaRioInfo().hasPlayTimeLeft()) {
                    ZenvaRioManager.getInstance().release();
                    return;
                }
                if (detail.passed) {
                    startCurfewCheck(detail.serverTimestamp);
                }
            }
        } else if (i == 10) {
            Object obj = msg.obj;
            if (obj instanceof AuthDetail) {
                AuthDetail detail = (AuthDetail) obj;
                // Here the reply itself decides. With no time left, every timer on both
                // controllers stops.
                if (!detail.hasPlayTimeLeft()) {
                    ZenvaRioManager.getInstance().release();
                    return;
                }
                // passed is true only for checks sent from a resume through message 101. Checks
                // from ZenvaRioManager.syncLoginState send false, so they never schedule the
                // curfew.
                if (detail.passed) {
                    startCurfewCheck(detail.serverTimestamp);
                }
            }
        } else if (i == 101) {
            // The check after a resume is sent with passed true, so its reply reschedules the
            // curfew from the server's clock.
            requestCheck(true);
        }
    }

    public void onLimitWarning(Context context, boolean curfew, boolean realNameValid) {
    }

    // serverTime is in seconds; 0 means the local clock is used
    public void startCurfewCheck(long serverTime) {
        // Seconds become milliseconds. A server time of 0 stays 0 and selects the local clock.
        long serverMillis = 1000L * serverTime;
        long curfewMillis = computeCurfewMillis(serverMillis == 0L ? System.currentTimeMillis() : serverMillis);
        // A delay of 0 means the time lies outside 08:00 to 22:00. Only the first call prompts:
        // without a login, the stored device info chooses between real-name screen type 107 and
        // onLimitWarning; with a login, the real-name or tip-201 screen is opened.
        if (this.nightCheckPending && curfewMillis == 0L) {
            UserInfo loginInfo = this.account;
            if (loginInfo == null) {
                boolean realNameValid = manager.loadRealNameInfo().realNameValid;
                if (!realNameValid && !StatsConfig.requireInstance().isDeviceRealNameShown()) {
                    MobileActivity.startWithUser(this.context, 17, null, false, null, false, 107);
                } else {
                    onLimitWarning(this.context, true, realNameValid);
                }
            } else if (!loginInfo.hasIdentifyValidated && !StatsConfig.requireInstance().isAccountRealNameShown()) {
                if (LoginType.LOGIN_TYPE_GUEST.value.equals(this.account.loginType)) {
                    MobileActivity.startWithUser(this.context, 17, null, false, null, false, 107);
                } else {
                    MobileActivity.startWithUser(this.context, 17, null, false, null, false, 107);
                }
            } else if (LoginType.LOGIN_TYPE_GUEST.value.equals(this.account.loginType)) {
                openMobileActivity(this.context, 201);
            } else {
                openMobileActivity(this.context, 201);
            }
            // After the prompt, timers stop and limitReached blocks startCountdown. The method
            // returns without posting curfewTask.
            cancelTimers();
            this.nightCheckPending = false;
            this.limitReached = true;
            this.firstCheck = false;
            return;
        }
        // Later calls at night still post curfewTask with delay 0. At 23:10 it runs on the next
        // loop and reports -5002 when in the foreground.
        if (curfewMillis == 0L) {
            this.limitReached = true;
        }
        if (this.curfewTask == null) {
            this.curfewTask = new Runnable() {
                @Override
                public void run() {
                    ZenvaRioBase.this.limitReached = true;
                    // In the background only limitReached is set. sessionState stays START, so the
                    // next resume triggers a fresh check.
                    if (SdkUtils.isForeground(ZenvaRioBase.this.context)) {
                        if (ZenvaRioBase.this.manager.realNameClient != null) {
                            RealNameError error = new RealNameError();
                            error.code = -5002;
                            ZenvaRioBase.this.manager.realNameClient.onError(error);
                            RealNameReporter.reportEvent("inform_cp", "inform_cp_anti_addiction", "inform_time_up", 0);
                        }
                        ZenvaRioBase.this.sessionState = TimerState.FINISH;
                    }
                }
            };
        }
        this.nightCheckPending = false;
        this.handler.postDelayed(this.curfewTask, curfewMillis);
        this.sessionState = TimerState.START;
    }

    public final void startCountdown() {
        // For example, 90 minutes gives 5400, so the countdown ends on the 5400th tick, about 90
        // minutes after it starts.
        this.remainingSeconds = getPlayLimitMinutes() * 60;
        if (!this.limitReached) {
            // A zero limit on the first check prompts instead of counting. The no-login branch
            // returns before firstCheck is cleared, so it prompts again on every call.
            boolean breakRequestLoop = this.firstCheck && this.remainingSeconds == 0;
            if (breakRequestLoop) {
                UserInfo loginInfo = this.account;
                if (loginInfo == null) {
                    boolean realNameValid = manager.loadRealNameInfo().realNameValid;
                    if (realNameValid || StatsConfig.requireInstance().isDeviceRealNameShown()) {
                        onLimitWarning(this.context, false, realNameValid);
                    } else {
                        MobileActivity.startWithUser(this.context, 17, null, false, null, false, 105);
                    }
                    return;
                } else {
                    if (loginInfo.hasIdentifyValidated || StatsConfig.requireInstance().isAccountRealNameShown()) {
                        // Validated or non-guest accounts get tip 203 on a holiday and 204
                        // otherwise. An unvalidated guest gets tip 206.
                        if (this.account.hasIdentifyValidated || !LoginType.LOGIN_TYPE_GUEST.value.equals(this.account.loginType)) {
                            PlayTimeInfo state = getState();
                            openMobileActivity(this.context, state.isHoliday ? 203 : 204);
                        } else {
                            openMobileActivity(this.context, 206);
                        }
                    } else if (LoginType.LOGIN_TYPE_GUEST.value.equals(this.account.loginType)) {
                        MobileActivity.startWithUser(this.context, 17, null, false, null, false, 104);
                    } else {
                        MobileActivity.startWithUser(this.context, 17, null, false, null, false, 105);
                    }
                }
                this.firstCheck = false;
                return;
            }
            // A zero limit after the first check still starts here: the first tick gives 1 >= 0
            // and ends at once.
            if (this.countdownTask == null) {
                this.countdownTask = new Runnable() {
                    @Override
                    public void run() {
                        int i = ZenvaRioBase.this.elapsedSeconds + 1;
                        ZenvaRioBase.this.elapsedSeconds = i;
                        if (i >= ZenvaRioBase.this.remainingSeconds) {
                            if (ZenvaRioBase.this.manager.realNameClient != null) {
                                RealNameError error = new RealNameError();
                                // -5001 covers no login, a validated account or a non-guest. Only
                                // an unvalidated guest gets -5004.
                                if (ZenvaRioBase.this.account == null || ZenvaRioBase.this.account.hasIdentifyValidated || !LoginType.LOGIN_TYPE_GUEST.value.equals(ZenvaRioBase.this.account.loginType)) {
                                    error.code = -5001;
                                } else {
                                    error.code = -5004;
                                }
                                ZenvaRioBase.this.manager.realNameClient.onError(error);
                                RealNameReporter.reportEvent("inform_cp", "inform_cp_anti_addiction", "inform_time_up", 0);
                            }
                            ((Application) LoginSession.getInstance().appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(ZenvaRioBase.this.manager);
                            // Unregistering the manager and clearing its listeners ends all stop
                            // and resume handling, and the runnable is not posted again.
                            ZenvaRioBase.this.manager.lifecycleListeners.clear();
                            ZenvaRioBase.this.timerState = TimerState.FINISH;
                            return;
                        }
                        ZenvaRioBase.this.handler.postDelayed(this, 1000);
                    }
                };
            }
            // The count restarts from zero for each new countdown, and the first tick comes one
            // second later. A countdown already running is replaced, so one runs at a time.
            this.elapsedSeconds = 0;
            this.firstCheck = false;
            this.timerState = TimerState.START;
            this.handler.removeCallbacks(this.countdownTask);
            this.handler.postDelayed(this.countdownTask, 1000);
        }
    }

    /**
     * Empty hook that subclasses may override to show the tip screen for tipType.
     */
    public void openMobileActivity(Context context, int tipType) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The conditions require that the curfew timer was started and not finished, and that the
        // app went to the background at some point. The curfew task is dropped and re-posted only
        // after the server replies to message 101.
        if (SdkUtils.isForeground(activity) && this.sessionState != null && this.sessionState != TimerState.FINISH && this.stoppedAtMillis != 0 && System.currentTimeMillis() - this.stoppedAtMillis > 0) {
            this.handler.removeCallbacks(this.curfewTask);
            this.sessionState = TimerState.PAUSE;
            this.handler.sendEmptyMessage(101);
        }
    }

    /**
     * The reply arrives at handleMessage as an AuthDetail carrying passed.
     */
    public final void requestCheck(boolean passed) {
        AuthDetail authDetails = new AuthDetail();
        authDetails.passed = passed;
        UserInfo accountInfo = LoginAppData.getInstance().loginInfo;
        // A missing or logged-out login makes a device check. An account check sends openId as
        // user_id and accountId as token, through the request's buildParams.
        if (accountInfo == null || !accountInfo.loggedIn) {
            authDetails.authType = AuthType.DEVICE;
        } else {
            authDetails.accountName = accountInfo.accountId;
            authDetails.openId = accountInfo.openId;
            authDetails.authType = AuthType.ACCOUNT;
        }
        this.requester.sendRequest(this.handler, authDetails);
    }

    // milliseconds left until 22:00 when the time lies between 08:00 and 22:00, else 0
    public static long computeCurfewMillis(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // in the default time zone
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        long curfewMillis = 0;
        if (hours >= 8 && hours < 22) {
            // The seconds are counted to the next full minute and then whole minutes and hours to
            // 22:00. 21:30:15 gives 0 + 29*60 + 45 = 1785 s, and 08:00:00 gives 13*3600 + 59*60 +
            // 60 = 50400 s, or 14 h.
            curfewMillis = 0 + ((long) (((22 - hours) - 1) * 3600)) + ((long) (((60 - minutes) - 1) * 60)) + ((long) (60 - seconds));
        }
        return 1000 * curfewMillis;
    }
}
