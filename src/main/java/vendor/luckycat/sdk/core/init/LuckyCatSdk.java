package vendor.luckycat.sdk.core.init;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import ads.core.EventManager;
import app.core.AppCallbacks;
import app.passport.sdk.internal.core.AccountManager;
import app.passport.sdk.internal.core.LoginData;
import vendor.network.provider.HeaderSupplier;
import vendor.network.provider.NetClient;
import vendor.network.provider.ParamSupplier;
import vendor.network.provider.ResponseHandler;

/**
 * The LuckyCat SDK's settings, filled once by the application's start-up: the host's network client, header and
 * parameter suppliers and response handler, and the start-up flags.
 */
public final class LuckyCatSdk {
    public Application application;
    public Context context;
    public NetworkSettings settings;
    public NetClient client;
    public HeaderSupplier headers;
    public ResponseHandler handler;
    public ParamSupplier params;
    public boolean secure;
    public boolean debug;
    public boolean retry;
    /** The project (debug) screen's three debug switches. */
    public boolean firstDebugSwitch;
    public boolean secondDebugSwitch;
    public boolean thirdDebugSwitch;

    private LuckyCatSdk() {
    }

    public static final class Holder {
        public static final LuckyCatSdk INSTANCE = new LuckyCatSdk();
    }

    /**
     * The LuckyCat user id: the uid of the signed-in user, "0" before there is one.
     */
    public String getUserId() {
        LoginData user = AccountManager.Holder.INSTANCE.user;
        return user == null ? "0" : String.valueOf(user.userId);
    }

    /**
     * The device id the LuckyCat server knows this install by.
     */
    public String getDid() {
        return AppCallbacks.getDeviceId();
    }

    /**
     * Reports an SDK event, such as a start-up failure.
     */
    public void report(String event, JSONObject params) {
        EventManager.Holder.INSTANCE.onEvent(event, params);
    }
}
