/*
 * Click handler that opens the phone privacy agreement by passing the owning LoginDialog and the
 * phone_privacy key to the dialog's static openAgreement helper.
 */
package app.login.sms;

import android.view.View;

//-----------------------------------------------------------------------------------------------
/**
 * 说明: 手机隐私政策
 */

public class PhonePrivacyListener implements View.OnClickListener {

    public final LoginDialog owner;

    public PhonePrivacyListener(LoginDialog outer) {
        owner = outer;
    }
    @Override
    public void onClick(View view) {
        LoginDialog.openAgreement(owner,"phone_privacy");
    }
}
