/*
 * Answers the download SDK's permission checks and requests through a headless PermissionFragment
 * added to the calling activity. requestPermission gives that fragment a PermissionCallbackAdapter
 * wrapping the listener. It then either reports a result at once or asks the system. The system's
 * answer arrives in PermissionFragment.onRequestPermissionsResult, which calls the adapter.
 */
package ad.download.impl;

import ad.permission.fragment.PermissionFragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import download.sdk.config.PermissionChecker;
import download.sdk.config.PermissionListener;

import common.util.SdkUtils;

import java.util.List;

public class PermissionRequester implements PermissionChecker {

    public PermissionRequester(AdDownloadController controller) {
    }
    
    public boolean hasPermission(Context context, String permission) {
        return SdkUtils.hasPermission(context, permission);
    }

    public void requestPermission(Activity activity, String[] permissions, final PermissionListener listener) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The fragment tagged tt_ss_check_permission is reused when present. Each call replaces
        // its callback, so only the most recent listener hears the outcome.
        PermissionFragment fragment = (PermissionFragment)fragmentManager.findFragmentByTag("tt_ss_check_permission");
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, "tt_ss_check_permission").commitAllowingStateLoss();
            // Carries out the add right away instead of later, so the fragment is attached and can
            // fill its activity field before that field is read below.
            fragmentManager.executePendingTransactions();
        }
        PermissionCallbackAdapter callback = new PermissionCallbackAdapter(listener);
        if (fragment != null) {
            fragment.callback = callback;
            // A missing activity, null permissions or an empty array are reported as denied, and
            // the listener gets an empty name.
            if (fragment.activity == null || permissions == null || permissions.length == 0) {
                callback.onPermissionsDenied(null);
                return;
            }
            // Runtime permissions exist from API 23. Earlier releases grant permissions at install
            // time, so those go straight to granted.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean granted = true;
                for (String permission : permissions) {
                    // -1 is PackageManager.PERMISSION_DENIED. One denied entry is enough to
                    // request the whole array again.
                    if (fragment.activity.checkSelfPermission(permission) == -1) {
                        granted = false;
                        break;
                    }
                }
                if (granted == false) {
                    // Request code 1 is the only code PermissionFragment acts on.
                    fragment.requestPermissions(permissions, 1);
                } else {
                    fragment.notifyGranted();
                }
            } else {
                fragment.notifyGranted();
            }
        }
    }

    /**
     * Left empty because results are delivered to PermissionFragment, not here.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    // Forwards the fragment's result to the listener passed to requestPermission.
    public static class PermissionCallbackAdapter implements PermissionFragment.PermissionCallback {
        public final PermissionListener listener;

        PermissionCallbackAdapter(PermissionListener listener) {
            this.listener = listener;
        }

        /**
         * Only the first denied permission reaches the listener. For example, denied [CAMERA,
         * RECORD_AUDIO] calls onDenied(CAMERA), and a null or empty list calls onDenied with an
         * empty string.
         */
        public void onPermissionsDenied(List<String> denied) {
            if (listener != null) {
                if (denied != null && !denied.isEmpty()) {
                    listener.onDenied(denied.get(0));
                } else {
                    listener.onDenied("");
                }
            }
        }
    }
}
