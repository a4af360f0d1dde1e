/*
 * Stand-in: the support library's FragmentManagerImpl: a(PopBackStackState, ..) pops the back stack of the
 * framework's android.app.FragmentManager.
 */
package c.h.a;

import androidx.fragment.app.FragmentManager;

public class FragmentManagerImpl extends FragmentManager {

    public FragmentManagerImpl(android.app.FragmentManager fm) {
        super(fm);
    }

    /** A pending pop: by id when id >= 0, else by name (null = the top entry). */
    public class PopBackStackState {
        final String name;
        final int id;
        final int flags;

        public PopBackStackState(String name, int id, int flags) {
            this.name = name;
            this.id = id;
            this.flags = flags;
        }
    }

    public void a(PopBackStackState state, boolean allowStateLoss) {
        if (state.id >= 0) {
            fm.popBackStack(state.id, state.flags);
        } else {
            fm.popBackStack(state.name, state.flags);
        }
    }
}
