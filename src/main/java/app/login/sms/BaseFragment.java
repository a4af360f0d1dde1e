/*
 * Shared base for the login screens: it finds the common title-bar views by resource name, keeps
 * the theme and the keyboard margin current, and turns LoginApi replies into activity results.
 * Subclasses send requests through accountPresenter, with presenter as the reply handler. Replies
 * arrive in handleMessage, which dismisses the progress dialog and then branches on msg.what, the
 * result's type and actionType (login, switch or bind). Successful logins end in finishWithResult
 * or the third-party branch, and either may pass control to ZenvaRioManager's real-name check
 * instead of finishing. Captcha challenges open or refresh the single CaptchaFragment held in
 * captchaFragment.
 */
package app.login.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ss.union.login.sdk.activity.MobileActivity;

import app.log.LogUtils;
import app.result.LoginSession;
import app.task.LifecycleCallbackFragment;
import common.util.SdkUtils;
import app.ad.core.LoginAppData;
import app.login.constants.LoginConstants;
import app.login.share.EventLogger;
import zenvario.timer.ZenvaRioManager;
import device.network.MessageHandler;
import device.network.ResourceIds;
import game.sdk.api.login.LoginApi;
import game.sdk.api.model.AutoLoginResult;
import game.sdk.api.model.BindRequest;
import game.sdk.api.model.CaptchaLoginResult;
import game.sdk.api.model.CaptchaResult;
import game.sdk.api.model.CodeLoginResult;
import game.sdk.api.model.ThirdPartyLoginResult;
import app.login.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler callback, so MessageHandler(this) delivers replies to handleMessage. It
 * is also the global layout listener whose onGlobalLayout lifts getContentContainer above the soft
 * keyboard.
 */
public abstract class BaseFragment extends LifecycleCallbackFragment implements MessageHandler.HandlerCallback, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Created in onCreate and passed to both accountPresenter calls in handleMessage, so their
     * results come back to this fragment's handleMessage.
     */
    public MessageHandler presenter;
    public LoginApi accountPresenter;
    /**
     * Holds the number as typed, possibly with spaces; finishWithResult strips the spaces and
     * masks the number into the user's phone.
     */
    public String phoneNumber;
    /**
     * Expected to be action_type_login, action_type_switch or action_type_bind. It picks the
     * events logged and the result code returned, and handleMessage finishes a code or auto login
     * only for the login or switch value.
     */
    public String actionType;
    public ProgressDialog progressDialog;
    /**
     * Created on the first captcha challenge and kept, so later challenges refresh it instead of
     * opening a second one.
     */
    public CaptchaFragment captchaFragment;
    public View rootView;
    public View titleBar;
    public TextView titleView;
    public View backView;
    public SharedPreferences prefs;
    /**
     * Theme value last applied in onStart; onPause resets it to false.
     */
    public boolean darkMode;
    /**
     * Last keyboard height applied as the container's bottom margin, so onGlobalLayout changes the
     * layout only when the height differs.
     */
    public int keyboardHeight;
    /**
     * Read from the "index" argument and 0 when absent; a value above 0 selects the screen the
     * back button opens.
     */
    public int tabIndex;
    public Bundle arguments;

    /**
     * A non-empty message wins, and the code is appended only when nonzero: "Bad phone" with 5
     * gives "Bad phone(5)", and with 0 gives "Bad phone". An empty or null message lets the code
     * pick a string resource, and the code is then always appended, so -12 shows the
     * game_sdk_network_error_tips text followed by "(-12)". Unlisted codes use ss_error_unknown.
     */
    public static void showErrorMessage(final Activity activity, int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            if (code != 0) {
                sb.append("(");
                sb.append(code);
                sb.append(")");

            }
            SdkUtils.showToast(activity, sb.toString());
            return;
        }
        StringBuilder sb = new StringBuilder();
        Resources res = activity.getResources();
        int resId;
        switch (code) {
            case -12:
                resId = ResourceIds.getInstance().getIdentifier("string", "game_sdk_network_error_tips");
                break;
            case 13:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_connect_timeout");
                break;
            case 14:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_network_timeout");
                break;
            case 15:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_network_error");
                break;
            case 16:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_server_error");
                break;
            case 17:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_api_error");
                break;
            case 19:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_service_unavailable");
                break;
            default:
                resId = ResourceIds.getInstance().getIdentifier("string", "ss_error_unknown");
                break;
        }
        sb.append(res.getString(resId));
        sb.append("(");
        sb.append(code);
        sb.append(")");
        SdkUtils.showToast(activity, sb.toString());
    }

    /**
     * Any type matching none of the three constants maps to GUEST.
     */
    public static String mapLoginTypeToAuth(String type) {
        String authType = "GUEST";
        if (LoginConstants.LoginType.LOGIN_TYPE_TT.value.equals(type)) {
            authType = "TOUTIAO_AUTH";
        } else if (LoginConstants.LoginType.LOGIN_TYPE_DY.value.equals(type)) {
            authType = "DOUYIN_AUTH";
        } else if (LoginConstants.LoginType.LOGIN_TYPE_CLOUD_PHONE.value.equals(type)) {
            authType = "APP_CLOUD_MOBILE";
        }
        return authType;
    }

    /**
     * Pushes a BrowserFragment with the url, title and tab index under extra_url, extra_title and
     * index. Unlike pushFragmentWithBack, it leaves any progress dialog showing.
     */
    public void openWebPage(String url, String title, int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        bundle.putString("extra_title", title);
        bundle.putInt("index", tabIndex);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(bundle);
        pushFragment(fragment);
    }

    /**
     * Does nothing unless the host is MobileActivity; it passes false where pushFragmentWithBack
     * passes true.
     */
    public void pushFragment(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            ((MobileActivity) getActivity()).showFragment(fragment, false);
        }
    }

    public void pushFragmentWithBack(Fragment fragment) {
        if (getActivity() != null && getActivity() instanceof MobileActivity) {
            // The waiting dialog is closed first so it does not stay above the new screen.
            dismissProgress();
            ((MobileActivity) getActivity()).showFragment(fragment, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // backView is looked up in onViewCreated, which runs before this callback, so it is
        // non-null here when the layout has lg_rl_back.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboardAndOpen();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept in the arguments field; without them, tabIndex stays 0.
        Bundle bundle = arguments = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("index", 0);
        }
        prefs = LoginSession.getInstance().prefs;
        presenter = new MessageHandler(this);
        accountPresenter = new LoginApi(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        // Backgrounds and the title color are reapplied only when the value differs from the last
        // one applied. After onPause sets darkMode to false, a light theme (false) is skipped and
        // a dark theme (true) is reapplied.
        boolean daykMode = LoginAppData.getInstance().darkMode;
        if (darkMode != daykMode) {
            darkMode = daykMode;
            Resources res = getResources();
            if (rootView != null) {
                rootView.setBackgroundResource(ResourceIds.getInstance().getIdentifier("color", "login_mask_bg"));
            }
            if (titleBar != null) {
                titleBar.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "bg_titlebar"));
            }
            if (titleView != null) {
                titleView.setTextColor(res.getColor(ResourceIds.getInstance().getIdentifier("color", "title_text_color")));
            }
            refreshTheme();
        }
    }

    /**
     * Empty hook; onStart calls it only when the theme value has changed, after the shared views
     * are restyled.
     */
    public void refreshTheme() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // handleMessage checks this flag and drops replies until the view exists.
        viewCreated = true;
        if (view != null) {
            // Views are found by resource name through ResourceIds. A layout lacking an id leaves
            // that field null, which onStart and onActivityCreated check for.
            rootView = view.findViewById(ResourceIds.getInstance().getIdentifier("id", "root_view"));
            titleBar = view.findViewById(ResourceIds.getInstance().getIdentifier("id", "lg_title_bar"));
            titleView = (TextView) view.findViewById(ResourceIds.getInstance().getIdentifier("id", "title"));
            backView = view.findViewById(ResourceIds.getInstance().getIdentifier("id", "lg_rl_back"));
        }
    }

    /**
     * Returns null here, which turns off onGlobalLayout's margin adjustment; a screen returns the
     * view it wants raised above the keyboard.
     */
    public ViewGroup getContentContainer() {
        return null;
    }

    @Override
    public void onGlobalLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Keyboard height is the part of the root view below the visible frame. A 2000 px root
        // view with a visible bottom of 1200 gives 800. With the keyboard closed the bottom is
        // 2000, so the margin returns to 0.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        View rootView = activity.getWindow().getDecorView().getRootView();
        int decorViewHeight = rootView.getHeight();
        int keyboardHeight = decorViewHeight - r.bottom;
        ViewGroup container = getContentContainer();
        if (container != null) {
            try {
                if (this.keyboardHeight != keyboardHeight) {
                    this.keyboardHeight = keyboardHeight;
                    // The cast expects margin layout params, and any exception here is swallowed
                    // with the margin unchanged. Because keyboardHeight was already updated, the
                    // same height is not retried.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    int leftMargin = layoutParams.leftMargin;
                    int topMargin = layoutParams.topMargin;
                    int rightMargin = layoutParams.rightMargin;
                    // The keyboard height is in pixels, as the margin is: 800 px lifts the
                    // container by 800 px.
                    layoutParams.setMargins(leftMargin, topMargin, rightMargin, this.keyboardHeight);
                    container.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing when no dialog is showing, and any error thrown by dismiss is ignored.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Maps login, switch and bind to 1, 2 and 3; an empty or unknown actionType falls back to 1.
     */
    public int getActionTypeCode() {
        if (SdkUtils.isEmpty(actionType)) {
            return 1;
        }
        switch (actionType) {
            case "action_type_login":
                return 1;
            case "action_type_switch":
                return 2;
            case "action_type_bind":
                return 3;
        }
        return 1;
    }

    /**
     * Uses the same fallback as getActionTypeCode, so anything but switch or bind yields
     * login_fail.
     */
    public String getFailEventName() {
        if (SdkUtils.isEmpty(actionType)) {
            return "login_fail";
        }
        switch (actionType) {
            case "action_type_login":
                return "login_fail";
            case "action_type_switch":
                return "switch_fail";
            case "action_type_bind":
                return "bind_fail";
        }
        return "login_fail";
    }

    /**
     * A null login type drops the event without logging it.
     */
    public void reportEvent(String name, int errorCode, LoginConstants.LoginType type, long duration) {
        if (type == null) {
            return;
        }
        EventLogger.logEvent("Light_GAME", name, type.value, errorCode, duration);
    }

    /**
     * user must be non-null, because its phone may be set and its flags are read. Example: "138
     * 1234 5678" loses its spaces to "13812345678", and the regex keeps the first three and last
     * four digits, giving "138****5678". A number with fewer than 11 digits stays as stripped.
     */
    public void finishWithResult(UserInfo user, String resultCode) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_code", resultCode);
        data.putExtra("error_code", 0);
        if (!SdkUtils.isEmpty(phoneNumber)) {
            user.phone = phoneNumber.replace(" ", "").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        data.putExtra("user", user);
        // A user with both phone and auth finishes at once. Otherwise the login info is stored and
        // the real-name check gets the first chance, and the activity finishes here only if that
        // check does not start.
        if (user.hasPhone && user.hasAuth) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        Bundle zenvaRioBundle = new Bundle();
        zenvaRioBundle.putString("result_code", resultCode);
        zenvaRioBundle.putInt("error_code", 0);
        LoginAppData.getInstance().updateLoginInfo(user, true);
        if (!ZenvaRioManager.getInstance().tryStartRealNameCheck(activity, user, zenvaRioBundle, true)) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * The activity still returns RESULT_OK; the failure travels in error_code and error_msg, with
     * result_code set to visitor_bind.
     */
    public void finishWithBindError(int errorCode, String errorMsg, LoginConstants.LoginType loginType) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        reportEvent("bind_fail", errorCode, loginType, 6L);
        String resultCode = "visitor_bind";
        Intent intent = new Intent();
        intent.putExtra("error_code", errorCode);
        intent.putExtra("error_msg", errorMsg);
        intent.putExtra("result_code", resultCode);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Back is left to the host unless a screen overrides this and returns true.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isFullScreen() {
        return true;
    }

    public void showError(int errorCode, String errorMessage) {
        showErrorMessage(getActivity(), errorCode, errorMessage);
    }

    public void onErrorReported(String errorMsg, int errorCode) {

    }

    /**
     * True only when prefs hold a JSON object whose third_party_scope array contains both
     * video.create and user_info, in any order; ["user_info","video.create"] returns at the second
     * element. Empty, malformed or missing data returns false.
     */
    public boolean hasThirdPartyScope() {
        String tpScopeStr = LoginSession.getInstance().prefs.getString("third_party_scope", "");
        if (!TextUtils.isEmpty(tpScopeStr)) {
            try {
                JSONObject o = new JSONObject(tpScopeStr);
                JSONArray array = o.optJSONArray("third_party_scope");
                if (array != null && array.length() > 0) {
                    int len = array.length();
                    boolean member1 = false, member2 = false;
                    for (int i = 0; i < len; i++) {
                        String s = array.optString(i);
                        if ("video.create".equals(s)) {
                            member1 = true;
                        }
                        if ("user_info".equals(s)) {
                            member2 = true;
                        }
                        if (member1 && member2) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * The dialog is built once and reused until onPause drops it (a showing one is kept until
     * dismissProgress or onDestroy), and its theme is fixed at creation. Returns null if building
     * failed.
     */
    public ProgressDialog showProgressDialog() {
        try {
            if (progressDialog == null) {
                Context context = getActivity();
                int themeId = LoginAppData.getInstance().darkMode ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT;
                progressDialog = new ProgressDialog(context, themeId);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!progressDialog.isShowing()) {
                // show runs ProgressDialog's own creation, which installs its default layout, so
                // the custom layout is set afterwards to replace it.
                progressDialog.show();
                progressDialog.setContentView(ResourceIds.getInstance().getIdentifier("layout", "lg_progress_dialog_layout"));
            }
        } catch (Throwable t) {
            //ignore
        }
        return progressDialog;
    }

    /**
     * Hides the keyboard using backView's window token. With a tab index above 0, it then opens,
     * through pushFragmentWithBack, the fragment class MobileActivity returns for that index. Any
     * exception is printed and otherwise ignored.
     */
    public void hideKeyboardAndOpen() {
        try {
            View view = backView;
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // With the default tabIndex of 0, only the keyboard is hidden.
            if (tabIndex > 0) {
                Class<?> clazz = MobileActivity.getFragmentClass(tabIndex);
                if (clazz != null) {
                    pushFragmentWithBack(SdkUtils.fragmentBuilder(clazz).create());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets state so the next onStart rechecks the theme and showProgressDialog builds a new
     * dialog; a showing dialog is kept, so the result that ends the wait still dismisses it. The
     * view stays live, so results that arrive while another app is in front still reach
     * handleMessage.
     */
    @Override
    public void onPause() {
        darkMode = false;
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = null;
        }
        super.onPause();
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies are dropped before onViewCreated, when they carry no payload, or once the
        // fragment is detached from its activity.
        if (!viewCreated || msg.obj == null || getActivity() == null) {
            return;
        }
        LogUtils.d("fun_account 账号", new StringBuilder("handleMsg() msg.what:").append(msg.what).append(",msg.obj:").append(msg.obj).toString());
        // Every delivered reply closes the waiting dialog before branching, so the branches do not
        // have to.
        dismissProgress();
        // Replies under 10 continue or complete the flow. Those under 11 handle failures: a
        // captcha challenge, an error toast, a reset of the stored login, or a bind error result.
        switch (msg.what) {
            case 10:
                // A bind request becomes a new login, whose reply returns here through presenter.
                if (msg.obj instanceof BindRequest) {
                    BindRequest bindParams = (BindRequest) msg.obj;
                    //重新登录，在login中绑定
                    if ("action_type_bind".equals(actionType)) {
                        LogUtils.d("fun_account 账号", "handleMsg() visitorBind");
                        // For binding, the current openId is sent along with the chosen
                        // third-party type and the phone.
                        String oldToken = LoginAppData.getInstance().openId;
                        accountPresenter.thirdPartyLogin(presenter, bindParams.loginType, oldToken, bindParams.phone);
                    } else {
                        accountPresenter.codeLogin(presenter, bindParams.phone, LoginConstants.LoginType.LOGIN_TYPE_PHONE);
                        LogUtils.d("fun_account 账号", "login with code");
                    }
                } else if (msg.obj instanceof CodeLoginResult) {
                    CodeLoginResult realLoginEvent = (CodeLoginResult) msg.obj;
                    // With action_type_bind, a code login result here neither logs nor finishes.
                    if ("action_type_switch".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "switch_success", realLoginEvent.loginType.value);
                        finishWithResult(realLoginEvent.userInfo, "switch_account");
                    } else if ("action_type_login".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "login_success", realLoginEvent.loginType.value, "manual", 0);
                        finishWithResult(realLoginEvent.userInfo, "login");
                    }
                } else if (msg.obj instanceof AutoLoginResult) {
                    AutoLoginResult autoLoginEvent = (AutoLoginResult) msg.obj;
                    // These events carry the fixed types GUEST and APP_CLOUD_MOBILE, not the
                    // result's own type; a bind action gets neither an event nor a finish.
                    if ("action_type_login".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "login_success", "GUEST", "manual", 0);
                    } else if ("action_type_switch".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "switch_success", "APP_CLOUD_MOBILE", "manual", 0);
                    }
                    if ("action_type_switch".equals(actionType)) {
                        finishWithResult(autoLoginEvent.userInfo, "switch_account");
                    } else if ("action_type_login".equals(actionType)) {
                        finishWithResult(autoLoginEvent.userInfo, "login");
                    }
                    LogUtils.d("fun_account 账号", "handleMsg() auto login suc");
                } else if (msg.obj instanceof CaptchaResult) {
                    CaptchaResult event = (CaptchaResult) msg.obj;
                    // A fresh captcha refreshes the open challenge with an empty message; with no
                    // challenge created, it is ignored.
                    if (captchaFragment != null) {
                        captchaFragment.refresh(event.captcha, "", captchaFragment.captchaCallback);
                    }
                } else if (msg.obj instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult loginResult = (ThirdPartyLoginResult) msg.obj;
                    Activity activity = getActivity();
                    // Success follows finishWithResult's longer path: the login info is saved, the
                    // real-name check may take over, and otherwise the activity finishes with
                    // visitor_bind.
                    if (activity != null && !activity.isFinishing()) {
                        reportEvent("bind_success", 0, loginResult.loginType, 0L);
                        Intent data = new Intent();
                        data.putExtra("error_code", 0);
                        data.putExtra("error_msg", "成功");
                        data.putExtra("result_code", "visitor_bind");
                        data.putExtra("success", true);
                        data.putExtra("user", loginResult.userInfo);
                        LoginAppData.getInstance().updateLoginInfo(loginResult.userInfo, true);
                        Bundle zenvaRioBundle = new Bundle();
                        zenvaRioBundle.putString("result_code", "visitor_bind");
                        zenvaRioBundle.putInt("error_code", 0);
                        zenvaRioBundle.putString("error_msg", "成功");
                        if (!ZenvaRioManager.getInstance().tryStartRealNameCheck(activity, loginResult.userInfo, zenvaRioBundle, true)) {
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        }
                    }
                }
                break;
            case 11:
                if (msg.obj instanceof CaptchaLoginResult) {
                    CaptchaLoginResult loginResult = (CaptchaLoginResult) msg.obj;
                    // The bounds are exclusive, so codes 1101 to 1198 enter. Only 1101, 1102 and
                    // 1103 that carry captcha data open the challenge; other codes here do
                    // nothing.
                    if (loginResult.code > 1100 && loginResult.code < 1199) {
                        if ((loginResult.code == 1101
                                || loginResult.code == 1102
                                || loginResult.code == 1103)
                                && !TextUtils.isEmpty(loginResult.captchaData)) {
                            LogUtils.d("fun_account 账号", "sms login, handel pic captcha");
                            if (captchaFragment == null) {
                                // The listener holds this fragment and the failed result, and it
                                // is handed to the new CaptchaFragment.
                                CaptchaResultListener listener = new CaptchaResultListener(this, loginResult);
                                CaptchaFragment fragment = new CaptchaFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("captcha_data", loginResult.captchaData);
                                bundle.putInt("captcha_scenario", loginResult.captchaScenario);
                                fragment.setArguments(bundle);
                                fragment.resultListener = listener;
                                captchaFragment = fragment;
                            } else {
                                // Later challenges reuse the fragment, refreshing its data and
                                // showing the server's message.
                                captchaFragment.refresh(loginResult.captchaData, loginResult.message, captchaFragment.captchaCallback);
                            }
                            FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();
                            // Shown only when no fragment tagged captcha is attached, so
                            // refreshing an open challenge does not add a second copy.
                            if (fragmentManager.findFragmentByTag("captcha") == null) {
                                captchaFragment.show(fragmentManager, "captcha");
                            }
                        }
                    }
                } else if (msg.obj instanceof CodeLoginResult) {
                    CodeLoginResult event = (CodeLoginResult) msg.obj;
                    // With action_type_bind no event is logged, but the error is still shown.
                    if ("action_type_switch".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "switch_fail", event.loginType.value, event.code, 6L);
                    } else if ("action_type_login".equals(actionType)) {
                        EventLogger.logEvent("Light_GAME", "login_fail", event.loginType.value, "manual", event.code, 6L);
                    }
                    showError(event.code, event.message);
                } else if (msg.obj instanceof AutoLoginResult) {
                    AutoLoginResult loginResult = (AutoLoginResult) msg.obj;
                    EventLogger.logEvent("Light_GAME", "switch_fail", "APP_CLOUD_MOBILE", "manual", loginResult.code, 6L, loginResult.logId);
                    // A failed auto login clears the stored session (flag, token, type, info and
                    // openId) before showing the error and returning to SwitchAccountFragment.
                    LoginAppData loginAppData = LoginAppData.getInstance();
                    loginAppData.loggedIn = false;
                    loginAppData.token = "";
                    loginAppData.loginType = "";
                    loginAppData.loginInfo = null;
                    loginAppData.saveLoginInfo(null);
                    loginAppData.openId = "";
                    showError(loginResult.code, loginResult.message);
                    pushFragmentWithBack(SdkUtils.fragmentBuilder(SwitchAccountFragment.class).create());
                } else if (msg.obj instanceof ThirdPartyLoginResult) {
                    ThirdPartyLoginResult loginResult = (ThirdPartyLoginResult) msg.obj;
                    finishWithBindError(loginResult.code, loginResult.message, loginResult.loginType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that onPause kept because it was still showing.
        dismissProgress();
        super.onDestroy();
    }
}
