/*
 * Each click hands the fragment given at construction to the static close, so one listener
 * instance serves exactly one fragment.
 */
package app.login.sms;

import android.view.View;

/**
 * Forwards clicks to SwitchAccountFragment.close with the held fragment.
 */
public class CloseClickListener implements View.OnClickListener {

    public final SwitchAccountFragment fragment;

    public CloseClickListener(SwitchAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SwitchAccountFragment.close(fragment);
    }
}
