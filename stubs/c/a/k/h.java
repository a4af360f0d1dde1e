/*
 * Stand-in: the support library's compat activity (obfuscated c.a.k.h), base of MainActivity. Hands on to the
 * framework's android.app.Activity.
 */
package c.a.k;

import android.app.Activity;

public class h extends Activity {
}
