package app.ads;

/**
 * Marker interface for the listener of a native ad load; the loader casts it to the concrete listener it expects.
 */
public interface NativeLoadCallback {
}
