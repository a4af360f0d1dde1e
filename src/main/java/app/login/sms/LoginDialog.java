/*
 * Presents the login choices: two auth buttons wired to listener objects that take this dialog, a
 * phone button that pushes SmsLoginFragment, and two links that open the agreement pages.
 * startAuth asks LoginSession for an auth code and, on success, hands it to the inherited
 * accountPresenter for a code login; a failure is shown and logged. Each action logs an
 * EventLogger event first.
 */
package app.login.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.constants.LoginConstants;
import app.login.share.EventLogger;
import app.login.share.FragmentFactory;
import common.util.SdkUtils;
import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;
import sdk.account.auth.LoginSession;
import sdk.view.ViewFinder;

/**
 * Login picker: Douyin, Toutiao or phone, with the user agreement and privacy links.
 */
public class LoginDialog extends BaseFragment {

    /**
     * Asks Douyin ("DOUYIN_AUTH") or Toutiao for an auth code and logs in with it.
     */
    public static void startAuth(final LoginDialog dialog, final String auth) {
        EventLogger.logEvent("Light_GAME", "click_login", auth);
        // Any value other than "DOUYIN_AUTH", null included, selects LOGIN_TYPE_TT.
        final LoginConstants.LoginType type = "DOUYIN_AUTH".equals(auth)
                ? LoginConstants.LoginType.LOGIN_TYPE_DY : LoginConstants.LoginType.LOGIN_TYPE_TT;
        LoginSession.LoginCallback callback = new LoginSession.LoginCallback() {
            @Override
            public void onSuccess(String authCode) {
                // type is fixed before the request, so the code login uses the same type that
                // chose the auth call below.
                dialog.accountPresenter.codeLogin(dialog.presenter, authCode, type);
            }

            @Override
            public void onFail(int code, String msg) {
                showErrorMessage(dialog.getActivity(), code, msg);
                // The failure is logged with the auth name, the "manual" tag, the failure code and
                // 0L.
                EventLogger.logEvent("Light_GAME", "login_fail", auth, "manual", code, 0L);
            }
        };
        if (type == LoginConstants.LoginType.LOGIN_TYPE_DY) {
            LoginSession.getInstance().loginWithDouYin(dialog.getActivity(), callback);
        } else {
            LoginSession.getInstance().loginWithTouTiao(dialog.getActivity(), callback);
        }
    }

    public static void openLink(LoginDialog dialog, String key) {
        EventLogger.logEvent("Light_GAME", "click_button", key);
        // The key only goes to the log; the page is always the user agreement, with index 1.
        dialog.openWebPage(ApiEndpoints.DEAL, dialog.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 1);
    }

    public static void openAgreement(LoginDialog dialog, String key) {
        EventLogger.logEvent("Light_GAME", "click_button", key);
        dialog.openWebPage(ApiEndpoints.CLAUSE, dialog.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (arguments != null) {
            // Without arguments, actionType stays as the base class left it.
            actionType = arguments.getString("action_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_login_dialog"), container, false);
        ViewFinder.findView("id", "dy_login_btn", view).setOnClickListener(new DouyinLoginClickListener(this));
        ViewFinder.findView("id", "tt_login_btn", view).setOnClickListener(new ToutiaoLoginClickListener(this));
        ViewFinder.findView("id", "phone_login_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("Light_GAME", "click_login", "APP_CLOUD_MOBILE");
                FragmentFactory factory = SdkUtils.fragmentBuilder(SmsLoginFragment.class);
                // Pushed with index 1 and the login action; SwitchAccountFragment pushes the same
                // screen with index 5 and the switch action, and SmsLoginFragment forwards
                // actionType to the code screen.
                factory.args.putInt("index", 1);
                factory.args.putString("action_type", "action_type_login");
                pushFragment(factory.create());
            }
        });
        ViewFinder.findView("id", "btn_user_agreement", view).setOnClickListener(new UserAgreeClickListener(this));
        ViewFinder.findView("id", "btn_user_service", view).setOnClickListener(new PhonePrivacyListener(this));
        EventLogger.logEvent("Light_GAME", "window_show", "login");
        return view;
    }
}
