/*
 * Keeps weak references to live activities through the application's lifecycle callbacks. The
 * first time an activity is seen at creation, its window callback is wrapped in a
 * WindowCallbackWrapper. Every created activity is added to the weak collection, and it is removed
 * again when destroyed. Removal holds the collection's monitor and wakes one thread waiting on
 * that collection.
 */
package ads.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final WeakCollection<Activity> activities = new WeakCollection<>();

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The contains check means only an activity not already tracked gets its window callback
        // wrapped.
        if (!this.activities.contains(activity)) {
            // Any failure while wrapping is swallowed, so the activity is still recorded below.
            try {
                // Wrap the window callback of each newly seen activity
                Window window = activity.getWindow();
                if (window != null) {
                    Window.Callback callback = window.getCallback();
                    // The existing callback, which may be null, is handed to the wrapper rather
                    // than dropped.
                    window.setCallback(new WindowCallbackWrapper(callback));
                }
            } catch (Throwable unused) {
            }
        }
        this.activities.refs.add(new WeakReference<>(activity));
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        new WeakReference(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // notify may only be called while holding the collection's monitor; a thread waiting on
        // the collection wakes after the removal.
        synchronized (this.activities) {
            this.activities.remove(activity);
            this.activities.notify();
        }
    }
}
