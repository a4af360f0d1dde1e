/*
 * Inflates the account page and fills its two text views from the shared LoginAppData singleton:
 * the login type and the open id. Both are read once, when the view is created, so later changes
 * to that data show only when the view is built again.
 */
package app.login.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.core.LoginAppData;
import device.network.ResourceIds;
import sdk.view.ViewFinder;

/**
 * Account page: the current account's login type and id.
 */
public class AccountPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_account_page"), container, false);
        LoginAppData data = LoginAppData.getInstance();
        ((TextView) ViewFinder.findView("id", "account_type", view)).setText(data.loginType);
        ((TextView) ViewFinder.findView("id", "account_id", view)).setText(data.openId);
        return view;
    }
}
