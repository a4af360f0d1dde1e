/*
 * Login screen base that adds two network clients. A RequestClient is built in onCreate from the
 * application context. A VerifyController is built in onActivityCreated from a ConfigSource filled
 * with the app id, SDK name, locale language, channel and values taken from LoginSession. Each is
 * created only while its field is null, so repeated lifecycle calls keep the existing instance.
 * getLogId extracts the server's log id from an error response.
 */
package app.login.sms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import app.feedback.ConfigSource;
import app.feedback.VerifyController;
import app.net.request.RequestClient;
import account.api.response.ApiErrorResponse;
import app.result.LoginSession;
import app.core.AppCallbacks;

public class SdkLoginFragment extends BaseFragment {
    public RequestClient sdkService;
    public VerifyController sdkClient;

    public SdkLoginFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failed build is logged and leaves sdkClient null, so the next onActivityCreated tries
        // again.
        if (sdkClient == null) {
            try {
                ConfigSource.Builder builder = new ConfigSource.Builder();
                builder.appId = AppCallbacks.getAid();
                builder.sdkName = "light_game_sdk";
                builder.version = "1.4.9";
                // Uses the language code of the current configuration's locale.
                builder.language = getResources().getConfiguration().locale.getLanguage();
                builder.channel = LoginSession.getInstance().channel;
                builder.region = ConfigSource.Region.REGION_CHINA;
                builder.appKey = LoginSession.getInstance().versionName;
                builder.appSecret = LoginSession.getInstance().uuid;
                builder.context = getContext().getApplicationContext();
                ConfigSource configSource = new ConfigSource(builder, null);
                configSource.sourceType = 1105;
                sdkClient = VerifyController.ControllerHolder.INSTANCE.create(configSource);
            } catch (Exception e) {
                Log.e("fun_account 账号", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so sdkService exists before sdkClient is built.
        if (sdkService == null) {
            Context appContext = getActivity().getApplicationContext();
            sdkService = new RequestClient(appContext);
        }
    }

    /**
     * Returns null when the error, its info or its extra is missing, and an empty string when
     * extra lacks logid, because optString defaults to empty.
     */
    public String getLogId(ApiErrorResponse error) {
        // 截获异常的logid;
        if (error != null && error.errorInfo != null && error.errorInfo.extra != null) {
            JSONObject extra = error.errorInfo.extra;
            String logId = extra.optString("logid");
            return logId;
        }
        return null;
    }
}
