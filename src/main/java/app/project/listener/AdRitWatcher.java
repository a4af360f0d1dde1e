/*
 * Mirrors an edit field into the activity's adRit string, which QueryRewardClickListener checks
 * for emptiness and then copies into its OrderRequest. Only afterTextChanged does any work.
 */
package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

public final class AdRitWatcher implements TextWatcher {
    public final ProjectActivity activity;

    public AdRitWatcher(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(
            CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Clearing the field stores an empty string, so the reward query then stops with its "ad
        // rit" toast.
        activity.adRit = s.toString();
    }
}
