/*
 * Stand-in: the support library's Fragment (obfuscated names, c.h.a). Hands on to the framework's
 * android.app.Fragment: each framework lifecycle call is passed to the obfuscated hook that subclasses override
 * (b = onCreate, a(inflater, ..) = onCreateView, a(View, Bundle) = onViewCreated, a(Bundle) = onActivityCreated,
 * z = onStart, C = onResume, A = onStop, d = onSaveInstanceState, x = onDestroyView, w = onDestroy).
 * a(Bundle) runs after the onActivityCreated overrides are through (from onViewStateRestored, which the framework
 * calls next; at once for a fragment with no view), so an a(Bundle) override that calls super first runs after
 * its parents' onActivityCreated, as one method under two names does.
 */
package c.h.a;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** Set by each lifecycle hook (mCalled). */
    public boolean G;
    /** The arguments (both names are used by subclasses). */
    public Bundle g;
    public Bundle g_3;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        g = args;
        g_3 = args;
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public f f() {
        return (f) getActivity();
    }

    public Resources p() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        G = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() == null) {
            a(savedInstanceState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        G = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        z();
    }

    public void z() {
        G = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        C();
    }

    public void C() {
        G = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        A();
    }

    public void A() {
        G = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        d(outState);
    }

    public void d(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        x();
    }

    public void x() {
        G = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        w();
    }

    public void w() {
        G = true;
    }
}
