/*
 * Stand-in: androidx.fragment.app.Fragment, the same class as the support library's c.h.a.Fragment (which hands
 * on to the framework's android.app.Fragment), with the androidx member names.
 */
package androidx.fragment.app;

public class Fragment extends c.h.a.Fragment {
    /** Set by the lifecycle methods (mCalled). */
    public boolean called;
}
