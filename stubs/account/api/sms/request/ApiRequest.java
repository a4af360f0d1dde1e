/*
 * Stand-in: the passport account library's SMS code request. start() posts the phone number and the code
 * type to the passport server's send-code path on a worker thread (through the one server setting) and
 * answers the callback on the main thread: sent (with the retry time), an error, or verification required
 * (error code 1105).
 */
package account.api.sms.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import account.api.response.ApiErrorResponse;
import account.api.sms.model.ErrorDetail;
import account.api.sms.request.callback.ApiCallback;
import app.settings.ServerSetting;

public class ApiRequest {
    public static final String SEND_CODE_URL = "https://passport.account.example/passport/mobile/send_code/v1/";

    private final String phone;
    private final String captcha;
    private final int type;
    private final ApiCallback callback;

    private ApiRequest(String phone, String captcha, int type, ApiCallback callback) {
        this.phone = phone;
        this.captcha = captcha;
        this.type = type;
        this.callback = callback;
    }

    public static ApiRequest create(Context context, String phone, String captcha, int type, ApiCallback callback) {
        return new ApiRequest(phone, captcha, type, callback);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiErrorResponse response = new ApiErrorResponse();
                final ErrorDetail detail = new ErrorDetail();
                response.error = detail;
                try {
                    JSONObject reply = new JSONObject(post());
                    JSONObject data = reply.optJSONObject("data");
                    response.errorInfo.extra = reply;
                    response.success = "success".equals(reply.optString("message"));
                    detail.retryTime = data == null ? 0 : data.optInt("retry_time");
                    detail.code = data == null ? 0 : data.optInt("error_code");
                    detail.message = data == null ? null : data.optString("description");
                } catch (Exception e) {
                    detail.code = -1;
                    detail.message = String.valueOf(e.getMessage());
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.success) {
                            callback.onSent(response);
                        } else if (detail.code == 1105) {
                            callback.onVerifyRequired(response);
                        } else {
                            callback.onError(response, detail.code);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(SEND_CODE_URL)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String body = "mobile=" + URLEncoder.encode(phone, "UTF-8") + "&type=" + type
                + (captcha == null ? "" : "&captcha=" + URLEncoder.encode(captcha, "UTF-8"));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
