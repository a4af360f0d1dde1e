/*
 * Routes a click to the login activity's back handling, so the button acts like the system back
 * key.
 */
package ui.login.listener;

import android.view.View;

import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;

public final class BackClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public BackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
