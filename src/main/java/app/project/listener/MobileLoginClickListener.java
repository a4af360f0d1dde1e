/*
 * Starts MobileLoginActivity from this activity when clicked, using an explicit intent with no
 * extras, so the new screen receives none of the activity's query fields.
 */
package app.project.listener;

import android.content.Intent;
import android.view.View;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

public final class MobileLoginClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public MobileLoginClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent =
                new Intent(activity, MobileLoginActivity.class);
        activity.startActivity(intent);
    }
}
