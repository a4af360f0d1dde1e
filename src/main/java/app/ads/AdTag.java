package app.ads;

/**
 * Marker interface with no members; holders cast it to the concrete listener type they expect.
 */
public interface AdTag {
}
