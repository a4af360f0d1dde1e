/*
 * Sends the game SDK's login and captcha requests as background jobs and reports each outcome to a
 * MessageHandler. Each request type extends FormRequest, which extends BaseRequestTask: the
 * subclass supplies buildParams and parseResponse, and FormRequest turns the params into query
 * pairs on the endpoint URL. BaseRequestTask.run calls execute, which checks context and network,
 * takes the string buildUrl returns and reads its message and data fields as JSON. Every outcome
 * is written into one BaseResult subclass object, which run then posts to the handler. The static
 * helpers and the instance methods only construct a request and enqueue it.
 */
package game.sdk.api.login;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.download.net.KeyValuePair;
import app.login.constants.LoginConstants;
import app.login.model.UserInfo;
import app.result.LoginSession;
import app.task.Job;
import app.webview.dialog.WebErrors;
import app.core.AppCallbacks;
import common.util.SdkUtils;
import game.sdk.api.model.AutoLoginResult;
import game.sdk.api.model.BaseResult;
import game.sdk.api.model.CaptchaResult;
import game.sdk.api.model.CodeLoginResult;
import game.sdk.api.model.ThirdPartyLoginResult;
import game.sdk.api.model.VisitorLoginResult;
import device.network.MessageHandler;
import device.network.NetworkUtils;
import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginApi {

    /**
     * Weakly holds the application context taken in the constructor; codeLogin and thirdPartyLogin
     * pass get() on, and a null there ends the request in execute with code -18.
     */
    public WeakReference<Context> contextRef;

    public LoginApi(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The DY type uses dyAppId, and TT and PHONE share ttAppId. Every other type yields null,
     * which FormRequest.buildUrl then drops, so no client_key parameter is sent.
     */
    public static String getClientKey(LoginConstants.LoginType loginType) {
        String ret = null;
        switch (loginType) {
            case LOGIN_TYPE_DY:
                ret = LoginSession.getInstance().dyAppId;
                break;
            case LOGIN_TYPE_TT:
            case LOGIN_TYPE_PHONE:
                ret = LoginSession.getInstance().ttAppId;
                break;
        }
        return ret;
    }

    /**
     * Unlike the instance methods, the static helpers wrap the given context directly without
     * switching to the application context.
     */
    public static void guestLogin(Context context, MessageHandler handler) {
        new GuestLogin(context, handler).enqueue();
    }

    public static void tokenLogin(Context context, MessageHandler handler, String loginToken, String deviceId, String loginType) {
        new TokenLogin(context, handler, loginToken, deviceId, loginType).enqueue();
    }

    /**
     * The login type travels inside the CodeLoginResult, and buildParams reads it from there.
     */
    public void codeLogin(MessageHandler handler, String code, LoginConstants.LoginType loginType) {
        new CodeLogin(contextRef.get(), handler, ApiEndpoints.AUTHORIZED_LOGIN, code, new CodeLoginResult(loginType)).enqueue();
    }

    /**
     * open_id, code and login_type come from the request's own fields rather than from the result.
     */
    public void thirdPartyLogin(MessageHandler handler, LoginConstants.LoginType loginType, String openId, String code) {
        new ThirdPartyLogin(contextRef.get(), handler, loginType, openId, code).enqueue();
    }

    public static class GuestLogin extends FormRequest<VisitorLoginResult> {

        public GuestLogin(Context context, MessageHandler handler) {
            super(context, handler, ApiEndpoints.GUEST_LOGIN, new VisitorLoginResult());
        }

        /**
         * Identifies the guest only by local app id and device id; if either is empty, buildUrl
         * leaves that key out.
         */
        @Override
        public Map buildParams(VisitorLoginResult result) {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", LoginSession.getInstance().localAppId);
            params.put("device_id", AppCallbacks.getDeviceId());
            return params;
        }

        /**
         * A failure in UserInfo.fromJson becomes an error code here, yet execute still returns
         * true, so the handler receives what 10 and must check result.code; the other login
         * requests behave the same way.
         */
        @Override
        public void parseResponse(JSONObject data, VisitorLoginResult result) {
            try {
                result.userInfo = UserInfo.fromJson(data);
            } catch (Exception e) {
                result.code = WebErrors.getErrorCode(contextRef.get(), e);
            }
        }
    }

    public static class TokenLogin extends FormRequest<AutoLoginResult> {

        public TokenLogin(Context context, MessageHandler handler, String loginToken, String deviceId, String loginType) {
            super(context, handler, ApiEndpoints.AUTO_LOGIN, new AutoLoginResult(loginToken, deviceId, loginType));
        }

        /**
         * Sends the token and device id stored in the result at construction; the login type
         * stored there is not sent.
         */
        @Override
        public Map buildParams(AutoLoginResult result) {
            Map<String, String> params = new HashMap<>();
            params.put("login_token", result.loginToken);
            params.put("device_id", result.deviceId);
            return params;
        }

        @Override
        public void parseResponse(JSONObject data, AutoLoginResult result) {
            try {
                result.userInfo = UserInfo.fromJson(data);
            } catch (Exception e) {
                result.code = WebErrors.getErrorCode(contextRef.get(), e);
            }
        }
    }

    public static class ThirdPartyLogin extends FormRequest<ThirdPartyLoginResult> {

        /**
         * Kept on the request because buildParams reads them; loginType is also passed into the
         * result.
         */
        public LoginConstants.LoginType loginType;
        public String openId;
        public String code;

        public ThirdPartyLogin(Context context, MessageHandler handler, LoginConstants.LoginType loginType, String openId, String code) {
            super(context, handler, ApiEndpoints.BIND, new ThirdPartyLoginResult(loginType));
            this.loginType = loginType;
            this.openId = openId;
            this.code = code;
        }

        @Override
        public Map buildParams(ThirdPartyLoginResult result) {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", LoginSession.getInstance().localAppId);
            params.put("open_id", openId);
            params.put("login_type", loginType.code);
            params.put("code", code);
            params.put("client_key", getClientKey(loginType));
            return params;
        }

        @Override
        public void parseResponse(JSONObject data, ThirdPartyLoginResult result) {
            try {
                result.userInfo = UserInfo.fromJson(data);
            } catch (Exception e) {
                result.code = WebErrors.getErrorCode(contextRef.get(), e);
            }
        }
    }

    /**
     * Takes its URL as an argument, though codeLogin always passes AUTHORIZED_LOGIN.
     */
    public static class CodeLogin extends FormRequest<CodeLoginResult> {

        public String code;

        public CodeLogin(Context context, MessageHandler handler, String url, String code, CodeLoginResult result) {
            super(context, handler, url, result);
            this.code = code;
        }

        @Override
        public Map buildParams(CodeLoginResult result) {
            Map<String, String> params = new HashMap<>();
            params.put("device_id", AppCallbacks.getDeviceId());
            params.put("code", code);
            // result.loginType must be non-null; a null would throw inside buildParams, which
            // execute reports as code -18 with the exception's message.
            params.put("login_type", result.loginType.code);
            params.put("app_id", LoginSession.getInstance().localAppId);
            params.put("client_key", getClientKey(result.loginType));

            return params;
        }

        @Override
        public void parseResponse(JSONObject data, CodeLoginResult result) {
            try {
                result.userInfo = UserInfo.fromJson(data);
                // The scopes a Douyin auth granted, which the share screens check.
                if (data.has("third_party_scope")) {
                    // The whole data object, not only its third_party_scope field, is saved as the
                    // preference value.
                    LoginSession.getInstance().prefs.edit().putString("third_party_scope", data.toString()).apply();
                }
            } catch (Exception e) {
                result.code = WebErrors.getErrorCode(contextRef.get(), e);
            }
        }
    }

    /**
     * buildUrl is final here, so subclasses only choose the params and parse the data.
     */
    public static abstract class FormRequest<T extends BaseResult> extends BaseRequestTask<T> {

        public FormRequest(Context context, MessageHandler handler, String url, T result) {
            super(context, handler, url, result);
        }

        @Override
        public final String buildUrl(String url, Map<String, String> params) {

            // Entries with an empty or null key or value are skipped; for example {device_id:
            // "abc", client_key: null} yields a list holding only the device_id pair.
            ArrayList<KeyValuePair> kvs = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> item : params.entrySet()) {
                    if (TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue()))
                        continue;
                    kvs.add(new KeyValuePair(item.getKey(), item.getValue()));
                }
            }

            return NetworkUtils.appendParams(url, kvs);
        }
    }

    /**
     * result is the single object that execute and parseResponse fill and that run hands to the
     * handler, so running a task again would carry over fields set earlier.
     */
    public abstract static class BaseRequestTask<T extends BaseResult> extends Job {
        public WeakReference<Context> contextRef;
        public MessageHandler handler;
        public T result;
        public String url;

        public BaseRequestTask(Context context, MessageHandler handler, String url, T result) {
            this.contextRef = new WeakReference<>(context);
            this.handler = handler;
            this.result = result;
            this.url = url;
        }

        @Override
        public final void run() {
            boolean success;
            // run never throws: any Throwable from execute, including a JSONException from
            // malformed or incomplete JSON, becomes a failure with a code from WebErrors.
            try {
                success = execute();
            } catch (Throwable t) {
                t.printStackTrace();
                result.code = WebErrors.getErrorCode(this.contextRef.get(), t);
                success = false;
            }
            // With a null handler the request still runs, but the result is discarded.
            if (handler != null) {
                // what: 10 on success, 11 on failure
                Message message = handler.obtainMessage(success ? 10 : 11);
                message.obj = result;
                handler.sendMessage(message);
            }
        }

        public abstract Map<String, String> buildParams(T result);

        public abstract String buildUrl(String url, Map<String, String> params);

        public abstract void parseResponse(JSONObject data, T result);

        /**
         * Returns true only when the message is success. The codes it sets itself are -18 for a
         * lost context, an empty string or a failure while building it, -12 for no network and -24
         * for an expired session.
         */
        public final boolean execute() throws JSONException {
            if (this.contextRef.get() == null) {
                result.code = -18;
                return false;
            }
            if (NetworkUtils.getNetworkType(this.contextRef.get()) == NetworkUtils.NetworkType.NONE) {
                result.code = -12;
                // The tip text comes from a string resource looked up by name through ResourceIds.
                result.message = this.contextRef.get().getString(ResourceIds.getInstance().getIdentifier("string", "game_sdk_network_error_tips"));
                return false;
            }
            String body = null;
            try {
                body = buildUrl(this.url, buildParams(result));
            } catch (Exception e) {
                e.printStackTrace();
                result.code = -18;
                result.message = e.getMessage();
                // A timeout keeps code -18 but replaces the exception's message with the same
                // network tip used when there is no connection.
                if (e instanceof SocketTimeoutException) {
                    result.message = contextRef.get().getString(ResourceIds.getInstance().getIdentifier("string", "game_sdk_network_error_tips"));
                }
            }

            if (SdkUtils.isEmpty(body)) {
                result.code = -18;
                return false;
            }

            // A missing message field makes getString throw a JSONException, which propagates to
            // run.
            JSONObject response = new JSONObject(body);
            String msg = response.getString("message");

            if ("success".equals(msg)) {
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    parseResponse(data, result);
                }
                return true;
            } else if ("error".equals(msg)) {
                // Error responses carry a logid and a data object; a session_expired name maps to
                // -24 and skips reading the other fields.
                result.logId = response.optString("logid");
                JSONObject error = response.getJSONObject("data");
                String name = error.optString("name");
                if ("session_expired".equals(name)) {
                    result.code = -24;
                } else {
                    // optInt with result.code as the default keeps any earlier code when
                    // error_code is absent or not a number; error_msg falls back to description.
                    result.code = error.optInt("error_code", result.code);
                    result.message = error.optString("error_msg");
                    if (TextUtils.isEmpty(result.message)) {
                        result.message = error.optString("description");
                    }
                    result.captchaUrl = error.optString("captcha");
                    result.alertText = error.optString("alert_text");
                }
            }

            // Any message other than success or error also ends here, leaving result unchanged.
            return false;
        }
    }

    /**
     * Asks REFRESH_CAPTCHA for a new captcha of the given type, sent as its decimal string, so
     * type 3 becomes "3".
     */
    public static class CaptchaRequest extends FormRequest<CaptchaResult> {

        public CaptchaRequest(Context context, MessageHandler handler, int type) {
            super(context, handler, ApiEndpoints.REFRESH_CAPTCHA, new CaptchaResult(type));
        }

        @Override
        public Map buildParams(CaptchaResult result) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(result.type));
            return params;
        }

        @Override
        public void parseResponse(JSONObject data, CaptchaResult result) {
            // optString gives an empty string when captcha is absent, so the field is never set to
            // null here.
            result.captcha = data.optString("captcha");
        }
    }
}
