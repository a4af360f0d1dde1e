/*
 * Stand-in: the LuckyCat SDK's phone login screen, which the SDK's own package holds and the tree lacks: the
 * phone and code fields, send-code and login buttons, wired to their listeners (ui.login.listener), and the
 * fields they share: the phone, the code, whether a code was sent, and the login's callback.
 */
package com.bytedance.ug.product.luckycat.impl.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.passport.sdk.internal.core.AuthCallback;
import app.res.LayoutRes;
import app.res.ResourceIds;
import ui.login.listener.CodeTextWatcher;
import ui.login.listener.MobileLoginClickListener;
import ui.login.listener.PhoneTextWatcher;
import ui.login.listener.SendCodeClickListener;

public class MobileLoginActivity extends Activity {
    public String phone = "";
    public String code = "";
    public boolean codeSent;
    public AuthCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_mobile_login);
        ((TextView) findViewById(ResourceIds.mobile)).addTextChangedListener(new PhoneTextWatcher(this));
        ((TextView) findViewById(ResourceIds.phone_code)).addTextChangedListener(new CodeTextWatcher(this));
        findViewById(ResourceIds.send_code).setOnClickListener(new SendCodeClickListener(this));
        findViewById(ResourceIds.login_mobile).setOnClickListener(new MobileLoginClickListener(this));
    }
}
