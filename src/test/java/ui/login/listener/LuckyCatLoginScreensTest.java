/*
 * Drives the LuckyCat login screens from the project screen under Robolectric, with a local stub
 * server answering the passport calls. setUp opens the project from MainActivity and clears the
 * login flag and user, so each test starts signed out; openLogin and openMobileLogin click the
 * project's buttons and return the screen that started. Toasts are read with toastOf around a
 * click, and a successful login is checked through assertUserKept.
 */
package ui.login.listener;

import static app.result.LoginTestKit.await;
import static app.project.listener.ProjectScreenTest.openProject;
import static app.project.listener.ProjectScreenTest.started;
import static app.project.listener.ProjectScreenTest.toastOf;
import static app.project.listener.ProjectScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;
import com.zalleren.tiktok.ui.MainActivity;

import ads.core.LuckyCatClientHolder;
import ads.core.LuckyCatUserClient;
import app.passport.sdk.internal.core.AccountManager;
import app.passport.sdk.internal.core.LoginData;
import app.passport.sdk.internal.core.LoginStateManager;
import app.res.ResourceIds;
import localstub.PassportRoutes;
import localstub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The LuckyCat WeChat and phone login screens as the project screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCatLoginScreensTest {
    private ProjectActivity project;

    @Before
    public void setUp() {
        // Starts the stub server that answers the login, SMS and captcha calls below.
        StubServer.start();
        project = openProject(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Cleared after openProject so no sign-in left from earlier counts for this test.
        LoginStateManager.Holder.INSTANCE.setLoggedIn(false);
        AccountManager.Holder.INSTANCE.user = null;
    }

    /** The signed-in user is kept, and the LuckyCat client (the info dialog's uid) is theirs. */
    private static void assertUserKept() {
        LoginData user = AccountManager.Holder.INSTANCE.user;
        // Fails with a NullPointerException if no login stored a user, since setUp set it to null.
        assertTrue(user.userId > 0);
        // The cast expects the holder's client to be a LuckyCatUserClient once a user has logged
        // in.
        assertEquals(user.userId, ((LuckyCatUserClient) LuckyCatClientHolder.Holder.INSTANCE.client).userId);
    }

    private LoginActivity openLogin() {
        project.findViewById(ResourceIds.project_loin_button).performClick();
        return started(project, LoginActivity.class);
    }

    private MobileLoginActivity openMobileLogin() {
        project.findViewById(ResourceIds.project_mobile_loin_button).performClick();
        return started(project, MobileLoginActivity.class);
    }

    /**
     * Registers a package named com.tencent.mm with the shadow package manager; passing false
     * installs it but marks its application disabled.
     */
    private static void installWeChat(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatLoginSignsInAndCloses() {
        installWeChat(true);
        LoginActivity login = openLogin();
        // With the package enabled, clicking login_weixin yields the success toast, finishes the
        // screen and sets the logged-in flag.
        assertEquals("登录成功", toastOf(() -> login.findViewById(ResourceIds.login_weixin).performClick()));
        assertTrue(login.isFinishing());
        assertTrue(LoginStateManager.Holder.INSTANCE.loggedIn);
        assertUserKept();
    }

    @Test
    public void weChatButtonWithoutAnEnabledWeChatSaysSo() {
        LoginActivity login = openLogin();
        // No package at all and a disabled one both give the same not-installed toast, and the
        // screen stays open until the back icon is clicked.
        assertEquals("您还没有安装微信", toastOf(() -> login.findViewById(ResourceIds.login_weixin).performClick()));
        installWeChat(false);
        assertEquals("您还没有安装微信", toastOf(() -> login.findViewById(ResourceIds.login_weixin).performClick()));
        assertFalse(login.isFinishing());
        login.findViewById(ResourceIds.redpacket_login_back_icon).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginWithAWrongCodeThenTheRightOneAfterTheCaptcha() {
        MobileLoginActivity mobile = openMobileLogin();
        Runnable login = () -> mobile.findViewById(ResourceIds.login_mobile).performClick();
        // Login before any code was sent is refused with a toast asking for a code to be sent
        // first.
        assertEquals("请发送验证码", toastOf(login));
        String phone = "13800000001";
        type(mobile, ResourceIds.mobile, phone);
        mobile.findViewById(ResourceIds.send_code).performClick();
        // codeSent turns true once the send request finishes, after which the stub holds the SMS
        // text for this phone.
        await(() -> mobile.codeSent ? true : null);
        String code = PassportRoutes.lastSms(phone);

        // The wrong code is chosen to differ from the real one: 1111 if the stub sent 0000, else
        // 0000.
        type(mobile, ResourceIds.phone_code, code.equals("0000") ? "1111" : "0000");
        assertEquals("登录失败", toastOf(login));
        type(mobile, ResourceIds.phone_code, code);
        // answerCaptcha runs inside the same toastOf block because the right code brings up a
        // captcha dialog, and the success toast comes after it is answered.
        String toast = toastOf(() -> {
            login.run();
            answerCaptcha(phone);
        });
        assertEquals("登录成功", toast);
        assertTrue(mobile.isFinishing());
        assertUserKept();
    }

    /** Waits for the captcha dialog and answers it with the letters the server drew. */
    static void answerCaptcha(String phone) {
        // Polls until the newest dialog exists and is showing, as it appears after a server round
        // trip.
        AlertDialog dialog = await(() -> {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        ((TextView) dialog.findViewById(ResourceIds.captcha_edit)).setText(PassportRoutes.captchaText(phone));
        dialog.findViewById(ResourceIds.input_ok).performClick();
    }

    @Test
    public void askingAgainForACodeWantsTheCaptcha() {
        MobileLoginActivity mobile = openMobileLogin();
        String phone = "13800000002";
        type(mobile, ResourceIds.mobile, phone);
        mobile.findViewById(ResourceIds.send_code).performClick();
        String first = await(() -> PassportRoutes.lastSms(phone));
        // A second send for the same phone raises the captcha before the stub sends a new code.
        mobile.findViewById(ResourceIds.send_code).performClick();
        answerCaptcha(phone);
        // Waits until the stub's last SMS for the phone differs from the first one, then returns
        // it.
        String second = await(() -> first.equals(PassportRoutes.lastSms(phone)) ? null : PassportRoutes.lastSms(phone));
        assertNotEquals(first, second);
    }

    @Test
    public void emptyPhoneIsRefused() {
        MobileLoginActivity mobile = openMobileLogin();
        // An empty phone field makes send_code refuse with the wrong-number toast.
        assertEquals("手机号不正确", toastOf(() -> mobile.findViewById(ResourceIds.send_code).performClick()));
        type(mobile, ResourceIds.mobile, "13800000003");
        mobile.findViewById(ResourceIds.send_code).performClick();
        await(() -> mobile.codeSent ? true : null);
        // Clearing the phone after a code was sent checks that login looks at the field again and
        // reports it empty.
        type(mobile, ResourceIds.mobile, "");
        type(mobile, ResourceIds.phone_code, "1234");
        assertEquals("手机号为空", toastOf(() -> mobile.findViewById(ResourceIds.login_mobile).performClick()));
    }
}
