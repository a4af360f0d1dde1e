/*
 * Runs the second step of SMS login or binding: it shows the phone number, a four-digit code entry
 * and a resend button that is held back by a countdown. Typing the fourth digit posts the phone
 * and code to the cloud-mobile login endpoint. The reply is sent through presenter as message 10
 * (the raw success body) or 11 (a DownloadException), and handleMessage turns these into a switch,
 * login or bind outcome using actionType. onCreate reads the arguments, onCreateView binds the
 * views, and onActivityCreated builds the code widget and the countdown. onStart then runs the
 * countdown and onStop pauses it. Resending asks for a new code through the SDK service; if
 * verification is required, onErrorReported later sends it again.
 */
package app.login.sms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.sdk.views.LGFormattedEditText;
import com.ss.union.sdk.views.VerifyCodeEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import account.api.response.ApiErrorResponse;
import account.api.response.ApiResponse;
import account.api.sms.model.ErrorDetail;
import account.api.sms.request.ApiRequest;
import account.api.sms.request.callback.ApiCallback;
import app.log.LogUtils;
import app.ad.core.LoginAppData;
import app.login.share.CountdownTimer;
import app.login.share.EventLogger;
import app.download.net.DownloadException;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import app.download.net.ResponseCallback;
import game.sdk.api.ApiEndpoints;
import zenvario.timer.ZenvaRioManager;
import common.util.SdkUtils;
import sdk.view.ViewFinder;
import app.login.constants.LoginConstants.LoginType;
import app.login.model.UserInfo;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import verifycode.ui.CodeClickListener;
import verifycode.ui.CodeCursorLayout;
import verifycode.ui.CodeEditorActionListener;
import verifycode.ui.CodeFocusListener;
import verifycode.ui.CodeLongClickListener;
import verifycode.ui.CodeTextWatcher;
import verifycode.ui.ShowKeyboardTask;

public class SmsCodeFragment extends SdkLoginFragment implements BackPressHandler {

    /**
     * Created in onActivityCreated. Its handler's message 101 drives the ticks, and onStop removes
     * that message to pause updates while onStart starts it again.
     */
    public CountdownTimer countdown;
    public TextView errorText;
    public LGFormattedEditText phoneInput;
    public VerifyCodeEditText codeInput;
    public LinearLayout codeLayout;
    public TextView resendButton;
    /**
     * Taken from the "retry_time" argument, and -1 when that argument is absent. The countdown is
     * built from it together with currentTime.
     */
    public int retryTime;
    public long currentTime;
    /**
     * Comes from getActionTypeCode in onCreate and is added as the last value of most event logs
     * on this page.
     */
    public int loginScene = 1;

    @Override
    public void onStart() {
        super.onStart();
        // The countdown is still null before onActivityCreated. Because onStart runs after
        // onActivityCreated, this is also where the countdown first starts.
        if (this.countdown != null) {
            this.countdown.start();
        }
    }

    @Override
    public ViewGroup getContentContainer() {
        return codeLayout;
    }

    @Override
    public void hideKeyboardAndOpen() {
        super.hideKeyboardAndOpen();
        EventLogger.logEvent("Light_GAME", "click_button",
                "verification_code_back_button", 0, loginScene);
    }

    @Override
    public void handleMessage(final Message msg) {
        // A reply that arrives after the fragment has left its activity is dropped without
        // dismissing the progress indicator.
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        dismissProgress();
        switch (msg. what) {
            case 10: {
                String resultJson = (String) msg.obj;
                UserInfo mLgUserInfo = null;
                // An empty or malformed body is only logged, and the flow goes on with a null
                // user.
                if (! TextUtils.isEmpty(resultJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultJson);
                        JSONObject userObject = jsonObject.optJSONObject("data");
                        mLgUserInfo = UserInfo.fromJson(userObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // actionType picks the outcome. A type that matches none of the three branches
                // does nothing beyond dismissing the progress indicator.
                if ("action_type_switch".equals(actionType)) {
                    EventLogger.logEvent("Light_GAME",
                            "switch_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.value);
                    finishWithResult(mLgUserInfo, "switch_account");
                } else if ("action_type_login".equals(actionType)) {
                    EventLogger.logEvent("Light_GAME",
                            "login_success", LoginType.LOGIN_TYPE_CLOUD_PHONE.value,
                            "manual", 0);
                    finishWithResult(mLgUserInfo, "login");
                } else if ("action_type_bind".equals(actionType)) {
                    EventLogger.logEvent("Light_GAME",
                            "bind_success",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.value, 0, 0L);
                    // For a bind, the stored login info is updated first, and then a real-name
                    // check is offered. The activity returns RESULT_OK with this intent and
                    // finishes only when tryStartRealNameCheck reports that it did not take over.
                    Intent intent = new Intent();
                    intent.putExtra("error_code", 0);
                    intent.putExtra("error_msg", "成功");
                    intent.putExtra("result_code", "visitor_bind");
                    intent.putExtra("success", true);
                    intent.putExtra("user", mLgUserInfo);
                    LoginAppData.getInstance().updateLoginInfo(mLgUserInfo, true);
                    Bundle extra = new Bundle();
                    extra.putString("result_code", "visitor_bind");
                    extra.putInt("error_code", 0);
                    extra.putString("error_msg", "成功");
                    boolean handled = ZenvaRioManager
                            .getInstance()
                            .tryStartRealNameCheck(activity, mLgUserInfo, extra, true);
                    if (!handled) {
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }

                return;
            }
            case 11: {
                // On failure, switch and login log the code and fall through to showError on this
                // page. A bind instead returns the code and message to the caller and finishes
                // without showing anything.
                DownloadException e = (DownloadException) msg.obj;
                if ("action_type_switch".equals(actionType)) {
                    EventLogger.logEvent("Light_GAME", "switch_fail",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.value, e.code, 6L);
                } else if ("action_type_login".equals(actionType)) {
                    EventLogger.logEvent("Light_GAME", "login_fail",
                            LoginType.LOGIN_TYPE_CLOUD_PHONE.value, "manual", e.code, 6L);
                } else if("action_type_bind".equals(actionType)) {
                    reportEvent("bind_fail", e.code, LoginType.LOGIN_TYPE_CLOUD_PHONE, 6L);
                    Intent intent = new Intent();
                    intent.putExtra("error_code", e.code);
                    intent.putExtra("error_msg", e.message);
                    intent.putExtra("result_code", "visitor_bind");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }

                this.showError(e.code, e.message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("fun_account 账号", "sms login, verify sms code page");
        Bundle arguments = this.arguments;
        if (arguments != null) {
            // Each value has a default: an empty phone, retry time -1, start time 0 and the login
            // action. With no arguments, the fields keep whatever values they already had.
            phoneNumber = arguments.getString("mobile", "");
            retryTime = arguments.getInt("retry_time", -1);
            currentTime = arguments.getLong("current_time", 0L);
            actionType = arguments.getString("action_type", "action_type_login");
        }
        loginScene = getActionTypeCode();
        EventLogger.logEvent("Light_GAME", "verification_code",
                "show_sms_verification_code_window", 0, loginScene);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.countdown != null) {
            // Dropping the pending tick stops the countdown from changing the button while the
            // page is stopped.
            this.countdown.handler.removeMessages(101);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public void sendSmsCode(String phone) {
        // With no sdkService, nothing is sent and the countdown is not restarted.
        if (sdkService != null) {
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onSent(ApiResponse response) {
                    ApiErrorResponse errorResponse = (ApiErrorResponse) response;
                    long now = System.currentTimeMillis();
                    int nextRetryTime = ((ErrorDetail) errorResponse.error).retryTime;
                    // Pending ticks are dropped first, so the restarted countdown is the only one
                    // updating the button. It counts from now using the server's retry time; on a
                    // page the user has left, onStart runs it if the page comes back.
                    countdown.handler.removeMessages(101);
                    countdown.startTime = now;
                    countdown.duration = nextRetryTime;
                    if (isResumed()) {
                        countdown.start();
                    }
                    EventLogger.logEvent("Light_GAME",
                            "send_message", "success",
                            "sms_code_page", 0, loginScene);
                }

                @Override
                public void onError(ApiResponse response, int errCode) {
                    ApiErrorResponse errorResponse = (ApiErrorResponse) response;
                    // Every failure is logged, but the inline error appears only when the response
                    // carries an error detail.
                    EventLogger.logEvent("Light_GAME", getFailEventName(),
                            "APP_CLOUD_MOBILE", "manual",
                            errCode, 3L, getLogId(errorResponse));
                    if (errorResponse == null || errorResponse.error == null) return;

                    ErrorDetail errorDetail = (ErrorDetail) errorResponse.error;
                    showError(errorDetail.code, errorDetail.message);
                }

                @Override
                public void onVerifyRequired(ApiResponse response) {
                    ApiErrorResponse errorResponse = (ApiErrorResponse) response;
                    // A send that needs extra verification is logged with a fixed code. It then
                    // hands off to sdkClient's verify flow, and nothing more happens when
                    // sdkClient is null.
                    EventLogger.logEvent("Light_GAME", getFailEventName(),
                            "APP_CLOUD_MOBILE", "manual", 1105,
                            3L, getLogId(errorResponse));
                    final int verifyActionType = getActionTypeCode();
                    if (sdkClient == null) return;

                    sdkClient.verify(getActivity(), 2, new SmsVerifyCallback(SmsCodeFragment.this, verifyActionType, errorResponse));
                }
            };
            // The fixed values 24 and null are passed through to the request as they are. The
            // callback above receives its outcome.
            ApiRequest.create(sdkService.context, phone, null, 24, callback).start();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills in the phone number taken from the arguments, when one was given.
        if(!SdkUtils.isEmpty(phoneNumber))
            phoneInput.setText(phoneNumber);
        Color.rgb(51, 119, 255);
        Color.rgb(20, 31, 51);
        Color.rgb(237, 237, 240);
        Color.rgb(51, 119, 255);
        Color.rgb(255, 91, 76);
        // The cursor and digit colours are looked up from resources by name and used in the cell
        // style below.
        int cursorColor = SdkUtils.getColor(getActivity(),
                ResourceIds.getInstance().getIdentifier("color", "blue_line"));
        int textColor = SdkUtils.getColor(getActivity(),
                ResourceIds.getInstance().getIdentifier("color", "black_transparent_0"));
        SdkUtils.getColor(getActivity(), ResourceIds.getInstance().getIdentifier("color", "gravy_light"));
        SdkUtils.getColor(getActivity(), ResourceIds.getInstance().getIdentifier("color", "blue_line"));
        SdkUtils.getColor(getActivity(), ResourceIds.getInstance().getIdentifier("color", "tips_red"));

        // hidden edit text that receives the typed code
        codeInput.codeLength = 4;
        codeInput.editText = new EditText(codeInput.context);
        codeInput.editText.setId(ResourceIds.getInstance().getIdentifier("id", "lg_input_verify_code_edit_text"));
        try {
            // The private cursor-drawable field of TextView is set by reflection. If the field
            // does not exist on this platform, the exception is logged and the default cursor
            // stays.
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(codeInput.editText,
                    ResourceIds.getInstance().getIdentifier("drawable", "lg_verify_code_cursor_bg"));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // No cursor, no background and a text size of zero make the edit text an invisible
        // receiver of the digits, which the cells draw instead.
        codeInput.editText.setCursorVisible(false);
        codeInput.editText.setBackgroundColor(0);
        codeInput.editText.setTextSize(0.0F);
        // The length filter stops input at codeLength characters.
        codeInput.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeInput.codeLength)});
        // IME_FLAG_NO_FULLSCREEN keeps the keyboard from taking over the screen in landscape.
        codeInput.editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // The watcher and editor-action listener send each change back to codeInput, so the cells
        // and the finish callback follow the hidden text.
        codeInput.editText.addTextChangedListener(new CodeTextWatcher(codeInput));
        codeInput.editText.setOnEditorActionListener(new CodeEditorActionListener(codeInput));
        // Both dimensions are MATCH_PARENT, so the hidden input covers the whole widget.
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(-1, -1);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        codeInput.addView(codeInput.editText, editParams);
        codeInput.editText.setOnLongClickListener(new CodeLongClickListener(codeInput));
        codeInput.editText.setOnClickListener(new CodeClickListener(codeInput));
        codeInput.editText.setOnFocusChangeListener(new CodeFocusListener(codeInput));

        // row of digit cells drawn over the edit text
        codeInput.cellContainer = new LinearLayout(codeInput.context);
        codeInput.cellContainer.setBackgroundColor(0);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
        codeInput.cellContainer.setLayoutParams(containerParams);
        // Orientation 0 lays the cells out horizontally.
        codeInput.cellContainer.setOrientation(0);
        codeInput.addView(codeInput.cellContainer);
        // There is one cell per code digit, so four here.
        codeInput.cells = new CodeCursorLayout[codeInput.codeLength];
        // All cells share one style object, so changing it affects every cell.
        CodeCursorLayout.CursorStyle style = new CodeCursorLayout.CursorStyle();
        style.activeColor = cursorColor;
        style.flickerEnabled = true;
        style.showCursorEnabled = true;
        style.textSize = 30;
        style.textColor = textColor;
        style.inputType = InputType.TYPE_CLASS_NUMBER;
        // Width 0 with weight 1 gives each cell an equal share of the space left after the gaps.
        // Each gap is 16 dp rounded to pixels: at density 1.33 that is 21.28 + 0.5 = 21.78, which
        // becomes 21 px.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -1);
        cellParams.weight = 1.0F;
        cellParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams((int) (16
                * codeInput.context.getResources().getDisplayMetrics().density + 0.5F), -1);
        for (int i = 0; i < codeInput.cells.length; i++) {
            codeInput.cells[i] = new CodeCursorLayout(codeInput.context);
            CodeCursorLayout cell = codeInput.cells[i];
            cell.removeAllViews();
            cell.style = style;
            cell.container = new RelativeLayout(cell.getContext());
            // Each cell is a 56 dp box with a gray background. It holds a centred digit and a thin
            // cursor.
            RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(cell.dpToPx(56.0F), cell.dpToPx(56.0F));
            cell.container.setLayoutParams(boxParams);
            cell.container.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "lg_code_view_gray"));
            cell.addView(cell.container);
            cell.textView = new TextView(cell.getContext());
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -1);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            cell.textView.setTextColor(style.textColor);
            cell.textView.setTextSize(style.textSize);
            cell.textView.setGravity(Gravity.CENTER);
            cell.textView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
            // Every cell's text view gets the same id. Since each container holds only one of
            // them, the cursor's RIGHT_OF rule below finds the text view in its own cell.
            cell.textView.setId(ResourceIds.getInstance().getIdentifier("id", "lg_cv_text_id"));
            cell.textView.setInputType(style.inputType);
            cell.container.addView(cell.textView, textParams);
            cell.cursor = new View(cell.getContext());
            RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(cell.dpToPx(1.5F), -1);
            // The 1.5 dp cursor sits just after the text, inset 12 dp top and bottom.
            cursorParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.getInstance().getIdentifier("id", "lg_cv_text_id"));
            cursorParams.bottomMargin = cell.dpToPx(12.0F);
            cursorParams.topMargin = cell.dpToPx(12.0F);
            cell.cursor.setBackgroundColor(style.activeColor);
            cell.container.addView(cell.cursor, cursorParams);
            cell.reset();
            codeInput.cellContainer.addView(codeInput.cells[i], cellParams);
            // Gaps go only between cells: four cells get three gaps.
            if (i < codeInput.cells.length - 1) {
                View gap = new View(codeInput.context);
                gap.setBackgroundColor(0);
                codeInput.cellContainer.addView(gap, gapParams);
            }
        }
        // Draws the starting state of the cells from the edit text, which is still empty here.
        codeInput.refreshCode(codeInput.editText.getText());

        codeInput.setOnTextFinishListener(new VerifyCodeEditText.OnTextFinishListener() {
            @Override
            public void onGetUserInput(String input) {
                // The typed code logs in with the phone; a bind sends the guest account to bind.
                ArrayList<KeyValuePair> params = new ArrayList<>();
                // The formatted phone has its spaces removed, so "123 4567 8901" is sent as
                // "12345678901".
                params.add(new KeyValuePair("mobile", phoneNumber.replace(" ", "")));
                params.add(new KeyValuePair("code", input));
                if ("action_type_bind".equals(actionType)) {
                    params.add(new KeyValuePair("open_id", LoginAppData.getInstance().openId));
                }
                HttpClient.instance.request(ApiEndpoints.APP_CLOUD_MOBILE_LOGIN, params, new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // A refused code comes back as message "error" with the code and text in data.
                        JSONObject reply = null;
                        try {
                            reply = new JSONObject(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (reply != null && "error".equals(reply.optString("message"))) {
                            JSONObject data = reply.optJSONObject("data");
                            // A refusal with no data object is reported as code -1 with a null
                            // message.
                            presenter.obtainMessage(11, new DownloadException(data == null ? -1 : data.optInt("error_code"),
                                    data == null ? null : data.optString("error_msg"))).sendToTarget();
                            return;
                        }
                        // Every other reply, including a body that is not JSON, is passed on as
                        // the success body. A body that cannot be parsed then ends with a null
                        // user.
                        presenter.obtainMessage(10, body).sendToTarget();
                    }

                    @Override
                    public void onFailure(DownloadException e) {
                        presenter.obtainMessage(11, e).sendToTarget();
                    }
                });
            }
        });

        this.codeInput.setOnTextEditorStartListener(new VerifyCodeEditText.OnTextEditorStartListener() {
            @Override
            public void onTextEditorStart() {
            }
        });

        EditText editText = this.codeInput.editText;
        if (editText != null) {
            editText.setFocusable(true);
            this.codeInput.editText.setFocusableInTouchMode(true);
            // The hidden edit text takes focus so that typing goes straight into the code.
            this.codeInput.editText.requestFocus();
            Activity context = (Activity) this.codeInput.getContext();
            int height = context.getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // show the keyboard only when it does not already cover the window
            if (height - rect.bottom < 400) {
                this.codeInput.postDelayed(new ShowKeyboardTask(this.codeInput), 500L);
            }
        }

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resending logs the tap, asks for a new code and clears any digits already typed.
                // When the new code is sent, the countdown restarts.
                EventLogger.logEvent("Light_GAME",
                        "verification_code",
                        "resend_sms_verification_code",
                        "sms_code_page", 0, loginScene);
                sendSmsCode(phoneNumber);
                if (codeInput != null) {
                    codeInput.reset();
                }
                LogUtils.d("fun_account 账号", "sms login, send sms code");
            }
        });

        // The TickListener parameter currentTime is the remaining count, not the field of the same
        // name. A positive value shows the formatted wait text on a disabled gray button. Zero or
        // less re-enables the button, turns it blue and removes its background.
        countdown = new CountdownTimer(currentTime, retryTime, new CountdownTimer.TickListener() {
            @Override
            public void onTick(long currentTime) {
                if(currentTime > 0) {
                    resendButton.setText(getResources().getString(
                            ResourceIds.getInstance().getIdentifier("string","lg_resend_info_time"), currentTime));
                    resendButton.setEnabled(false);
                    resendButton.setTextColor(SdkUtils.getColor(getActivity(),
                            ResourceIds.getInstance().getIdentifier("color","gray_transparent")));
                }else {
                    resendButton.setText("重新发送");
                    resendButton.setTextColor(SdkUtils.getColor(getActivity(),
                            ResourceIds.getInstance().getIdentifier("color","blue_text")));
                    resendButton.setBackground(null);
                    resendButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // These views are bound here and used without null checks in onActivityCreated, which runs
        // after this method.
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout","lg_fragment_sms_captcha"), container, false);
        this.phoneInput = (LGFormattedEditText) ViewFinder.findView("id", "lg_send_code_phone", view);
        this.resendButton = (TextView) ViewFinder.findView("id", "lg_sms_code_resend_btn", view);
        this.errorText = (TextView) ViewFinder.findView("id", "sms_code_error_tv", view);
        this.codeInput = (VerifyCodeEditText) ViewFinder.findView("id", "sms_code_et", view);
        this.codeLayout = (LinearLayout) ViewFinder.findView("id", "ll_sms_code", view);
        return view;
    }

    @Override
    public void onErrorReported(String errorMsg, int errorCode) {
        // Sends a new code to the same phone number and logs the send.
        sendSmsCode(phoneNumber);
        LogUtils.d("fun_account 账号", "sms login, captcha verify suc and send sms code");
    }

    @Override
    public void refreshTheme() {
    }
}
