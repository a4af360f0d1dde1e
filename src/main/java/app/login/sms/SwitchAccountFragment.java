/*
 * Offers the relogin choices during an account switch. The two auth buttons call LoginSession
 * directly, with callback classes that take this fragment. The phone button pushes
 * SmsLoginFragment with the switch action, and the agreement and notice buttons go to listener
 * objects. actionType is always "action_type_switch". activity and switchDialog are captured in
 * onCreate and onCreateView, and the static helpers close and dismissSwitchDialog rely on them.
 */
package app.login.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.share.EventLogger;
import app.login.share.FragmentFactory;
import common.util.SdkUtils;
import device.network.ResourceIds;
import sdk.account.auth.LoginSession;
import sdk.view.ViewFinder;

/**
 * Switch-account screen: log in again with Douyin, Toutiao or phone. It opens with a notice that the
 * current account will be left; cancel ends the switch.
 */
public class SwitchAccountFragment extends BaseFragment {
    public Activity activity;
    public View switchDialog;

    /** Leaves this screen: back to the one below, or the switch ends when it is the only one. */
    public static void close(SwitchAccountFragment fragment) {
        // Hands off to the activity's own back handling, through the activity kept in onCreate.
        fragment.activity.onBackPressed();
    }

    public static void dismissSwitchDialog(SwitchAccountFragment fragment) {
        // Hides the switch notice found in onCreateView; nothing in this class shows it again.
        fragment.switchDialog.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionType = "action_type_switch";
        // Kept so that the auth calls and close all use the activity the fragment was created in.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_switch_account"), container, false);
        switchDialog = ViewFinder.findView("id", "switch_dialog", view);
        ViewFinder.findView("id", "btn_switch_confirm", view).setOnClickListener(new SwitchAccountConfirmListener(this));
        ViewFinder.findView("id", "btn_switch_dialog_close", view).setOnClickListener(new SwitchAccountCloseListener(this));
        ViewFinder.findView("id", "btn_back", view).setOnClickListener(new CloseClickListener(this));
        ViewFinder.findView("id", "btn_cancel_switch", view).setOnClickListener(new CancelSwitchClickListener(this));
        ViewFinder.findView("id", "btn_user_agreement", view).setOnClickListener(new SwitchUserAgreementClickListener(this));
        ViewFinder.findView("id", "btn_user_service", view).setOnClickListener(new PrivacyPolicyClickListener(this));
        ViewFinder.findView("id", "dy_login_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("Light_GAME", "click_switch", "DOUYIN_AUTH");
                // Unlike the phone button, both auth buttons log a click_switch event with the
                // auth name before calling LoginSession.
                LoginSession.getInstance().loginWithDouYin(activity, new DouYinAuthCallback(SwitchAccountFragment.this));
            }
        });
        ViewFinder.findView("id", "tt_login_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("Light_GAME", "click_switch", "TOUTIAO_AUTH");
                LoginSession.getInstance().loginWithTouTiao(activity, new TouTiaoAuthCallback(SwitchAccountFragment.this));
            }
        });
        ViewFinder.findView("id", "phone_login_btn", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFactory factory = SdkUtils.fragmentBuilder(SmsLoginFragment.class);
                // Index 5 and the switch action go to the phone screen, which passes actionType on
                // to the code screen.
                factory.args.putInt("index", 5);
                factory.args.putString("action_type", "action_type_switch");
                pushFragment(factory.create());
            }
        });
        EventLogger.logEvent("Light_GAME", "window_show", "switch_account");
        return view;
    }
}
