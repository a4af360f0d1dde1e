/*
 * Stand-in: the captcha/verify SDK's controller (renamed into app.feedback). A verify service is not rebuilt:
 * verify() reports the check passed to the listener, as a user who solves it would.
 */
package app.feedback;

import android.app.Activity;

public class VerifyController {
    public final ConfigSource config;

    public VerifyController(ConfigSource config) {
        this.config = config;
    }

    public enum ControllerHolder {
        INSTANCE;

        public VerifyController create(ConfigSource config) {
            return new VerifyController(config);
        }
    }

    public void verify(Activity activity, int type, StageListener listener) {
        listener.onFailure(0, "success", null);
    }
}
