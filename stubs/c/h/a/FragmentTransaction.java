/*
 * Stand-in: the support library's FragmentTransaction (obfuscated names): a(container, fragment, tag) places the
 * fragment, a() commits.
 */
package c.h.a;

import androidx.fragment.app.Fragment;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction a(int containerViewId, Fragment fragment, String tag);

    public abstract int a();
}
