/*
 * Inflates the guest switch prompt and wires its close and confirm buttons to listener objects
 * that take this window. dismiss ends the host activity with a cancelled-switch result.
 */
package app.login.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.error.LoginErrorCode;
import device.network.ResourceIds;
import sdk.view.ViewFinder;

/**
 * Shown to a guest who asks to switch: the guest account will be left. Confirm opens the switch
 * screen; close ends the switch as cancelled.
 */
public class GuestSwitchWindow extends BaseFragment {

    /**
     * Returns RESULT_OK together with the CANCEL_SWITCH code and message and a "switch_account"
     * result code, so the caller must read the cancel from the extras, not from the result code.
     * It does nothing once the window is detached or its activity is finishing.
     */
    public static void dismiss(GuestSwitchWindow window) {
        Activity activity = window.getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("error_code", LoginErrorCode.CANCEL_SWITCH.code);
            intent.putExtra("error_msg", LoginErrorCode.CANCEL_SWITCH.message);
            intent.putExtra("result_code", "switch_account");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_guest_switch"), container, false);
        ViewFinder.findView("id", "btn_close", view).setOnClickListener(new CloseGuestClickListener(this));
        ViewFinder.findView("id", "btn_switch_confirm", view).setOnClickListener(new GuestSwitchListener(this));
        return view;
    }
}
