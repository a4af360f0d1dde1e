package app.login.sms;

import android.view.View;

public class TouTiaoBindButtonListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public TouTiaoBindButtonListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        // The Toutiao icon and its label both start the Toutiao authorization bind.
        BindAccountFragment.startTouTiaoBind(this.fragment);
    }
}
