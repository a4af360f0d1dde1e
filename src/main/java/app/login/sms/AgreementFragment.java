/*
 * Inflates the agreement screen and wires its two buttons. Each button opens a web page through
 * the inherited openWebPage, passing an endpoint, a title string looked up by resource name, and
 * the index 3.
 */
package app.login.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;
import sdk.view.ViewFinder;

/**
 * Agreement screen: the user agreement and the privacy terms, each opened as a page.
 */
public class AgreementFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_agreement"), container, false);
        ViewFinder.findView("id", "btn_user_agreement", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 becomes the page's index argument; the login picker opens the same pages with
                // 1 and the switch screen's agreement listener with 5.
                openWebPage(ApiEndpoints.DEAL, getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 3);
            }
        });
        ViewFinder.findView("id", "btn_user_service", view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(ApiEndpoints.CLAUSE, getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 3);
            }
        });
        return view;
    }
}
