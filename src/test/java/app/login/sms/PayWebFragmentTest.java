/*
 * open logs in as a guest, builds a bare Activity as the caller, and posts message -1002 with an
 * order that holds that activity and the listener only through weak references. It then builds the
 * cashier screen started from the caller and checks its WebView. Tests feed URLs to the page's
 * WebViewClient, cycle the cashier's lifecycle or press back, and result hands the cashier's
 * result back to the caller so the listener writes "code message" into paid. PayTask's static paid
 * flag is cleared after each test.
 */
package app.login.sms;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.ss.union.login.sdk.activity.MobileActivity;

import java.lang.ref.WeakReference;

import app.result.LoginSession;
import app.result.LoginTestKit;
import game.sdk.api.callback.PayListener;
import localstub.GameSdkPayRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The cashier (flow 19) as a caller opens it with message -1002, its result handed back to the payListener. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayWebFragmentTest {
    LoginSession session;
    Activity game;
    String paid;
    /**
     * Kept in a final field because the order holds it only weakly; the field keeps it reachable
     * for the whole test.
     */
    final PayListener listener = (code, message) -> paid = code + " " + message;
    ActivityController<MobileActivity> cashier;
    WebView page;

    WebView open(String orderNo) {
        GameSdkPayRoutes.reset();
        session = LoginTestKit.start();
        LoginTestKit.loginAsGuest(session);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSession.PayMessage order = new LoginSession.PayMessage();
        order.activityRef = new WeakReference<>(game);
        order.payListenerRef = new WeakReference<>(listener);
        order.url = LoginTestKit.server.base() + "/cashier/" + orderNo;
        order.orderNo = orderNo;
        order.refer = "game.example";
        session.handler.sendMessage(Message.obtain(session.handler, -1002, order));
        cashier = LoginTestKit.next(game, MobileActivity.class);
        page = (WebView) LoginTestKit.view(cashier.get(), "ss_webview");
        assertEquals(order.url, shadowOf(page).getLastLoadedUrl());
        // The cashier's WebView must never load insecure content into a secure page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        return page;
    }

    /** The page goes to url, as the WebView asks its client. */
    boolean navigate(String url) {
        // True means the client took the URL over instead of letting the WebView load it.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    String result() {
        LoginTestKit.returnResult(game, cashier.get());
        return paid;
    }

    @After
    public void unpaid() {
        // The flag is static, so clearing it keeps one test's payment from carrying into the next.
        PayTask.setPaid(false);
    }

    @Test
    public void anAlipayOrderPaid() {
        open("A1");
        // Set before the hand-off so that the payment task reports success.
        PayTask.setPaid(true);
        assertTrue(navigate("https://mclient.alipay.com/cashier/mobilepay.htm?order=A1"));
        assertEquals("0 1---9000:支付成功", result());
    }

    @Test
    public void anAlipayOrderCancelled() {
        open("A2");
        // With the flag left false, the same hand-off ends in code 104, as a cancellation.
        assertTrue(navigate("https://mclient.alipay.com/cashier/mobilepay.htm?order=A2"));
        assertEquals("104 1---6001:用户中途取消", result());
    }

    @Test
    public void aWechatOrderIsPolledAfterWechat() {
        open("W1");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under that name with the package manager before the checkout URL is
        // followed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        assertTrue(navigate("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=W1"));
        assertEquals("http://www.game.example", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(navigate("weixin://wap/pay?prepayid=W1"));
        // The app-scheme link is not loaded in the page but started as an activity whose data
        // keeps that scheme.
        assertEquals("weixin", shadowOf(cashier.get()).getNextStartedActivity().getData().getScheme());

        // In WeChat, the order is paid; back in the cashier, its status is asked.
        cashier.pause().stop();
        GameSdkPayRoutes.setOrderStatus("W1", "PAID");
        cashier.restart().resume();
        assertEquals("0 2---PAID:支付成功", result());
    }

    @Test
    public void backCancelsTheOrder() {
        open("B1");
        // A back press cancels with code 104 and a -1 prefix in the message; the back arrow below
        // must give identical text.
        cashier.get().onBackPressed();
        assertEquals("104 -1---用户点击返回按钮取消支付", result());
    }

    @Test
    public void theBackArrowCancelsTheOrderAsTheBackKeyDoes() {
        open("B2");
        LoginTestKit.view(cashier.get(), "lg_rl_back").performClick();
        assertEquals("104 -1---用户点击返回按钮取消支付", result());
    }

    @Test
    public void anOrderCheckReportsWhetherTheUserMayPay() {
        session = LoginTestKit.start();
        String[] answer = new String[1];
        LoginSession.PayCheckMessage check = new LoginSession.PayCheckMessage();
        check.listener = (code, message) -> answer[0] = code + " " + message;
        check.json = "{\"message\":\"success\",\"data\":{\"can_be_paid\":true}}";
        // Message -1003 carries a PayCheckMessage whose json is parsed: can_be_paid true yields
        // code 0 and a fixed text.
        session.handler.sendMessage(Message.obtain(session.handler, -1003, check));
        assertEquals("0 当前用户可支付", await(() -> answer[0]));
        // An error reply yields its data's error_code and error_msg, here 20001 and its text.
        check.json = "{\"message\":\"error\",\"data\":{\"error_code\":20001,\"error_msg\":\"未成年人不能充值\"}}";
        // Cleared so that the wait returns the second reply, not the first.
        answer[0] = null;
        session.handler.sendMessage(Message.obtain(session.handler, -1003, check));
        assertEquals("20001 未成年人不能充值", await(() -> answer[0]));
    }
}
