/*
 * Walks a user through MobileActivity's login screens. A caller activity from LoginTestKit opens a
 * flow: the picker through -1001 in popup mode, switch (11) and bind (12) through their entry
 * methods, other types through an ActivityLauncher. The test then taps and types on views found by
 * resource name, and returnResult hands the finished screen's result back to the caller. The stub
 * login and pay routes supply SMS codes, a clock and third-party answers, and every outcome lands
 * in the one Result field. The session starts once per test and later opens reuse it, so
 * LoginAppData (openId, loginType) carries over from one flow to the next.
 */
package com.ss.union.login.sdk.activity;

import static app.result.LoginTestKit.await;
import static app.result.LoginTestKit.find;
import static app.result.LoginTestKit.next;
import static app.result.LoginTestKit.returnResult;
import static app.result.LoginTestKit.tap;
import static app.result.LoginTestKit.touch;
import static app.result.LoginTestKit.type;
import static app.result.LoginTestKit.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.ss.union.sdk.views.VerifyCodeEditText;
import com.ss.union.sdk.login.activity.TTLoginEntryActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ad.core.LoginAppData;
import app.login.model.Announce;
import app.login.model.UserInfo;
import app.login.share.ActivityLauncher;
import app.login.sms.AccountPageFragment;
import app.login.sms.SmsCodeFragment;
import app.login.sms.WebViewFragment;
import app.result.LoginSession;
import app.result.LoginTestKit;
import device.network.ResourceIds;
import localstub.GameSdkLoginRoutes;
import localstub.GameSdkPayRoutes;
import verifycode.ui.CodeCursorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The login SDK screens as a user goes through them, results handed back through ActivityLauncher. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MobileActivityTest {
    /**
     * Null until the first open in a test; later opens reuse it instead of restarting the app.
     */
    private LoginSession session;
    private Activity caller;
    /**
     * One listener for the whole test; tests clear result.user before a second flow that must wait
     * for a new answer.
     */
    private final LoginTestKit.Result result = new LoginTestKit.Result();
    /**
     * Kept so that a test can pause the picker while an outside login is pending.
     */
    private ActivityController<MobileActivity> pickerController;

    /** Popup mode, -1001 with nobody logged in: the login picker opens. */
    private MobileActivity openPicker() {
        session = session == null ? LoginTestKit.start() : session;
        // Mode 2 is popup; loginAsGuest uses mode 1, silent.
        LoginAppData.getInstance().loginMode = 2;
        LoginAppData.getInstance().loggedIn = false;
        caller = LoginTestKit.caller(session, result);
        // With nobody logged in and popup mode, this message starts the picker from the caller.
        session.handler.sendEmptyMessage(-1001);
        pickerController = next(caller, MobileActivity.class);
        return pickerController.get();
    }

    /** A caller opens a flow for the logged-in user (a fresh guest unless already logged in); switch and bind by their entries. */
    private MobileActivity openFlow(int flowType, boolean asGuest) {
        session = session == null ? LoginTestKit.start() : session;
        if (asGuest) {
            LoginTestKit.loginAsGuest(session);
        }
        caller = LoginTestKit.caller(session, result);
        // Switch and bind have their own entry methods; any other flow type goes through a plain
        // launcher carrying flow_type.
        if (flowType == 11) {
            MobileActivity.startSwitchAccount(caller, result);
        } else if (flowType == 12) {
            MobileActivity.startBind(caller);
        } else {
            ActivityLauncher launcher = new ActivityLauncher(caller);
            launcher.activityClass = MobileActivity.class;
            launcher.extras.putInt("flow_type", flowType);
            // The request code is the flow type, so the result comes back under that code.
            launcher.setRequestCode(flowType);
            launcher.start();
        }
        return next(caller, MobileActivity.class).get();
    }

    /** The welcome-back tips on the screen. */
    private static long tips() {
        // The tips are windows added through the WindowManager, not views in the activity, so they
        // are counted on the window manager's shadow.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        return windows.getViews().stream().filter(window -> window.findViewById(ResourceIds.getInstance().getIdentifier("id", "lg_ll_toast")) != null).count();
    }

    /** The phone screen: number and send; gives the code the SMS brings once the code screen shows. */
    private static String sendCode(Activity screen, String phone) {
        type(screen, "lg_send_code_phone", phone);
        tap(screen, "lg_send_code_btn");
        // The code field appears only once the send is answered, so waiting for it waits for the
        // send.
        await(() -> find(screen, "sms_code_et"));
        // The stub remembers the last code it sent to each phone.
        return GameSdkLoginRoutes.lastSmsCode(phone);
    }

    @Test
    public void douyinLoginAfterACancel() {
        MobileActivity picker = openPicker();
        // The next authorization answers as cancelled by the user.
        TiktokOpenApi.cancelNext = true;
        tap(picker, "dy_login_btn");
        next(picker, TikTokLoginEntryActivity.class);
        // The cancel shows as a toast carrying code -2, and the picker stays open.
        assertEquals("用户取消授权(-2)", ShadowToast.getTextOfLatestToast());

        tap(picker, "dy_login_btn");
        // The picker stays paused behind Douyin while the code is exchanged.
        pickerController.pause();
        next(picker, TikTokLoginEntryActivity.class);
        // returnResult waits until the picker finishes and then delivers its result to the caller.
        returnResult(caller, picker);
        UserInfo user = await(() -> result.user);
        assertEquals("douyin", user.loginType);
        assertEquals(user.openId, LoginAppData.getInstance().openId);
        // an answer with no login waiting for it still closes the blank entry
        assertTrue(Robolectric.buildActivity(TikTokLoginEntryActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void phoneLoginWithAVerifiedResendAWrongCodeThenTheRightOne() {
        MobileActivity picker = openPicker();
        tap(picker, "phone_login_btn");
        long now = System.currentTimeMillis();
        // The pay routes' clock is pinned to now for the send; it is set back to 0 once the resend
        // is done.
        GameSdkPayRoutes.setClock(now);
        sendCode(picker, "13800000001");
        // the first cell's cursor stands right after its text
        VerifyCodeEditText codeInput = (VerifyCodeEditText) view(picker, "sms_code_et");
        CodeCursorLayout cell = codeInput.cells[0];
        // The cursor's left edge is exactly at the right edge of the cell's text.
        assertEquals(cell.textView.getRight(), cell.cursor.getLeft());
        // the code field's listener hears when it gains focus
        boolean[] editing = new boolean[1];
        codeInput.setOnTextEditorStartListener(() -> editing[0] = true);
        // Clearing and then requesting focus makes the field gain focus again, which is what the
        // listener hears.
        codeInput.editText.clearFocus();
        codeInput.editText.requestFocus();
        assertTrue(editing[0]);
        TextView resend = (TextView) view(picker, "lg_sms_code_resend_btn");
        // The button reads the seconds left followed by a fixed suffix; removing the suffix leaves
        // the count.
        int left = Integer.parseInt(resend.getText().toString().replace("秒后重新发送", ""));
        // The countdown starts near a minute, so more than 50 seconds remain right after the send.
        assertTrue(left > 50);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // One idle second lowers the count by one, and the button stays disabled while counting.
        assertEquals((left - 1) + "秒后重新发送", resend.getText().toString());
        assertFalse(resend.isEnabled());

        // a resend within ten minutes passes the verify check, then the code is sent again
        shadowOf(Looper.getMainLooper()).idleFor(left, TimeUnit.SECONDS);
        // The stub clock moves 61 seconds past the first send, so the resend is accepted.
        GameSdkPayRoutes.setClock(now + 61_000);
        // Drained so that the count below covers only the resend's requests.
        LoginTestKit.server.takeReceived();
        tap(picker, "lg_sms_code_resend_btn");
        // The button is disabled again once the resend's countdown starts.
        await(() -> resend.isEnabled() ? null : true);
        GameSdkPayRoutes.setClock(0);
        assertEquals(2, LoginTestKit.server.takeReceived().stream().filter(r -> r.contains("send_code")).count());
        String code = GameSdkLoginRoutes.lastSmsCode("13800000001");

        // Picks a wrong code that surely differs from the real one.
        type(picker, "lg_input_verify_code_edit_text", code.equals("0000") ? "1111" : "0000");
        // The wrong code gives an error toast with code 1202, and the screen stays open.
        assertEquals("验证码错误(1202)", await(ShadowToast::getTextOfLatestToast));
        type(picker, "lg_input_verify_code_edit_text", code);
        // The right code completes the login and the picker finishes.
        returnResult(caller, picker);
        assertEquals("13800000001", await(() -> result.user).mobile);
        // A phone login reports login type cloud_phone.
        assertEquals("cloud_phone", result.user.loginType);
    }

    @Test
    public void aResendAnsweredAfterTheCodePageIsLeftStartsNoCountdown() {
        MobileActivity picker = openPicker();
        tap(picker, "phone_login_btn");
        sendCode(picker, "13800000003");
        SmsCodeFragment page = (SmsCodeFragment) picker.getFragmentManager().findFragmentById(
                ResourceIds.getInstance().getIdentifier("id", "fragment_container"));
        // The countdown's start time, so that a restarted countdown shows up as a changed value.
        long sent = page.countdown.startTime;
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        // Moves the stub clock past a minute so that the resend is accepted.
        GameSdkPayRoutes.setClock(System.currentTimeMillis() + 61_000);
        view(picker, "lg_sms_code_resend_btn").performClick();
        // Leaves the code page before the resend is answered.
        picker.onBackPressed();
        // The answer still comes and restarts the countdown of the page that was left.
        await(() -> page.countdown.startTime != sent ? true : null);
        GameSdkPayRoutes.setClock(0);
        // Two seconds of ticks pass while the phone page is shown.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // no tick reaches the page that is gone; the phone page is shown
        assertTrue(view(picker, "lg_send_code_phone").isShown());
    }

    @Test
    public void aGuestSwitchesToToutiaoThenCancelsASwitch() {
        MobileActivity screen = openFlow(11, true);
        // For a guest, confirming first shows the switch_dialog notice.
        tap(screen, "btn_switch_confirm");
        View notice = view(screen, "switch_dialog");
        assertEquals(View.VISIBLE, notice.getVisibility());
        // the notice takes a touch on the button it covers
        shadowOf(screen).clearNextStartedActivities();
        // A touch at the centre of tt_login_btn reaches the notice that covers it, so no activity
        // starts.
        touch(screen, "tt_login_btn");
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        // A second confirm hides the notice.
        tap(screen, "btn_switch_confirm");
        assertEquals(View.GONE, notice.getVisibility());
        // the guest login's tip goes after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The guest login's tip is gone after three seconds.
        assertEquals(0, tips());
        tap(screen, "tt_login_btn");
        next(screen, TTLoginEntryActivity.class);
        returnResult(caller, screen);
        assertEquals("toutiao", await(() -> result.user).loginType);
        assertEquals(result.user.openId, LoginAppData.getInstance().openId);
        // The new login adds one tip.
        assertEquals(1, tips());
        assertTrue(Robolectric.buildActivity(TTLoginEntryActivity.class, new Intent()).setup().get().isFinishing());

        // Now a Toutiao user: the switch screen opens at once, and cancel ends the switch.
        result.user = null;
        // asGuest false keeps the user who has just logged in.
        screen = openFlow(11, false);
        tap(screen, "btn_cancel_switch");
        returnResult(caller, screen);
        // Cancelling a switch reports error code -1005.
        assertEquals(-1005, await(() -> result.error).code);
    }

    @Test
    public void aGuestBindsAPhoneAfterClosingOnce() {
        MobileActivity screen = openFlow(12, true);
        String guest = LoginAppData.getInstance().openId;
        // Closing the bind screen shows a toast with code -1004.
        tap(screen, "btn_close");
        returnResult(caller, screen);
        assertEquals("取消绑定(-1004)", ShadowToast.getTextOfLatestToast());

        // The same guest opens the bind screen again.
        screen = openFlow(12, false);
        tap(screen, "sms_bind_btn");
        String code = sendCode(screen, "13800000002");
        type(screen, "lg_input_verify_code_edit_text", code);
        returnResult(caller, screen);
        assertEquals("成功绑定手机号", await(ShadowToast::getTextOfLatestToast));
        // Binding keeps the guest's openId and changes only its loginType.
        assertEquals(guest, LoginAppData.getInstance().openId);
        assertEquals("cloud_phone", LoginAppData.getInstance().loginType);
    }

    @Test
    public void aGuestBindsDouyinThatTheNextGuestCannotBind() {
        MobileActivity screen = openFlow(12, true);
        // An account name unique to this run, so that only this test binds it.
        TiktokOpenApi.account = "dy" + System.nanoTime();
        tap(screen, "dy_bind_btn");
        next(screen, TikTokLoginEntryActivity.class);
        returnResult(caller, screen);
        assertEquals("成功绑定抖音账号", await(ShadowToast::getTextOfLatestToast));
        assertEquals("douyin", LoginAppData.getInstance().loginType);

        // the device's next guest: that Douyin account is bound already
        screen = openFlow(12, true);
        String guest = LoginAppData.getInstance().openId;
        tap(screen, "dy_bind_btn");
        next(screen, TikTokLoginEntryActivity.class);
        returnResult(caller, screen);
        // The refusal is a toast with code 10031, and the guest's data is left as it was.
        assertEquals("该账号已绑定其他用户(10031)", await(ShadowToast::getTextOfLatestToast));
        assertEquals(guest, LoginAppData.getInstance().openId);
        assertEquals("guest", LoginAppData.getInstance().loginType);
    }

    @Test
    public void agreementLinksOpenPagesAndBackReturns() {
        MobileActivity picker = openPicker();
        tap(picker, "btn_user_agreement");
        WebView page = (WebView) view(picker, "ss_webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/game_sdk/fe/deal"));
        // The agreement page never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals("用户协议", ((TextView) view(picker, "title")).getText().toString());
        tap(picker, "lg_rl_back");
        // The back button removes the web page from the screen.
        assertTrue(find(picker, "ss_webview") == null);
        tap(picker, "btn_user_service");
        assertTrue(shadowOf((WebView) view(picker, "ss_webview")).getLastLoadedUrl().endsWith("/game_sdk/fe/clause"));
        // the back key on a pushed screen shows the one below it
        picker.onBackPressed();
        assertTrue(view(picker, "phone_login_btn").isShown());
        assertFalse(picker.isFinishing());

        // Flow 14 also offers the agreement link.
        MobileActivity agreement = openFlow(14, false);
        tap(agreement, "btn_user_agreement");
        assertTrue(shadowOf((WebView) view(agreement, "ss_webview")).getLastLoadedUrl().endsWith("/game_sdk/fe/deal"));
        // Flow 15 opens a page titled with that label.
        assertEquals("页面", ((TextView) view(openFlow(15, false), "title")).getText().toString());
        // Flow type 8 maps to AccountPageFragment.
        assertEquals(AccountPageFragment.class, MobileActivity.getFragmentClass(8));
    }

    /**
     * One ANNOUNCE notice with a title, wrapped in a list because the announces extra is a list.
     */
    private static ArrayList<Announce> notice(String title) {
        Announce announce = new Announce();
        announce.type = Announce.AnnounceType.ANNOUNCE.code;
        announce.title = title;
        announce.url = "https://127.0.0.1/notice";
        ArrayList<Announce> list = new ArrayList<>();
        list.add(announce);
        return list;
    }

    @Test
    public void aRelaunchWithNewNoticesShowsThemOnSecurePages() {
        session = LoginTestKit.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileActivity.class).putExtra("flow_type", 13);
        // The first launch shows the old notice.
        ActivityController<MobileActivity> notices = Robolectric.buildActivity(MobileActivity.class,
                new Intent(intent).putParcelableArrayListExtra("announces", notice("旧公告"))).setup();
        // The new intent replaces the notice list, and the shown page follows it.
        notices.newIntent(new Intent(intent).putParcelableArrayListExtra("announces", notice("新公告")));
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment shown = (WebViewFragment) notices.get().getFragmentManager().findFragmentById(
                ResourceIds.getInstance().getIdentifier("id", "fragment_container"));
        assertEquals("新公告", shown.announceTitleView.getText().toString());
        // The notice page never allows mixed content either.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, shown.webView.getSettings().getMixedContentMode());
    }
}
