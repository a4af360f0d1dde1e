package app.login.sms;

import android.view.View;

public class DouYinBindButtonListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public DouYinBindButtonListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        // The Douyin text label starts the Douyin authorization bind through the fragment.
        BindAccountFragment.startDouYinBind(this.fragment);
    }
}
