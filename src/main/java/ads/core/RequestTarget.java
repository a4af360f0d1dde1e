package ads.core;

/**
 * What a scheduled request task runs for.
 */
public interface RequestTarget {
}
