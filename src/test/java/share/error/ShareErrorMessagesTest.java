/*
 * Checks how ShareErrorMessages.getMessage picks its text: a known code such as -2 maps to fixed
 * text, an unknown one such as 12345 falls to a generic text, and a message set on the result wins
 * over both.
 */
package share.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareErrorMessagesTest {

    @Test
    public void codeIsLookedUpUnlessTheServerGaveAMessage() {
        ShareErrorMessages result = new ShareErrorMessages();
        result.code = -2;
        assertEquals("您已取消分享", result.getMessage());
        result.code = 12345;
        assertEquals("系统错误，请稍后再试", result.getMessage());
        result.message = "server says no";
        assertEquals("server says no", result.getMessage());
    }
}
