package app.login.sms;

import android.view.View;

public class DouYinBindButtonListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public DouYinBindButtonListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        // The Douyin icon and its label both start the Douyin authorization bind.
        BindAccountFragment.startDouYinBind(this.fragment);
    }
}
