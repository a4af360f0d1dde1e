package ads.core;

/**
 * The answer an interceptor chain gives: its body.
 */
public class ChainResponse {
    public final Object body;

    public ChainResponse(Object body) {
        this.body = body;
    }
}
