/*
 * Four independent checks: SessionManager decides from a static config which hosts get session
 * signing, CommonUtils classifies the active network, posts a binary body to a stub route that
 * echoes its length, and copies passport error fields into error objects. The static config has to
 * be assigned before the manager is built.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.URI;
import java.util.Collections;
import java.util.Set;

import localstub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The session signing's host rule and CommonUtils's network type, binary POST and passport error reading. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndResponseTest {

    @Test
    public void sessionSigningIsForAConfiguredDomainAndItsSubdomainsOnly() throws Exception {
        SessionManager.config = new SessionManager.Config() {
            public boolean isEnabled() {
                return true;
            }

            public Set<String> getHttpDomains() {
                return Collections.singleton("example.com");
            }
        };
        SessionManager manager = new SessionManager();
        // The exact domain and a dot-separated subdomain pass, but myexample.com, which only ends
        // in the same letters, fails, so the match is on label boundaries rather than on a text
        // suffix.
        assertTrue(manager.isHttpAllowed(new URI("http://example.com/a")));
        assertTrue(manager.isHttpAllowed(new URI("http://api.example.com/a")));
        assertFalse(manager.isHttpAllowed(new URI("http://myexample.com/a")));
    }

    @Test
    public void aDeviceOn4GIsOnAMobileNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The active connection is of mobile type and the radio type is LTE; together they must
        // count as a mobile network.
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(CommonUtils.isMobileNetwork(context));
    }

    @Test
    public void aBinaryPostWhoseArgumentsAreAllNullGoesOutWithoutThem() {
        StubServer server = StubServer.start();
        // The route answers with the number of raw body bytes it received.
        server.route("/bin", call -> StubServer.Reply.json("{\"got\":" + call.rawBody.length + "}"));
        // Three bytes sent give {"got":3}, so the byte array makes up the whole body even though
        // the only argument's value is null.
        assertEquals("{\"got\":3}", CommonUtils.postBinary(server.base() + "/bin",
                Collections.singletonMap("a", null), new byte[]{1, 2, 3}));
    }

    @Test
    public void aPassportErrorKeepsItsDialogTipsNextUrlAndCancelDetails() throws Exception {
        DialogApiError dialog = new DialogApiError();
        // Error code 1057 with alert_text, dialog_tips and next_url must land in the matching
        // DialogApiError fields.
        CommonUtils.parseErrorResponse(dialog, new JSONObject().put("error_code", 1057)
                .put("alert_text", "提示").put("dialog_tips", "去验证").put("next_url", "https://example.com/v"));
        assertEquals("提示", dialog.alertText);
        assertEquals("去验证", dialog.dialogTips);
        assertEquals("https://example.com/v", dialog.nextUrl);
        ApiError cancelling = new ApiError();
        // Code 1075 on a plain ApiError: nick_name is kept as text and cancel_time 99 is read as a
        // number.
        CommonUtils.parseErrorResponse(cancelling, new JSONObject().put("error_code", 1075)
                .put("nick_name", "用户8").put("cancel_time", 99));
        assertEquals("用户8", cancelling.nickName);
        assertEquals(99, cancelling.cancelTime);
    }
}
