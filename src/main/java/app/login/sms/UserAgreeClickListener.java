/*
 * Opens the login dialog's user agreement link, keyed "user_agree", when the view is clicked.
 */
package app.login.sms;

import android.view.View;

public class UserAgreeClickListener implements View.OnClickListener {

    public final LoginDialog host;

    public UserAgreeClickListener(LoginDialog dialog) {
        this.host = dialog;
    }

    @Override
    public void onClick(View v) {
        LoginDialog.openLink(this.host, "user_agree");
    }
}
