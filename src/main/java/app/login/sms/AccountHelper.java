package app.login.sms;

import android.content.Context;

import account.api.sms.request.ApiRequest;
import account.api.sms.request.callback.ApiCallback;

/**
 * The phone login's SMS code request, and its going on after the slider check: the code is asked for again with
 * the check's ticket.
 */
public class AccountHelper {
    public final Context apiClient;
    public final String mobile;
    public final ApiCallback callback;

    public AccountHelper(Context apiClient, String mobile, ApiCallback callback) {
        this.apiClient = apiClient;
        this.mobile = mobile;
        this.callback = callback;
    }

    /** Sends the code request again with the ticket; a null mobile is this login's own. */
    public void continueLogin(String mobile, String ticket) {
        ApiRequest.create(apiClient, mobile != null ? mobile : this.mobile, ticket, 24, callback).start();
    }

    /** The slider check of this login. */
    public class SliderVerification {
        public final AccountHelper outer = AccountHelper.this;
    }
}
