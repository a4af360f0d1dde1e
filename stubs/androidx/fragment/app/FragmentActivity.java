/*
 * Stand-in: androidx.fragment.app.FragmentActivity, the same class as the support library's c.h.a.f (which hands
 * on to the framework's android.app.Activity); named by the served Glide's API.
 */
package androidx.fragment.app;

public class FragmentActivity extends c.h.a.f {
}
