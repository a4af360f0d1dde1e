/*
 * Routes a tap on the SMS bind icon to BindAccountFragment.startSmsBind, the same action the
 * label's listener takes.
 */
package app.login.sms;

import android.view.View;

public class SmsBindButtonListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public SmsBindButtonListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        BindAccountFragment.startSmsBind(this.fragment);
    }
}
