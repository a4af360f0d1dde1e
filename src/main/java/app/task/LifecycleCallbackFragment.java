package app.task;

import android.os.Bundle;
import android.view.View;

import device.network.WeakListenerSet;
import c.h.a.e_2;

/**
 * Fragment that forwards its lifecycle events to the registered callbacks.
 */
public abstract class LifecycleCallbackFragment extends e_2 {

	public WeakListenerSet<LifecycleCallback> callbacks = new WeakListenerSet<LifecycleCallback>();
	public boolean viewCreated;

	
	@Override
	public void A() {
		G = true;
		// Null entries in the registry are skipped, not removed.
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onStop();
			}
		}
	}

	@Override
	public void C() {
		G = true;
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onResume();
			}
		}
	}
	

	@Override
	public void a(View view, Bundle savedInstanceState) {
	       viewCreated = true;
	}
	
	@Override
		public void b(Bundle savedInstanceState) {
			super.b(savedInstanceState);
			viewCreated = false;
		}
	
	
	@Override
	public void d(Bundle outState) {
        if (outState != null) {
            // Writes only this flag; nothing else of the fragment is saved here.
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
	}
	
	@Override
	public void w() {
		super.w();
		viewCreated = false;
		
		// onDestroy reaches each registered callback once, then the registry is emptied so no
		// callback is kept or notified again.
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onDestroy();
			}
			callbacks.items.clear();
		}
	}
	
	@Override
	public void x() {
		G = true;
		viewCreated = false;
	}

	@Override
	public void z() {
		G = true;
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onStart();
			}
		}
	}

	
	
	
}
