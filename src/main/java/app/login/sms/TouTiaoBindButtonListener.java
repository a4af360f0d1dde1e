package app.login.sms;

import android.view.View;

public class TouTiaoBindButtonListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public TouTiaoBindButtonListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        // The Toutiao text label starts the Toutiao authorization bind through the fragment.
        BindAccountFragment.startTouTiaoBind(this.fragment);
    }
}
