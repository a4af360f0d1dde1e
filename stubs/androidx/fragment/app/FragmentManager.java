/*
 * Stand-in: androidx.fragment.app.FragmentManager, handing on to the framework's android.app.FragmentManager.
 */
package androidx.fragment.app;

import java.util.List;

public class FragmentManager {
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public android.app.Fragment findFragmentByTag(String tag) {
        return fm.findFragmentByTag(tag);
    }

    public List<android.app.Fragment> getFragments() {
        return fm.getFragments();
    }

    public int getBackStackEntryCount() {
        return fm.getBackStackEntryCount();
    }
}
