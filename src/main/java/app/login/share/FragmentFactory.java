package app.login.share;

import android.os.Bundle;

import ui.page.base.BaseFragment;

public class FragmentFactory {
    public Class<? extends BaseFragment> fragmentClass;

    public Bundle args;

    public FragmentFactory(Class fragmentClass, Marker marker) {
        this.fragmentClass = fragmentClass;
        this.args = new Bundle();
    }

    /**
     * Builds through the no-argument constructor. Any failure is printed and turns into null, so
     * callers must handle a null fragment.
     */
    public BaseFragment create() {
        try {
            BaseFragment fragment = fragmentClass.newInstance();
            // Arguments are attached only when some were added, so a fragment built without extras
            // sees getArguments() return null.
            if (!args.isEmpty()) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
