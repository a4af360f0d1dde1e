/*
 * Robolectric tests that drive ZenvaRioManager's anti-addiction check from the SDK config answer
 * and from logins, with the pay routes supplying the clock, real-name records and played minutes.
 * Each test calls start(), which resets both route sets, loads a config, starts a session and
 * waits until the manager singleton has a pending countdown task. It then replaces the manager's
 * realNameClient so that each reported error code lands in told. Time moves only through idle(),
 * which advances the paused main looper, so countdowns can be checked to the second. Notices and
 * the real-name form are found as started MobileActivity intents, built with Robolectric and
 * driven by tapping their views.
 */
package zenvario.timer;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ss.union.login.sdk.activity.MobileActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.ad.core.LoginAppData;
import app.core.AppCallbacks;
import app.login.model.UserInfo;
import app.result.LoginSession;
import app.result.LoginTestKit;
import app.result.ConfigCallback;
import app.result.StatsConfig;
import localstub.GameSdkPayRoutes;
import localstub.GameSdkRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Anti-addiction as the SDK config and the logins start it, against the game SDK stand-in's clock and records. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AntiAddictionTest {
    /**
     * Identity number typed into the real-name form; once it is submitted with a name, the test
     * expects a verified user whose isAdult is false.
     */
    static final String MINOR = "110101201001011237";
    /**
     * Error codes the manager reports through realNameClient, in the order received; start() and
     * the restart in the first test both point the callback here.
     */
    final List<Integer> told = Collections.synchronizedList(new ArrayList<>());
    /**
     * Manager singleton found by start(), or rebuilt by a test; the assertions read its countdown
     * and accountCountdown.
     */
    ZenvaRioManager manager;
    final LoginTestKit.Result result = new LoginTestKit.Result();
    /**
     * Activity that starts the login in loginForm(); returnResult() hands the form's result back
     * through it into result.
     */
    Activity caller;

    /** A Wednesday in May 2024 at that hour, local time. */
    static long wednesday(int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the returned time is exactly on
        // the hour.
        c.clear();
        c.set(2024, Calendar.MAY, 15, hour, 0, 0);
        return c.getTimeInMillis();
    }

    static void idle(Duration d) {
        // Advances the main looper's clock by d and runs each task that falls due in that span;
        // the tests have no other way to let time pass.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The app starts on a device with that real-name record (null: none) and play time; the config's device flags. */
    LoginSession start(Boolean adult, int played, long clock, JSONObject config) throws Exception {
        // Both route sets are reset before the config is loaded, so a test never sees records or
        // config left by an earlier one.
        GameSdkPayRoutes.reset();
        GameSdkPayRoutes.setClock(clock);
        GameSdkRoutes.reset();
        GameSdkRoutes.config.put("anti_addiction_config", config);
        LoginSession session = LoginTestKit.start();
        GameSdkPayRoutes.setRealName(AppCallbacks.getDeviceId(), adult);
        GameSdkPayRoutes.setPlayedMinutes(AppCallbacks.getDeviceId(), played);
        // the config's answer starts the check
        manager = await(() -> ZenvaRioManager.instance != null && ZenvaRioManager.instance.countdown.pendingTask != null
                ? ZenvaRioManager.instance : null);
        // The callback is replaced only after the manager is found, so any code reported before
        // this point is not in told.
        manager.realNameClient = error -> told.add(error.code);
        return session;
    }

    static JSONObject device(boolean showForm, boolean nightForbidden) throws Exception {
        // The second flag is stored inverted: device(false, true) sends show false and
        // ignore_game_time_prohibition_for_verified false.
        return new JSONObject().put("device_config", new JSONObject()
                .put("identify_validate_popup_config", new JSONObject().put("show", showForm))
                .put("ignore_game_time_prohibition_for_verified", !nightForbidden));
    }

    /** The notice the manager opened (flow 18), shown. */
    static MobileActivity notice() {
        Intent intent = await(() -> {
            // Each poll takes the next started intent off the application's queue, so intents of
            // another flow_type are dropped while waiting for flow 18.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getIntExtra("flow_type", 0) == 18 ? next : null;
        });
        // setup() takes the activity through create, start and resume, so its views exist for
        // text() and tap().
        return Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
    }

    static String text(Activity activity, String id) {
        return ((TextView) LoginTestKit.view(activity, id)).getText().toString();
    }

    @Test
    public void aMinuteLeftIsCountedDownThenNoTimeLeftShowsTheNotice() throws Exception {
        // At 10:00, 89 played minutes leave the 60 seconds asserted below, which makes the
        // allowance on this weekday 90 minutes.
        start(false, 89, wednesday(10), device(false, false));
        idle(Duration.ofMinutes(10));
        await(() -> manager.countdown.timerState == ZenvaRioManager.TimerState.START ? true : null);
        assertEquals(60, manager.countdown.remainingSeconds);
        // After 59 seconds nothing has been reported; the 60th second brings -5001, exactly once.
        idle(Duration.ofSeconds(59));
        assertTrue(told.isEmpty());
        idle(Duration.ofSeconds(1));
        assertEquals(List.of(-5001), told);

        // The next start finds no time left: the notice, which confirm closes.
        GameSdkPayRoutes.setPlayedMinutes(AppCallbacks.getDeviceId(), 90);
        // Dropping the singleton lets getInstance() build a fresh manager, as a new app start
        // would; its callback must be set again before the check starts.
        ZenvaRioManager.instance = null;
        manager = ZenvaRioManager.getInstance();
        manager.realNameClient = error -> told.add(error.code);
        manager.startCountdownIfNeeded();
        idle(Duration.ofMinutes(10));
        MobileActivity notice = notice();
        assertEquals(notice.getString(com.jowim.tcxzy.jrtt.R.string.lg_tt_ss_anti_addi_un_holiday), text(notice, "msg_tv"));
        LoginTestKit.tap(notice, "confirm_btn");
        assertTrue(notice.isFinishing());
        // The earlier -5001 stays in told, and the second start reports another.
        assertEquals(List.of(-5001, -5001), told);
    }

    @Test
    public void aMinorInTheCurfewIsStopped() throws Exception {
        // 23:00 lies outside 08:00–22:00 (see theCurfewRunsFromEightToTwentyTwo) and the config
        // forbids nights, so an unverified minor with no played time gets the notice at once.
        start(false, 0, wednesday(23), device(false, true));
        idle(Duration.ofMinutes(10));
        MobileActivity notice = notice();
        assertEquals(notice.getString(com.jowim.tcxzy.jrtt.R.string.lg_tt_ss_anti_addi_real_name_teenager), text(notice, "msg_tv"));
        // In this case the manager starts no countdown: timerState stays null.
        assertNull("no countdown", manager.countdown.timerState);
        LoginTestKit.tap(notice, "confirm_btn");
        assertEquals(List.of(-5002), told);
    }

    @Test
    public void anAdultHasNoLimit() throws Exception {
        // Same night hour and config as the curfew test, but the device's record says adult.
        start(true, 0, wednesday(23), device(false, true));
        idle(Duration.ofMinutes(10));
        // Waits until the stored real-name info reads adult before letting three hours pass.
        await(() -> manager.loadRealNameInfo().adult ? true : null);
        idle(Duration.ofHours(3));
        List<String> calls = LoginTestKit.server.takeReceived();
        // Over those three hours, no request for anti_addiction_info reaches the server, no
        // activity is started and no code is reported.
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.contains("anti_addiction_info")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(told.isEmpty());
    }

    @Test
    public void anErrorAnswerOfTheConfigStillStartsTheCheckAndOneWithoutSharesKeepsItsLimits() throws Exception {
        LoginSession session = start(false, 0, wednesday(10), device(false, false));
        // Clearing pendingTask lets the next assertion show whether the callback alone sets a new
        // one.
        manager.countdown.pendingTask = null;
        // An answer with status 1 and no data still yields a pending task.
        new ConfigCallback(session).onSuccess("{\"status\":1}");
        assertNotNull(manager.countdown.pendingTask);
        new ConfigCallback(session).onSuccess(new JSONObject().put("status", 0)
                .put("data", new JSONObject().put("anti_addiction_config", device(false, true))).toString());
        // The default true passed to getBoolean means a missing key also fails this check; only a
        // stored false passes, which comes from nightForbidden true.
        assertFalse(StatsConfig.requireInstance().prefs.getBoolean("key_device_real_name_can_play_in_22_to_8", true));
    }

    @Test
    public void theCountdownPausesInTheBackground() throws Exception {
        // At 10:00, 80 played minutes leave ten of the 90.
        start(false, 80, wednesday(10), device(false, false));
        // A plain activity plays the game's screen; it is stopped and later restarted.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        idle(Duration.ofMinutes(10));
        await(() -> manager.countdown.timerState == ZenvaRioManager.TimerState.START ? true : null);
        idle(Duration.ofSeconds(120));
        // The process is reported as cached and the activity is stopped, as when the app goes to
        // the background.
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        game.pause().stop();
        // 120 of the ten minutes are gone, so 8 minutes remain.
        assertEquals(8, manager.countdown.getState().remainingTime);
        // An hour in the background uses none of that time: no code is reported.
        idle(Duration.ofHours(1));
        assertTrue(told.isEmpty());
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        game.restart().resume();
        // 479 + 1 = 480 seconds, the eight minutes left at the pause, so the code arrives on the
        // last second.
        idle(Duration.ofSeconds(479));
        assertTrue(told.isEmpty());
        idle(Duration.ofSeconds(1));
        assertEquals(List.of(-5001), told);
    }

    static void process(int importance) {
        Context app = RuntimeEnvironment.getApplication();
        // Only the app's own package is listed, with pid 0; setProcesses replaces whatever list
        // the ActivityManager shadow reported before.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }

    /** A guest's login at that hour, the account config asking for the real-name form: the form it opens. */
    MobileActivity loginForm(int hour) throws Exception {
        // A null record means the device has no real-name record, so this is a guest; the
        // account_config flags match device(true, true).
        LoginSession session = start(null, 0, wednesday(hour), new JSONObject().put("account_config",
                new JSONObject().put("identify_validate_popup_config", new JSONObject().put("show", true))
                        .put("ignore_game_time_prohibition_for_verified", false)));
        LoginAppData.getInstance().loginMode = 1;
        caller = LoginTestKit.caller(session, result);
        // Message -1001 on the session's handler starts the login; the next line waits for the
        // activity it starts for a result.
        session.handler.sendEmptyMessage(-1001);
        await(() -> shadowOf(caller).peekNextStartedActivityForResult());
        // Builds the activity that caller started, so the tests can type into it.
        return LoginTestKit.next(caller, MobileActivity.class).get();
    }

    @Test
    public void aLoginThatNeedsTheRealNameFormGoesOnOnceItIsFilled() throws Exception {
        // 23:00, so the user, once verified as a minor, falls in the curfew.
        MobileActivity form = loginForm(23);
        LoginTestKit.type(form, "id_number_et", MINOR);
        LoginTestKit.tap(form, "real_name_submit_btn");
        // Submitting with only the identity number shows a toast containing 40001, and the form
        // stays open.
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast()).contains("40001"));
        assertFalse(form.isFinishing());

        LoginTestKit.type(form, "real_name_et", "张小明");
        LoginTestKit.tap(form, "real_name_submit_btn");
        // After the full submit, the form's result goes back through caller and fills result.
        LoginTestKit.returnResult(caller, form);
        UserInfo user = result.user;
        assertTrue(user.hasIdentifyValidated);
        assertFalse(user.isAdult);
        assertTrue(LoginAppData.getInstance().loginInfo.hasIdentifyValidated);
        // The pay routes now hold a real-name record for the user's openId.
        assertTrue(GameSdkPayRoutes.realName(user.openId)[0]);

        // Now a verified minor, at 23:00: the curfew notice.
        MobileActivity notice = notice();
        assertEquals(notice.getString(com.jowim.tcxzy.jrtt.R.string.lg_tt_ss_anti_addi_real_name_teenager), text(notice, "msg_tv"));
    }

    @Test
    public void closingTheFormOfALoginSkipsTheCheck() throws Exception {
        // 10:00 lies inside 08:00–22:00, so after the form is closed only the play-time limit
        // applies.
        MobileActivity form = loginForm(10);
        LoginTestKit.tap(form, "real_name_close_btn");
        LoginTestKit.returnResult(caller, form);
        // await returns the user once the login result has arrived.
        assertFalse(await(() -> result.user).hasIdentifyValidated);
        // the unverified guest's play time is counted
        await(() -> manager.accountCountdown.timerState == ZenvaRioManager.TimerState.START ? true : null);
    }

    @Test
    public void aSecondLoginKeepsOneCountdown() throws Exception {
        LoginSession session = start(null, 0, wednesday(10), device(false, false));
        UserInfo guest = LoginTestKit.loginAsGuest(session);
        await(() -> manager.accountCountdown.timerState == ZenvaRioManager.TimerState.START ? true : null);
        // back with a minute left while the first countdown runs
        GameSdkPayRoutes.setPlayedMinutes(guest.openId, 59);
        LoginTestKit.loginAsGuest(session);
        // The second login sets accountCountdown to 60 seconds; told ends with a single -5004, so
        // only one countdown reports.
        await(() -> manager.accountCountdown.remainingSeconds == 60 ? true : null);
        idle(Duration.ofSeconds(59));
        assertTrue(told.isEmpty());
        idle(Duration.ofSeconds(1));
        assertEquals(List.of(-5004), told);
    }

    @Test
    public void theCurfewRunsFromEightToTwentyTwo() {
        Calendar c = Calendar.getInstance();
        // Unlike wednesday(), Calendar.getInstance() keeps the current time's milliseconds.
        // 21:30:15 is 29 min 45 s, or 1,785 s, before 22:00.
        c.set(2024, Calendar.MAY, 15, 21, 30, 15);
        assertEquals(1_785_000L, ZenvaRioBase.computeCurfewMillis(c.getTimeInMillis()));
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // At exactly 08:00:00 there are 14 hours left until 22:00, so 08:00 counts as inside.
        assertEquals(14 * 3600_000L, ZenvaRioBase.computeCurfewMillis(c.getTimeInMillis()));
        // One second earlier, 07:59:59, lies outside and gives 0.
        c.add(Calendar.SECOND, -1);
        assertEquals(0, ZenvaRioBase.computeCurfewMillis(c.getTimeInMillis()));
        // Setting the hour on 07:59:59 gives 22:59:59, which is past 22:00 and gives 0.
        c.set(Calendar.HOUR_OF_DAY, 22);
        assertEquals(0, ZenvaRioBase.computeCurfewMillis(c.getTimeInMillis()));
    }
}
