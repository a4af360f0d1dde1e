package ads.core;

/**
 * How a response may be cached.
 */
public enum CacheMode {
    NONE
}
