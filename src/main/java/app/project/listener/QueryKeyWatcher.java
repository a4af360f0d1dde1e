/*
 * Mirrors an edit field into activity.queryKey after each edit. QueryRewardClickListener refuses
 * to query while it is empty and otherwise sends it as the request's taskKey.
 */
package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

public final class QueryKeyWatcher implements TextWatcher {
    public final ProjectActivity activity;

    public QueryKeyWatcher(ProjectActivity activity) {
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
        activity.queryKey = s.toString();
    }
}
