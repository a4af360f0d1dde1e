/*
 * Tracks the current activity through lifecycle callbacks. One shared instance is registered on
 * the application, each resume stores a weak reference, and a destroy clears it only when the
 * destroyed activity is the stored one. Because the references are weak, neither the application
 * nor an activity is kept from being collected.
 */
package base.common.lib.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: the current one is the last to have resumed, until it is destroyed. Registered
 * on the Application at the SDK's init.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();
    private static WeakReference<Application> registered;
    private static WeakReference<Activity> current;

    /** Once per application. */
    public static synchronized void register(Application application) {
        // The comparison is by identity, so a second call with the same live application adds no
        // duplicate callback, while a different or collected application registers again.
        if (registered == null || registered.get() != application) {
            registered = new WeakReference<>(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static Activity getCurrent() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When another activity is destroyed, for example one behind the current screen, the
        // current one stays in place.
        if (getCurrent() == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
