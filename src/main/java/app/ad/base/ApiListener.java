package app.ad.base;

/**
 * Declares no methods.
 */
public interface ApiListener {
}
