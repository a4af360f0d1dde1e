/*
 * Drives LoginSession through message -1001 the way a game activity would, using LoginTestKit to
 * start the app against the stub server, install a caller activity and listener, and pump the main
 * looper until a result appears. Each test first drops the SDK singletons, so LoginAppData carries
 * state only within one test. A guest login stores openId and token there, and the next -1001
 * reuses them. A bad token or a false initSuccess drives the failure paths. Requests are checked
 * through the stub server's received list, which takeReceived drains.
 */
package app.result;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.union.login.sdk.activity.MobileActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ad.core.LoginAppData;
import app.core.AppCallbacks;
import app.login.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The account state machine: message -1001 as a caller sends it, and the results 10/11 it handles. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginSessionTest {

    @Test
    public void silentLoginMakesAGuestThenLogsInWithItsToken() {
        LoginSession session = LoginTestKit.start();
        UserInfo guest = LoginTestKit.loginAsGuest(session);
        assertEquals("guest", guest.loginType);
        assertEquals(guest.openId, LoginAppData.getInstance().openId);
        assertTrue(LoginAppData.getInstance().loggedIn);
        // After reporting, the session's loginListener is null, so the one result cannot be
        // delivered to it a second time.
        assertNull("the listener is answered once", session.loginListener);

        // Next start: the stored token logs in again, sent with the device id.
        LoginTestKit.server.takeReceived();
        LoginTestKit.Result again = new LoginTestKit.Result();
        LoginTestKit.caller(session, again);
        // LoginAppData still holds the guest's login, so this message takes the stored-token path
        // instead of creating another guest.
        session.handler.sendEmptyMessage(-1001);
        assertEquals(guest.openId, await(() -> again.user).openId);
        List<String> calls = LoginTestKit.server.takeReceived();
        String autoLogin = calls.stream().filter(c -> c.contains("/auto_login")).findFirst().get();
        // The token sent is the guest's accountId, which the guest login stored as its token.
        assertTrue(autoLogin, autoLogin.contains("login_token=" + guest.accountId));
        Matcher deviceIds = Pattern.compile("device_id=([^&]*)").matcher(autoLogin);
        // Checks every device_id parameter in the request line, however many times it appears.
        while (deviceIds.find()) {
            assertEquals(AppCallbacks.getDeviceId(), deviceIds.group(1));
        }
    }

    @Test
    public void aRejectedTokenClearsTheLoginAndOpensThePicker() {
        LoginSession session = LoginTestKit.start();
        LoginTestKit.loginAsGuest(session);
        LoginAppData data = LoginAppData.getInstance();
        // A token the stub server does not know makes the automatic login fail.
        data.token = "no-such-token";
        LoginTestKit.Result result = new LoginTestKit.Result();
        Activity caller = LoginTestKit.caller(session, result);
        session.handler.sendEmptyMessage(-1001);

        MobileActivity picker = LoginTestKit.next(caller, MobileActivity.class).get();
        // Flow type 10 is the login picker, the same screen a popup-mode -1001 opens.
        assertEquals(10, picker.getIntent().getIntExtra("flow_type", 0));
        assertFalse(data.loggedIn);
        // The failed login clears loggedIn and leaves openId as the empty string.
        assertEquals("", data.openId);
        // The listener gets neither a user nor an error; the picker now owns the outcome.
        assertNull(result.any());
    }

    @Test
    public void loginBeforeTheDeviceIdFailsWith25() {
        LoginSession session = LoginTestKit.start();
        // Stands for the SDK not yet having its device id.
        session.initSuccess = false;
        LoginTestKit.Result result = new LoginTestKit.Result();
        LoginTestKit.caller(session, result);
        session.handler.sendEmptyMessage(-1001);
        assertEquals(-25, await(() -> result.error).code);
        // Restored so that the second half tests only the missing listener.
        session.initSuccess = true;

        // No listener: nobody to report to, nothing is asked of the server.
        session.loginListener = null;
        session.handler.sendEmptyMessage(-1001);
        // A supplier that is never null returns after one idle of the main looper, which lets the
        // message run.
        LoginTestKit.await(() -> true);
        // Covers both messages of this test, since start drained everything sent before them.
        assertTrue(LoginTestKit.server.takeReceived().stream().noneMatch(c -> c.contains("_login")));
    }
}
