/*
 * Fragment base that relays its onStart, onResume, onStop and onDestroy to the listeners in a
 * WeakListenerSet. Each relay runs only when the set is non-empty and skips null entries.
 * viewCreated is true only from onViewCreated until onDestroyView or onDestroy, and onCreate
 * resets it to false.
 */
package app.task;

import android.os.Bundle;
import android.view.View;

import device.network.WeakListenerSet;
import androidx.fragment.app.Fragment;

/**
 * Fragment that forwards its lifecycle events to the registered callbacks.
 */
public abstract class LifecycleCallbackFragment extends Fragment {

	public WeakListenerSet<LifecycleCallback> callbacks = new WeakListenerSet<LifecycleCallback>();
	public boolean viewCreated;

	
	@Override
	public void onStop() {
		super.onStop();
		if (!callbacks.isEmpty()) {
			// Callbacks run after the fragment's own super call, so they see the fragment already
			// stopped.
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onStop();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onResume();
			}
		}
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	       viewCreated = true;
	}
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// No view exists yet at creation, so the flag starts false here.
			viewCreated = false;
		}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // A fixed boolean key is written so the saved bundle is never empty.
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		viewCreated = false;
		
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onDestroy();
			}
			// The set is emptied after the destroy notifications, so no listener hears from this
			// fragment again.
			callbacks.items.clear();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!callbacks.isEmpty()) {
			for (LifecycleCallback callback : callbacks) {
				if (callback != null) callback.onStart();
			}
		}
	}

	
	
	
}
