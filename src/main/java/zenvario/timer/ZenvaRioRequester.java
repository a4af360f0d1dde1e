/*
 * Wraps the anti-addiction endpoints as POST tasks on ApiTasks. Each task turns its request model
 * into form parameters in buildParams, and parseData writes the response fields back into the
 * model it receives. sendRequest issues the play-time status request for a controller. The reply
 * goes to that controller's handler, which handles both the success and the failure message. The
 * identity requests map an ID number and name to has_identify_validated and is_adult, with missing
 * keys read as false.
 */
package zenvario.timer;

import android.content.Context;

import app.api.request.ApiTasks;
import app.api.request.RequestModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.AppCallbacks;
import common.util.SdkUtils;
import game.sdk.api.ApiEndpoints;
import app.result.LoginSession;
import sdk.game.core.feature.realname.request.AuthDetail;
import sdk.game.core.feature.realname.request.AuthDetail.AuthType;
import sdk.game.core.feature.realname.request.AuthStatus;
import sdk.game.core.feature.realname.request.DeviceAuthRequest;
import sdk.game.core.feature.realname.request.RealNameAuthRequest;
import device.network.MessageHandler;

public class ZenvaRioRequester extends ApiTasks {
    /**
     * Holds the application context from the constructor, so no Activity is kept alive;
     * sendRequest passes whatever get() returns.
     */
    public WeakReference<Context> contextRef;

    public class ZenvaRioStatusRequest extends PostApiTask {
        public ZenvaRioStatusRequest(Context context, MessageHandler handler, String uri, AuthDetail model) {
            super(context, handler, uri, model);
        }

        @Override
        public Map buildParams(RequestModel model) {
            AuthDetail responseModel = (AuthDetail) model;
            Map<String, Object> params = new HashMap<>();
            // A device check sends only app_id and type. An account check adds openId as user_id
            // and accountName as token, which requestCheck fills with the account id.
            if (responseModel.authType == AuthType.ACCOUNT) {
                params.put("user_id", responseModel.openId);
                params.put("token", responseModel.accountName);
            }
            params.put("app_id", LoginSession.getInstance().localAppId);
            params.put("type", responseModel.authType.label);
            return params;
        }

        @Override
        public void parseData(JSONObject jSONObject, RequestModel requestModel) {
            AuthDetail responseModel = (AuthDetail) requestModel;
            // A missing remaining_game_time becomes -1, the value getPlayLimitMinutes replaces
            // with the default limit. isHoliday holds is_legal_holiday, which the controllers
            // later persist as is_holiday.
            responseModel.remainingTime = jSONObject.optInt("remaining_game_time", -1);
            responseModel.isHoliday = jSONObject.optBoolean("is_legal_holiday");
        }
    }

    public class IdentifyCheckRequest extends PostApiTask {
        public IdentifyCheckRequest(Context context, MessageHandler handler, String url, AuthStatus model) {
            super(context, handler, url, model);
        }

        @Override
        public Map buildParams(RequestModel requestModel) {
            return null;
        }

        @Override
        public void parseData(JSONObject jSONObject, RequestModel requestModel) {
            AuthStatus responseModel = (AuthStatus) requestModel;
            // optBoolean turns a missing key into false, so an incomplete reply reads as
            // unverified and not adult.
            responseModel.verified = jSONObject.optBoolean("has_identify_validated");
            responseModel.adult = jSONObject.optBoolean("is_adult");
        }
    }

    public class IdentifySignedRequest extends PostApiTask {
        /**
         * The stored context and model feed the token below, which needs the package name and the
         * raw ID fields.
         */
        public Context context;
        public DeviceAuthRequest model;

        public IdentifySignedRequest(Context context, MessageHandler handler, String uri, DeviceAuthRequest model) {
            super(context, handler, uri, model);
            this.model = model;
            this.context = context;
        }

        @Override
        public Map buildParams(RequestModel requestModel) {
            DeviceAuthRequest responseModel = (DeviceAuthRequest) requestModel;
            Map<String, Object> params = new HashMap<>();
            params.put("identify_code", responseModel.idNumber);
            params.put("identify_name", responseModel.name);
            params.put("app_id", LoginSession.getInstance().localAppId);
            // One clock read feeds both timestamp and token, so the two always agree. Separate
            // reads could fall on different seconds.
            long currentTimeSeconds = System.currentTimeMillis() / 1000;
            params.put("timestamp", "" + currentTimeSeconds);
            // the token hashes the request fields between two copies of a shared salt
            params.put("token", SdkUtils.hash("TOKEN_SALT_PLACEHOLDER" + this.model.idNumber + this.model.name + LoginSession.getInstance().localAppId + AppCallbacks.getDeviceId() + this.context.getPackageName() + currentTimeSeconds + "TOKEN_SALT_PLACEHOLDER"));
            return params;
        }

        @Override
        public void parseData(JSONObject jSONObject, RequestModel requestModel) {
            DeviceAuthRequest responseModel = (DeviceAuthRequest) requestModel;
            responseModel.verified = jSONObject.optBoolean("has_identify_validated");
            responseModel.adult = jSONObject.optBoolean("is_adult");
        }
    }

    public class IdentifySubmitRequest extends PostApiTask {
        public IdentifySubmitRequest(Context context, MessageHandler handler, String uri, RealNameAuthRequest model) {
            super(context, handler, uri, model);
        }

        @Override
        public Map buildParams(RequestModel requestModel) {
            // Unlike the signed device request, this one carries the account's user_id and token
            // and has no timestamp or hash.
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", ((RealNameAuthRequest) requestModel).userId);
            params.put("token", ((RealNameAuthRequest) requestModel).token);
            params.put("identify_code", ((RealNameAuthRequest) requestModel).idNumber);
            params.put("identify_name", ((RealNameAuthRequest) requestModel).name);
            params.put("app_id", LoginSession.getInstance().localAppId);
            return params;
        }

        @Override
        public void parseData(JSONObject jSONObject, RequestModel requestModel) {
            RealNameAuthRequest responseModel = (RealNameAuthRequest) requestModel;
            responseModel.verified = jSONObject.optBoolean("has_identify_validated");
            responseModel.adult = jSONObject.optBoolean("is_adult");
        }
    }

    public ZenvaRioRequester(Context context) {
        // Only the application context is kept, so the caller's Activity is not retained.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Runs on the task queue; the result reaches the handler as message 10 (success) or 11.
     */
    public void sendRequest(MessageHandler messageHandler, AuthDetail authDetails) {
        // A new task is built for each call with the caller's handler, so each controller receives
        // only the replies to its own checks.
        new ZenvaRioStatusRequest(this.contextRef.get(), messageHandler, ApiEndpoints.ANTI_ADDICTION_INFO, authDetails).enqueue();
    }
}
