/*
 * Opens LoginActivity on click through an explicit intent built on this activity, so the new
 * screen starts on top of it and gets no extras.
 */
package app.project.listener;

import android.content.Intent;
import android.view.View;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public LoginClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent =
                new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
