/*
 * On click, passes its LoginDialog and "TOUTIAO_AUTH", the value mapLoginTypeToAuth gives for
 * LOGIN_TYPE_TT, to the static startAuth.
 */
package app.login.sms;

import android.view.View;

public class ToutiaoLoginClickListener implements View.OnClickListener {
    public final LoginDialog target;

    public ToutiaoLoginClickListener(LoginDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        LoginDialog.startAuth(target, "TOUTIAO_AUTH");
    }
}
