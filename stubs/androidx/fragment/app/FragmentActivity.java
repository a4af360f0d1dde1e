/*
 * Stand-in: androidx.fragment.app.FragmentActivity. Its fragment manager hands on to the framework's
 * android.app.FragmentManager of this activity; the back key first pops that manager's back stack.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    /** Back pops the top screen of the back stack; with none left, the activity handles it. */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
