/*
 * Routes a tap on the SMS bind label to startSmsBind, the same action SmsBindButtonListener takes
 * for the icon.
 */
package app.login.sms;

import android.view.View;

public class SmsBindTextListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public SmsBindTextListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        BindAccountFragment.startSmsBind(this.fragment);
    }
}
