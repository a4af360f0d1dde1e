/*
 * Sends a phone-and-SMS-code login as a POST with mobile, code and an optional captcha, then turns
 * the reply into a PassportResponse for an AuthCallback. onSuccess or onError first stores the raw
 * reply, the user or the server's captcha on this request; parseResponse copies those, with the
 * context's error code and description, into the response. The listener built in create then picks
 * one branch: success, a non-empty stored captcha, or failure with the error code.
 */
package app.passport.sdk.internal.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.core.BaseRequest;
import ads.core.RawResponse;
import ads.core.Request;
import ads.core.RequestContext;
import ads.core.RequestListener;
import ads.core.CommonUtils;

/**
 * Logs in with a phone and the code texted to it (POST /passport/mobile/sms_login/), with the solved captcha when
 * the server asked for one. The callback gets the user, the captcha image to solve, or the error with its code.
 */
public final class PassportRequest extends BaseRequest<PassportResponse> {
    public String captcha;
    public JSONObject raw;
    public LoginData user;

    public PassportRequest(Context context, Request request, RequestListener<PassportResponse> listener) {
        super(context, request, listener);
    }

    public static PassportRequest create(Context context, String mobile, String code, String captcha,
                                         AuthCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        // A null captcha leaves the key out, so a first attempt sends only mobile and code.
        if (captcha != null) {
            params.put("captcha", captcha);
        }
        Request request = new Request(CommonUtils.buildApiUrl("/passport/mobile/sms_login/"), "post", params);
        return new PassportRequest(context, request, new RequestListener<PassportResponse>() {
            @Override
            public void onResponse(PassportResponse response) {
                PassportRequest self = (PassportRequest) owner;
                if (response.success) {
                    callback.onSuccess(response);
                } else if (!TextUtils.isEmpty(self.captcha)) {
                    callback.onCaptcha(response, self.captcha);
                } else {
                    callback.onFailure(response, response.errorCode);
                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject result, JSONObject data) {
        raw = result;
        user = new LoginData(data);
    }

    @Override
    public void onError(JSONObject data, JSONObject result) {
        // optString gives an empty string when the key is absent, which the listener treats as no
        // captcha.
        captcha = data.optString("captcha");
        raw = result;
    }

    @Override
    public PassportResponse parseResponse(boolean success, RequestContext context) {
        PassportResponse response = new PassportResponse(success);
        response.errorCode = context.errorCode;
        response.errorDescription = context.description;
        // captchaData gets the description, the same text as errorDescription.
        response.captchaData = context.description;
        RawResponse rawResponse = new RawResponse();
        // String.valueOf turns a null raw into the text "null" rather than throwing.
        rawResponse.rawData = String.valueOf(raw);
        response.result = rawResponse;
        response.user = user;
        return response;
    }

    /**
     * The reply goes to the callback alone, through the listener on the main thread.
     */
    @Override
    public void deliverResult(PassportResponse response) {
    }
}
