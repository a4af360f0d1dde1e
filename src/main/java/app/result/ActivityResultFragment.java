package app.result;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Retained fragment that hands activity results to the listener registered for the request code.
 */
public class ActivityResultFragment extends Fragment {
	
	/**
	 * Listeners keyed by request code; registering a second listener for the same code replaces
	 * the first.
	 */
	public SparseArray<ActivityResultListener> callbacks            = new SparseArray<ActivityResultListener>();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each listener is used once and then dropped
		ActivityResultListener callback = callbacks.get(requestCode);
		callbacks.remove(requestCode);
		
		if (callback != null) {
			callback.onActivityResult(requestCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so the registered listeners, across activity recreation.
		setRetainInstance(true);
	}
	
}
