/*
 * An empty interface with no methods for implementers to provide.
 */
package net.melsatia;

public interface MarkerCallback {
}
