/*
 * Stand-in: androidx.fragment.app.Fragment. Hands on to the framework's android.app.Fragment, whose lifecycle
 * methods (onCreate, onCreateView, onActivityCreated, onStart, onResume, onStop, onDestroyView, onDestroy,
 * onSaveInstanceState) subclasses override under the same names.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
