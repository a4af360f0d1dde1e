package ads.core;

import android.app.Activity;
import android.view.View;

/**
 * Counts the taps on the LuckyCat info dialog's title; the dialog's copy button checks the taps against the
 * unlock code of the project screen.
 */
public final class TitleTapCounter implements View.OnClickListener {
    public final ProjectLauncher owner;
    public final Activity activity;

    public TitleTapCounter(ProjectLauncher owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        owner.titleTaps++;
    }
}
