/*
 * Acts as a lazily created singleton that registers itself for activity callbacks. It holds two
 * controllers, the one whose state is reported without a login and the account one, plus the
 * game's RealNameCallback. Device real-name status is kept as JSON in StatsConfig preferences:
 * saveRealNameInfo writes it and refreshes the request header, and loadRealNameInfo reads it back.
 * At login, tryStartRealNameCheck stops device timing and either opens a real-name screen or
 * passes the login to the account controller. release stops the timers on both controllers.
 */
package zenvario.timer;

import app.ad.core.LoginAppData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.login.sdk.activity.MobileActivity;

import app.login.sms.RealNameFragment;
import app.result.LoginSession;
import app.result.StatsConfig;
import app.log.LogUtils;
import app.core.AppCallbacks;
import common.util.SdkUtils;
import app.login.constants.LoginConstants;
import app.login.model.UserInfo;
import sdk.game.core.feature.realname.report.RealNameReporter;
import sdk.game.core.feature.realname.callback.RealNameCallback;
import d.k.b.f.d.model.PlayTimeInfo;
import d.k.b.f.d.model.RealNameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for anti-addiction handling. It owns the device countdown and the account countdown,
 * and forwards activity stop and resume events to every LifecycleListener.
 */
public class ZenvaRioManager implements Application.ActivityLifecycleCallbacks {
    public static ZenvaRioManager instance;
    /**
     * The countdown task clears this list once a limit ends, after which stop and resume events
     * reach no controller.
     */
    public List<LifecycleListener> lifecycleListeners = new ArrayList();
    public CountdownController countdown = new CountdownController(this);
    public AccountCountdownController accountCountdown = new AccountCountdownController(this);
    /**
     * Receives error codes -5001, -5002 and -5004 from the timers; when it is null, nothing is
     * told.
     */
    public RealNameCallback realNameClient;

    /**
     * LoginSession's appContext must be set before the first getInstance call, since construction
     * registers the callbacks at once.
     */
    public ZenvaRioManager() {
        ((Application) LoginSession.getInstance().appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static ZenvaRioManager getInstance() {
        if (instance == null) {
            synchronized (ZenvaRioManager.class) {
                if (instance == null) {
                    instance = new ZenvaRioManager();
                }
            }
        }
        return instance;
    }

    /**
     * The extras mark a login-time real-name step of type 103 that the user may close. Inside a
     * MobileActivity the fragment is swapped in place; a null activity does nothing.
     */
    public void showRealNameFailure(Activity activity) {
        Objects.requireNonNull(this.accountCountdown);
        String step = "guest_fail_real_name_suc";
        int errorCode = 0;
        boolean canNotClosed = false;
        boolean fromLogin = true;
        Bundle extras = new Bundle();
        extras.putString("result_code", step);
        extras.putInt("error_code", errorCode);
        extras.putBoolean("can_not_closed", canNotClosed);
        extras.putBoolean("from_login", fromLogin);
        extras.putInt("real_name_type", 103);
        if (activity instanceof MobileActivity) {
            ((MobileActivity) activity).showFragment(RealNameFragment.newInstance(extras), false);
        } else if (activity != null) {
            MobileActivity.startWithUser(activity, 17, null, fromLogin, extras, canNotClosed, 103);
        }
    }

    /**
     * Empty or malformed JSON yields an unfilled RealNameInfo. Missing keys give "" for did and
     * false for both flags.
     */
    public RealNameInfo loadRealNameInfo() {
        String text = StatsConfig.requireInstance().prefs.getString("key_device_real_name_info", "");
        JSONObject jsonOb = null;
        try {
            if (!TextUtils.isEmpty(text)) {
                jsonOb = new JSONObject(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RealNameInfo realNameInfo = new RealNameInfo();
        if (jsonOb != null) {
            realNameInfo.deviceId = jsonOb.optString("did");
            realNameInfo.realNameValid = jsonOb.optBoolean("real_name_valid");
            realNameInfo.adult = jsonOb.optBoolean("is_adult");
        }
        return realNameInfo;
    }

    /**
     * Only an unvalidated or non-adult login is checked. A null login or a validated adult starts
     * no request.
     */
    public void syncLoginState() {
        AccountCountdownController controller = Objects.requireNonNull(this.accountCountdown);
        controller.account = LoginAppData.getInstance().loginInfo;
        if (controller.account != null && (!controller.account.hasIdentifyValidated || !controller.account.isAdult)) {
            controller.requestCheck(false);
        }
    }

    /**
     * Guests get result code 102 on the device controller; any other user gets the ten-minute
     * check scheduled.
     */
    public void startCountdownIfNeeded() {
        CountdownController countdown = Objects.requireNonNull(this.countdown);
        if (LoginAppData.getInstance().isGuest()) {
            countdown.postResultCode(102);
        } else {
            countdown.scheduleTenMinuteCheck();
        }
    }

    /**
     * Each controller's pending task is removed from that controller's own handler; a null task is
     * skipped.
     */
    public void cancelDelayedChecks() {
        if (this.countdown.pendingTask != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("removeDelay10MinRunnable:");
            sb.append(this.countdown.pendingTask);
            sb.toString();
            this.countdown.handler.removeCallbacks(this.countdown.pendingTask);
        }
        if (this.accountCountdown.pendingTask != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("removeDelay10MinRunnable:");
            sb2.append(this.accountCountdown.pendingTask);
            sb2.toString();
            this.accountCountdown.handler.removeCallbacks(this.accountCountdown.pendingTask);
        }
    }

    /**
     * The device controller stops through cancelTimers, while the account controller's two
     * runnables are removed directly.
     */
    public void release() {
        cancelDelayedChecks();
        this.countdown.cancelTimers();
        if (this.accountCountdown.countdownTask != null) {
            this.accountCountdown.handler.removeCallbacks(this.accountCountdown.countdownTask);
        }
        if (this.accountCountdown.curfewTask != null) {
            this.accountCountdown.handler.removeCallbacks(this.accountCountdown.curfewTask);
        }
    }

    public void reportHeader() {
        try {
            UserInfo user = LoginAppData.getInstance().loginInfo;
            JSONObject dataOb = new JSONObject();
            // open_id is sent only when present. is_adult is 1 only for an adult login and 0
            // otherwise, including with no login.
            if (!(user == null || TextUtils.isEmpty(user.openId))) {
                dataOb.put("open_id", user.openId);
            }
            dataOb.put("is_adult", (user == null || !user.isAdult) ? 0 : 1);
            dataOb.put("local_app_id", LoginSession.getInstance().localAppId);
            HashMap<String, Object> headers = new HashMap<>();
            headers.put("lgsdk_header", dataOb);
            AppCallbacks.sendHeaders(headers);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Runs even when building the header failed, since that exception is caught above.
        RealNameReporter.addHeaderInfo();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SdkUtils.isForeground(activity);
        activity.getClass().getSimpleName();
        // A null entry in the list is skipped.
        for (LifecycleListener listener : this.lifecycleListeners) {
            if (listener != null) {
                listener.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SdkUtils.isForeground(activity);
        activity.getClass().getSimpleName();
        for (LifecycleListener listener : this.lifecycleListeners) {
            if (listener != null) {
                listener.onActivityResumed(activity);
            }
        }
    }

    /**
     * Without a login, the device countdown's state is returned. With one, the account countdown's
     * state is returned.
     */
    public PlayTimeInfo getZenvaRioInfo() {
        if (LoginAppData.getInstance().loginInfo == null) {
            return this.countdown.getState();
        }
        return this.accountCountdown.getState();
    }

    /**
     * Returns true only when a real-name screen was launched. That needs isAccountRealNameShown()
     * to be true and the user to be unvalidated; guests get type 102 and other users 101.
     */
    public boolean tryStartRealNameCheck(Context context, UserInfo userInfo, Bundle extras, boolean fromLogin) {
        cancelDelayedChecks();
        this.countdown.cancelTimers();
        if (!StatsConfig.requireInstance().isAccountRealNameShown() || userInfo.hasIdentifyValidated) {
            syncLoginState();
            return false;
        } else if (LoginConstants.LoginType.LOGIN_TYPE_GUEST.value.equals(userInfo.loginType)) {
            launchRealNameActivity(context, userInfo, fromLogin, extras, false, 102);
            return true;
        } else {
            launchRealNameActivity(context, userInfo, fromLogin, extras, false, 101);
            return true;
        }
    }

    /**
     * The third argument is stored as from_login and the fifth as can_not_closed. Outside a
     * MobileActivity neither is passed on: fixed true and false are used instead, and loginExtra
     * goes through unchanged.
     */
    public final void launchRealNameActivity(Context launcher, UserInfo user, boolean showManual, Bundle loginExtra, boolean cancellable, int realNameType) {
        if (launcher instanceof MobileActivity) {
            Bundle extras = new Bundle();
            extras.putParcelable("user", user);
            extras.putBoolean("can_not_closed", cancellable);
            extras.putBoolean("from_login", showManual);
            extras.putInt("real_name_type", realNameType);
            // loginExtra is merged last, so its keys override the ones set above.
            if (loginExtra != null) {
                extras.putAll(loginExtra);
            }
            ((MobileActivity) launcher).showFragment(RealNameFragment.newInstance(extras), false);
            return;
        }
        MobileActivity.startWithUser(launcher, 17, user, true, loginExtra, false, realNameType);
    }

    public void saveRealNameInfo(RealNameInfo info) {
        StatsConfig config = Objects.requireNonNull(StatsConfig.requireInstance());
        String infoStr = info.toJson().toString();
        // An empty JSON text leaves the stored value as it was; the header is refreshed either
        // way.
        if (!TextUtils.isEmpty(infoStr)) {
            LogUtils.putString(config.prefs, "key_device_real_name_info", infoStr);
        }
        reportHeader();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SdkUtils.isForeground(activity);
        activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * START is set when a timer is posted, PAUSE while the curfew waits for the check after a
     * resume, and FINISH when a timer has ended.
     */
    public enum TimerState {
        START,
        PAUSE,
        FINISH
    }

    public interface LifecycleListener {
        void onActivityResumed(Activity activity);

        void onActivityStopped(Activity activity);
    }
}
