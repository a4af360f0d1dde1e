/*
 * Stand-in: the support library's BackStackRecord. Hands on to a framework android.app.FragmentTransaction of the
 * manager: the fragment replaces the container's content with the set animations (animator resources), and the
 * commit adds it to the back stack when mAddToBackStack is set.
 */
package c.h.a;

import androidx.fragment.app.Fragment;

public class BackStackRecord extends FragmentTransaction {
    public int mEnterAnim;
    public int mExitAnim;
    public int mPopEnterAnim;
    public int mPopExitAnim;
    public boolean mAllowAddToBackStack = true;
    public boolean mAddToBackStack;
    public String mName;
    private final android.app.FragmentTransaction transaction;

    public BackStackRecord(FragmentManagerImpl manager) {
        transaction = manager.fm.beginTransaction();
    }

    @Override
    public FragmentTransaction a(int containerViewId, Fragment fragment, String tag) {
        transaction.setCustomAnimations(mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim);
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public int a() {
        if (mAddToBackStack) {
            transaction.addToBackStack(mName);
        }
        return transaction.commit();
    }
}
