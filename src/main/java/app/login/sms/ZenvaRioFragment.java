/*
 * Shows a blocking notice whose message and error code depend on an integer type from the fragment
 * arguments. onCreate reads the type, onCreateView chooses the message and sets result.code, and
 * the confirm button hands that result to the RealNameCallback held by ZenvaRioManager before
 * finishing the host activity. Showing the window and tapping confirm are both reported with the
 * code that codeMap holds for the type. The back key does not close the window.
 */
package app.login.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import zenvario.timer.ZenvaRioManager;
import sdk.game.core.feature.realname.report.RealNameReporter;
import sdk.game.core.feature.realname.error.RealNameError;
import sdk.game.core.feature.realname.callback.RealNameCallback;
import sdk.view.ViewFinder;
import device.network.BackPressHandler;
import device.network.ResourceIds;

public class ZenvaRioFragment extends BaseFragment implements BackPressHandler {
    public Activity activity;
    public int type;
    public TextView messageText;
    public Bundle args;
    /**
     * Starts with a fresh RealNameError's default code; a type outside 201 to 206 leaves that code
     * unchanged.
     */
    public RealNameError result = new RealNameError();

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back key without closing the window.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // May be null; the confirm handler checks it before calling finish.
        this.activity = getHostActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.args = this.arguments;
        // Missing arguments or a missing type key both fall back to 201. For example, arguments
        // with type 203 produce the holiday message and code -5001.
        this.type = this.args != null ? this.args.getInt("type", 201) : 201;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_tt_ss_fragment_anti_addi_layout"), viewGroup, false);
        this.messageText = (TextView) ViewFinder.findView("id", "msg_tv", root);
        ((TextView) ViewFinder.findView("id", "confirm_btn", root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a client registered after the window opened is still
                // notified.
                RealNameCallback client = ZenvaRioManager.getInstance().realNameClient;
                int type = ZenvaRioFragment.this.type;
                // The type must have an entry in codeMap; a null lookup makes intValue throw.
                RealNameReporter.reportEvent("click_button", "click_confirm_anti_addiction_window", "",
                        RealNameReporter.codeMap.get(Integer.valueOf(type)).intValue());
                // The game hears why play stops, with the code the type set below.
                if (client != null) {
                    client.onError(ZenvaRioFragment.this.result);
                }
                if (ZenvaRioFragment.this.activity != null) {
                    ZenvaRioFragment.this.activity.finish();
                }
            }
        });
        // Types share codes in pairs: 201 and 202 give -5002, and 203 and 204 give -5001, while
        // 205 gives -5003 and 206 gives -5004.
        if (this.type == 201) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_real_name_teenager", this.messageText);
            this.result.code = -5002;
        } else if (this.type == 202) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_un_real_name_teenager", this.messageText);
            this.result.code = -5002;
        } else if (this.type == 203) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_holiday", this.messageText);
            this.result.code = -5001;
        } else if (this.type == 204) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_un_holiday", this.messageText);
            this.result.code = -5001;
        } else if (this.type == 205) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_create_guest_fail", this.messageText);
            this.result.code = -5003;
        } else if (this.type == 206) {
            ViewFinder.setTextFromResource("string", "lg_tt_ss_anti_addi_time_limited", this.messageText);
            this.result.code = -5004;
        }
        // This is reported on every view creation, so a recreated view logs the window again. It
        // has the same codeMap precondition as the confirm click.
        RealNameReporter.reportEvent("window_show", "anti_addiction_window", "",
                RealNameReporter.codeMap.get(Integer.valueOf(this.type)).intValue());
        return root;
    }
}
