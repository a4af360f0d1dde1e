package app.passport.sdk.internal.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.core.BaseRequest;
import ads.core.DetailedResponse;
import ads.core.RawResponse;
import ads.core.Request;
import ads.core.RequestContext;
import ads.core.RequestListener;
import ads.core.CommonUtils;
import ads.core.ResultAdapter;
import app.net.model.ErrorInfo;

/**
 * Asks the passport server to text a login code to a phone (POST /passport/mobile/send_code/). The callback gets
 * success, the captcha image when the server wants one solved first, or the error with its code.
 */
public final class SmsRequest extends BaseRequest<DetailedResponse> {
    public String captcha;
    public JSONObject raw;

    public SmsRequest(Context context, Request request, RequestListener<DetailedResponse> listener) {
        super(context, request, listener);
    }

    /**
     * The code request for mobile of the given type; captcha is the solved captcha (null at first); the two flags
     * go along when they are not negative.
     */
    public static SmsRequest create(Context context, String mobile, String captcha, int type, int unbindExist,
                                    int retryType, ResultAdapter callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        if (captcha != null) {
            params.put("captcha", captcha);
        }
        if (unbindExist >= 0) {
            params.put("unbind_exist", String.valueOf(unbindExist));
        }
        if (retryType >= 0) {
            params.put("retry_type", String.valueOf(retryType));
        }
        Request request = new Request(CommonUtils.buildApiUrl("/passport/mobile/send_code/"), "post", params);
        return new SmsRequest(context, request, new RequestListener<DetailedResponse>() {
            @Override
            public void onResponse(DetailedResponse response) {
                SmsRequest self = (SmsRequest) owner;
                if (response.success) {
                    callback.onSuccess(response);
                } else if (!TextUtils.isEmpty(self.captcha)) {
                    callback.onResult(response, self.captcha);
                } else {
                    callback.onError(response, response.errorCode);
                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject result, JSONObject data) {
        raw = result;
    }

    @Override
    public void onError(JSONObject data, JSONObject result) {
        captcha = data.optString("captcha");
        raw = result;
    }

    @Override
    public DetailedResponse parseResponse(boolean success, RequestContext context) {
        DetailedResponse response = new DetailedResponse(success);
        response.errorCode = context.errorCode;
        response.errorDescription = context.description;
        response.captchaData = context.description;
        response.errorInfo = new ErrorInfo();
        response.errorInfo.code = context.errorCode;
        response.errorInfo.message = context.description;
        RawResponse rawResponse = new RawResponse();
        rawResponse.rawData = String.valueOf(raw);
        response.result = rawResponse;
        return response;
    }

    /**
     * The reply goes to the callback alone, through the listener on the main thread.
     */
    @Override
    public void deliverResult(DetailedResponse response) {
    }
}
