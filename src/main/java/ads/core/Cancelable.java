package ads.core;

/**
 * A request that can be called off before its result is handed on.
 */
public interface Cancelable {
    void cancel();
}
