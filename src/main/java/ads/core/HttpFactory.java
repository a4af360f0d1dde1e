package ads.core;

/**
 * What a REST method's call is made with: the client that makes the HTTP call, and the converter of its body.
 */
public final class HttpFactory<T> {
    public final Client client;
    public final Converter<ResponseBody, T> converter;

    public HttpFactory(Client client, Converter<ResponseBody, T> converter) {
        this.client = client;
        this.converter = converter;
    }

    public interface Client {
        RawCall.Factory callFactory();
    }
}
