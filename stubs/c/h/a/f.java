/*
 * Stand-in: the support library's FragmentActivity (obfuscated c.h.a.f). Its fragment manager hands on to the
 * framework's android.app.FragmentManager of this activity.
 */
package c.h.a;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

public class f extends Activity {
    private FragmentManagerImpl supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManagerImpl(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
