/*
 * A plain SDK page whose view is the lg_page layout, found by name at run time rather than by a
 * generated id.
 */
package app.ad.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.login.sms.BaseFragment;
import device.network.ResourceIds;

/**
 * A plain SDK page with its title bar.
 */
public class PageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False for attachToRoot, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_page"), container, false);
    }
}
