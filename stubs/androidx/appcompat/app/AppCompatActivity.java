/*
 * Stand-in: androidx.appcompat.app.AppCompatActivity, base of MainActivity. Hands on to the framework's
 * android.app.Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
