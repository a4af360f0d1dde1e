package app.ads;

/**
 * Marker interface for the listener of a reward video load; the loader casts it to the concrete listener it expects.
 */
public interface RewardLoadCallback {
}
