/*
 * Stand-in: the network SDK's response of a REST call: the HTTP status and the body (as an interceptor gives it,
 * bytes; as a call gives it, the type the call names).
 */
package ads.core;

public final class Response<T> {
    public final int code;
    public final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }
}
