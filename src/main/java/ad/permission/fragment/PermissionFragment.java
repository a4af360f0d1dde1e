/*
 * Headless, retained fragment that PermissionRequester attaches to an activity to ask for runtime
 * permissions and pass on the outcome. onCreate records the host activity, and requests use code
 * 1. The result either calls the listener's onGranted or hands the denied names to
 * PermissionCallbackAdapter.
 */
package ad.permission.fragment;

import ad.download.impl.PermissionRequester.PermissionCallbackAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.util.ArrayList;

public class PermissionFragment extends Fragment {
    public PermissionCallback callback;
    public Activity activity;

    public final void notifyGranted() {
        if (callback != null) {
            // PermissionCallback declares no methods, so the cast to PermissionCallbackAdapter is
            // how the listener is reached. Any other implementation would throw
            // ClassCastException.
            PermissionCallbackAdapter adapter = (PermissionCallbackAdapter) callback;
            if (adapter.listener != null) {
                adapter.listener.onGranted();
            }
        }
    }
    
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining keeps this instance, and the callback it holds, across activity recreation.
        setRetainInstance(true);
        activity = getActivity();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            ArrayList<String> deniedPermissions = new ArrayList();
            boolean allGranted = true;
            int i;
            for (i = 0; i < grantResults.length; i++) {
                // Any result other than 0 (PackageManager.PERMISSION_GRANTED) counts as denied.
                // The length check skips names that a shorter permissions array lacks.
                if (grantResults[i] != 0) {
                    if (i < permissions.length) {
                        deniedPermissions.add(permissions[i]);
                    }
                    allGranted = false;
                }
            }
            // An empty grantResults array leaves allGranted true and is reported as granted. For
            // example, results [0, -1] for [A, B] report only B as denied.
            if (allGranted) {
                notifyGranted();
            } else if (callback != null) {
                ((PermissionCallbackAdapter) callback).onPermissionsDenied(deniedPermissions);
            }
        }
    }

    public interface PermissionCallback {}
}
