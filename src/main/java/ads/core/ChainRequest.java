package ads.core;

/**
 * The request an interceptor chain carries.
 */
public class ChainRequest extends RawRequest {
}
