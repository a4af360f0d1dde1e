package app.net.request;

import android.content.Context;

import app.net.service.ServiceKey;

/**
 * Makes the account API service: the client passport requests are made with.
 */
public class RequestFactory {

    public static ServiceKey create(Context context) {
        return new RequestClient(context.getApplicationContext());
    }
}
