package app.login.sms;

import android.view.View;

/**
 * Forwards clicks to SwitchAccountActivity.close with the held fragment.
 */
public class CloseClickListener implements View.OnClickListener {

    public final SwitchAccountActivity fragment;

    public CloseClickListener(SwitchAccountActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SwitchAccountActivity.close(fragment);
    }
}
