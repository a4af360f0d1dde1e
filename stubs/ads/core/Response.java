/*
 * Stand-in: the network SDK's response of a REST call: the HTTP status and the body (as an interceptor gives it,
 * bytes; as a call gives it, the type the call names).
 */
package ads.core;

public final class Response<T> {
    public final int code;
    public final T body;

    /** The HTTP response it came from, and the body of an unsuccessful one (null when none). */
    public final RawResponse raw;
    public final ResponseBody errorBody;

    public Response(int code, T body) {
        this(code, body, null, null);
    }

    public Response(RawResponse raw, T body, ResponseBody errorBody) {
        this(raw.code, body, raw, errorBody);
    }

    private Response(int code, T body, RawResponse raw, ResponseBody errorBody) {
        this.code = code;
        this.body = body;
        this.raw = raw;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, RawResponse raw) {
        return new Response<>(raw, body, null);
    }
}
