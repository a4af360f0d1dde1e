/*
 * Stand-in: androidx.fragment.app.FragmentManager, handing on to the framework's android.app.FragmentManager:
 * its transactions are the framework's, and popBackStack pops the framework's back stack.
 */
package androidx.fragment.app;

import java.util.List;

public class FragmentManager {
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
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

    /** Pops the top entry of the back stack, as the manager's next pending action. */
    public void popBackStack() {
        fm.popBackStack();
    }
}
