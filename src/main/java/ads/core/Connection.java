package ads.core;

/**
 * The connection an interceptor chain's request goes over.
 */
public interface Connection {
}
