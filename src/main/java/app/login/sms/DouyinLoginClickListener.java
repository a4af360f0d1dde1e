/*
 * On click, passes its LoginDialog and "DOUYIN_AUTH", the value mapLoginTypeToAuth gives for
 * LOGIN_TYPE_DY, to the static startAuth.
 */
package app.login.sms;

import android.view.View;

public class DouyinLoginClickListener implements View.OnClickListener {

    public final LoginDialog target;

    public DouyinLoginClickListener(LoginDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        LoginDialog.startAuth(target, "DOUYIN_AUTH");
    }
}
