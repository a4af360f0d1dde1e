/*
 * Runs the real-name form. onCreate reads the user, closability, report type and result code from
 * the arguments, and submit picks one of two requests through isAccount: one for a logged-in user,
 * the other for the device. handleMessage takes the reply and stores the verdict, either on the
 * user and LoginAppData or as device RealNameInfo in ZenvaRioManager, then calls finish. finish is
 * the only exit: it puts the result code, error code and message, both flags and the user into the
 * activity result and finishes the activity, and close reaches it without a check.
 */
package app.login.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ad.core.LoginAppData;
import app.core.AppCallbacks;
import app.login.model.UserInfo;
import d.k.b.f.d.model.RealNameInfo;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;
import sdk.game.core.feature.realname.error.RealNameError;
import sdk.game.core.feature.realname.report.RealNameReporter;
import sdk.game.core.feature.realname.request.AuthBase;
import sdk.game.core.feature.realname.request.DeviceAuthRequest;
import sdk.game.core.feature.realname.request.RealNameAuthRequest;
import sdk.view.ViewFinder;
import zenvario.timer.ZenvaRioManager;
import zenvario.timer.ZenvaRioRequester;

/**
 * Real-name form (flow 17): the name and id number go to the identify endpoint, for the logged-in user it was
 * opened for, else for this device. The verdict is stored, reported, and handed back with the "result_code" of
 * the arguments (else "login" after a login, "authentication" otherwise), with the user, is_adult and
 * has_identify_validated.
 */
public class RealNameFragment extends BaseFragment implements BackPressHandler {
    /**
     * May be null, since it is read from the "user" parcelable argument; a null user sends the
     * device request and makes close cancel.
     */
    public UserInfo user;
    public boolean canNotClosed;
    public boolean fromLogin;
    public int realNameType;
    public String resultCode;
    public EditText nameEdit;
    public EditText idNumberEdit;

    public static RealNameFragment newInstance(Bundle args) {
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = arguments != null ? arguments : new Bundle();
        user = args.getParcelable("user");
        canNotClosed = args.getBoolean("can_not_closed");
        // 100 is the type used when the arguments carry none; the value only goes into the verify
        // reports.
        realNameType = args.getInt("real_name_type", 100);
        fromLogin = args.getBoolean("from_login");
        // from a login, the login's result follows the form
        resultCode = args.getString("result_code", fromLogin ? "login" : "authentication");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_tt_ss_fragment_real_name_layout"), container, false);
        nameEdit = (EditText) ViewFinder.findView("id", "real_name_et", root);
        idNumberEdit = (EditText) ViewFinder.findView("id", "id_number_et", root);
        View close = ViewFinder.findView("id", "real_name_close_btn", root);
        // With can_not_closed the close button is hidden and back is swallowed, so the form leaves
        // only through a successful verdict.
        close.setVisibility(canNotClosed ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameReporter.reportWindowClose();
                close();
            }
        });
        ViewFinder.findView("id", "real_name_submit_btn", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(nameEdit.getText().toString().trim(), idNumberEdit.getText().toString().trim());
            }
        });
        return root;
    }

    /** Back closes the form only where it may be closed. */
    @Override
    public boolean onBackPressed() {
        if (!canNotClosed) {
            close();
        }
        // Always returns true, so back never falls through to the host, even when the form cannot
        // be closed.
        return true;
    }

    /**
     * Closing the form that a login opened skips the check: the login goes on with the user as it is, and the
     * play time is checked. Otherwise the form is cancelled (-1004).
     */
    public void close() {
        if (fromLogin && user != null) {
            ZenvaRioManager.getInstance().syncLoginState();
            // Passes on the user's stored isAdult and hasIdentifyValidated with error code 0, so
            // the caller sees a normal login result.
            finish(0, user.isAdult, user.hasIdentifyValidated);
        } else {
            finish(-1004, false, false);
        }
    }

    public void submit(String name, String idNumber) {
        ZenvaRioRequester requester = new ZenvaRioRequester(getActivity());
        // The account request also carries openId as userId and accountId as token; the device
        // request sends only the name and the id number.
        if (isAccount()) {
            RealNameAuthRequest request = new RealNameAuthRequest();
            request.name = name;
            request.idNumber = idNumber;
            request.userId = user.openId;
            request.token = user.accountId;
            requester.new IdentifySubmitRequest(getActivity(), presenter, ApiEndpoints.IDENTIFY_VALIDATE, request).enqueue();
        } else {
            DeviceAuthRequest request = new DeviceAuthRequest();
            request.name = name;
            request.idNumber = idNumber;
            requester.new IdentifySignedRequest(getActivity(), presenter, ApiEndpoints.IDENTIFY_VALIDATE_DEVICE, request).enqueue();
        }
    }

    public boolean isAccount() {
        return user != null && user.loggedIn;
    }

    /**
     * 10 is the server's verdict, 11 a refusal: its message is shown and the form stays.
     */
    @Override
    public void handleMessage(Message msg) {
        // Ignores messages without an AuthBase payload, and replies that arrive after the fragment
        // has left its activity.
        if (!(msg.obj instanceof AuthBase) || getActivity() == null) {
            return;
        }
        AuthBase result = (AuthBase) msg.obj;
        // Any what other than 10 counts as a refusal: result.ret is reported and shown, and the
        // form stays open for another try.
        if (msg.what != 10) {
            RealNameReporter.reportVerifyResult(false, realNameType, result.ret);
            showErrorMessage(getActivity(), result.ret, result.msg);
            return;
        }
        RealNameReporter.reportVerifyResult(true, realNameType, 0);
        ZenvaRioManager manager = ZenvaRioManager.getInstance();
        if (isAccount()) {
            user.isAdult = result.adult;
            // enabled mirrors hasIdentifyValidated as in UserInfo.fromJson, so both are equal when
            // updateLoginInfo stores the user.
            user.hasIdentifyValidated = user.enabled = result.verified;
            LoginAppData.getInstance().updateLoginInfo(user, true);
            manager.reportHeader();
            manager.syncLoginState();
        } else {
            RealNameInfo info = new RealNameInfo();
            info.deviceId = AppCallbacks.getDeviceId();
            info.realNameValid = result.verified;
            info.adult = result.adult;
            manager.saveRealNameInfo(info);
            // The device path stores its verdict under the current device id and posts code 102 to
            // the countdown, instead of updating a user.
            manager.countdown.postResultCode(102);
        }
        finish(0, result.adult, result.verified);
    }

    public void finish(int errorCode, boolean adult, boolean verified) {
        Activity activity = getActivity();
        // finish can be reached again by a late reply or a second click; once the activity is
        // finishing, later calls do nothing, so the first result stands.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // error_msg is whatever RealNameError gives for the code, for example 0 after a verdict or
        // -1004 after a cancel.
        RealNameError error = new RealNameError();
        error.code = errorCode;
        Intent data = new Intent();
        data.putExtra("result_code", resultCode);
        data.putExtra("error_code", errorCode);
        data.putExtra("error_msg", error.getMessage());
        data.putExtra("is_adult", adult);
        data.putExtra("has_identify_validated", verified);
        // user may be null after a device check, and the extra is then null.
        data.putExtra("user", user);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
