/*
 * Takes a phone number and asks ApiRequest for an SMS code with type 24 and no ticket. On success
 * it pushes SmsCodeFragment with the number, the server's retry time, the send time and this
 * screen's actionType; errors go to showError. actionType falls back to "action_type_login".
 */
package app.login.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import account.api.response.ApiErrorResponse;
import account.api.response.ApiResponse;
import account.api.sms.model.ErrorDetail;
import account.api.sms.request.ApiRequest;
import account.api.sms.request.callback.ApiCallback;
import app.login.share.EventLogger;
import app.login.share.FragmentFactory;
import common.util.SdkUtils;
import device.network.ResourceIds;
import sdk.view.ViewFinder;

/**
 * Phone number screen of phone login, switch and bind: sends the SMS code and opens the code screen.
 */
public class SmsLoginFragment extends SdkLoginFragment {
    public EditText phoneInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a missing arguments bundle and a missing action_type fall back to the login action.
        actionType = arguments == null ? "action_type_login" : arguments.getString("action_type", "action_type_login");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_sms_login"), container, false);
        phoneInput = (EditText) ViewFinder.findView("id", "lg_send_code_phone", view);
        ViewFinder.findView("id", "lg_send_code_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped, so "123 456" is sent as "123456"; an empty result sends
                // nothing.
                sendCode(phoneInput.getText().toString().replace(" ", ""));
            }
        });
        return view;
    }

    /**
     * Asks the passport server for a code; once sent, the code screen counts down the retry time.
     */
    public void sendCode(final String phone) {
        if (SdkUtils.isEmpty(phone)) {
            return;
        }
        EventLogger.logEvent("Light_GAME", "send_message", "click", "sms_login_page", 0, getActionTypeCode());
        ApiRequest.create(sdkService.context, phone, null, 24, new ApiCallback() {
            @Override
            public void onSent(ApiResponse response) {
                FragmentFactory factory = SdkUtils.fragmentBuilder(SmsCodeFragment.class);
                factory.args.putString("mobile", phone);
                // retryTime is read from the ErrorDetail inside the response even on success, and
                // goes along with the send time in milliseconds.
                factory.args.putInt("retry_time", ((ErrorDetail) ((ApiErrorResponse) response).error).retryTime);
                factory.args.putLong("current_time", System.currentTimeMillis());
                factory.args.putString("action_type", actionType);
                factory.args.putInt("index", 1);
                pushFragment(factory.create());
            }

            @Override
            public void onError(ApiResponse response, int errorCode) {
                showError(errorCode, ((ErrorDetail) ((ApiErrorResponse) response).error).message);
            }

            @Override
            public void onVerifyRequired(ApiResponse response) {
                // A required verification is not handled here: it is shown as error 1105 with the
                // response's message.
                onError(response, 1105);
            }
        }).start();
    }
}
