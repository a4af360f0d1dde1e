/*
 * Click handler for the guest switch window's confirm control. It logs the click, builds a
 * SwitchAccountFragment through the factory with action_type set to action_type_switch, and pushes
 * it from the window.
 */
package app.login.sms;

import android.view.View;

import app.login.share.EventLogger;
import app.login.share.FragmentFactory;
import common.util.SdkUtils;

//-----------------------------------------------------------------------------------------------
/**
 * 引导升级监听器
 */

public class GuestSwitchListener implements View.OnClickListener {

    public final GuestSwitchWindow dialog;

    public GuestSwitchListener(GuestSwitchWindow window) {
        this.dialog = window;
    }
    @Override
    public void onClick(View view) {
        EventLogger.logEvent("Light_GAME", "click_button", "click_guest_confirm_switch");
        // The window is handled as a BaseFragment, so the new fragment is placed through its
        // pushFragment navigation.
        BaseFragment fragment = this.dialog;
        FragmentFactory factory = SdkUtils.fragmentBuilder(SwitchAccountFragment.class);
        factory.args.putString("action_type", "action_type_switch");
        fragment.pushFragment(factory.create());
    }
}
