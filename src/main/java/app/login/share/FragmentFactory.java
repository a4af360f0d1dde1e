/*
 * Creates a Fragment of a stored class by reflection, attaching the args Bundle only when callers
 * have put something in it.
 */
package app.login.share;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentFactory {
    public Class<? extends Fragment> fragmentClass;

    public Bundle args;

    /**
     * marker is ignored; the raw Class is stored unchecked.
     */
    public FragmentFactory(Class fragmentClass, Marker marker) {
        this.fragmentClass = fragmentClass;
        this.args = new Bundle();
    }

    public Fragment create() {
        try {
            Fragment fragment = fragmentClass.newInstance();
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
