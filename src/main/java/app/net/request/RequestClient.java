package app.net.request;

import android.content.Context;

import app.net.service.ServiceKey;

/**
 * The client the passport SMS requests are made with.
 */
public class RequestClient implements ServiceKey {
    public final Context context;

    public RequestClient(Context context) {
        this.context = context;
    }
}
