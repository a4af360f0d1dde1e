/*
 * Stand-in: the captcha/verify SDK's controller (renamed into app.feedback). A verify service is not rebuilt:
 * verify() reports the check passed to the listener, as a user who solves it would. It holds what the SDK's own
 * parts read (the dialog shown and the one before, the page's result callbacks, the session reporter), and the
 * bridge's reply envelope.
 */
package app.feedback;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

import turing.verify.settings.ReporterContext;

public class VerifyController {
    public final ConfigSource config;
    public Dialog dialog;
    public Dialog previousDialog;
    public ResultCallback callback;
    public ResultCallback fallbackCallback;
    public ReporterContext reporterContext;

    public VerifyController(ConfigSource config) {
        this.config = config;
        this.reporterContext = new ReporterContext(config);
    }

    public enum ControllerHolder {
        INSTANCE;

        /** The controller last made. */
        public static VerifyController instance;

        public VerifyController create(ConfigSource config) {
            instance = new VerifyController(config);
            return instance;
        }
    }

    public void verify(Activity activity, int type, StageListener listener) {
        listener.onFailure(0, "success", null);
    }

    public static class JsBridge {
        /** A call of the verify page: its callback id, answered with build(). */
        public static class ResponseEnvelope {
            public String callbackId;

            public ResponseEnvelope(String callbackId) {
                this.callbackId = callbackId;
            }

            /** The reply to the call: {"__msg_type": type, "__callback_id", "__params": params + "code"}. */
            public static JSONObject build(int code, String type, JSONObject params, ResponseEnvelope envelope)
                    throws JSONException {
                JSONObject reply = new JSONObject();
                reply.put("__msg_type", type);
                reply.put("__callback_id", envelope == null ? null : envelope.callbackId);
                JSONObject body = params == null ? new JSONObject() : params;
                body.put("code", code);
                reply.put("__params", body);
                return reply;
            }
        }
    }
}
