/*
 * Holds request settings in public fields: a response handler, a client, param and header
 * suppliers, and three flags. The Builder constructor sets none of them, so every field stays null
 * or false until assigned directly.
 */
package app.net.request2;

import vendor.network.provider.HeaderSupplier;
import vendor.network.provider.NetClient;
import vendor.network.provider.ParamSupplier;
import vendor.network.provider.ResponseHandler;

public class RequestConfig {
    public ResponseHandler handler;
    public boolean secure;
    public boolean retry;
    public boolean debug;
    public NetClient client;
    public ParamSupplier params;
    public HeaderSupplier headers;

    public RequestConfig(Builder builder) {
    }

    public static class Builder {
    }
}
