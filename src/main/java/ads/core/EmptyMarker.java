/*
 * Marker interface with one shared, member-less anonymous instance, EMPTY.
 */
package ads.core;

public interface EmptyMarker {
  EmptyMarker EMPTY = new EmptyMarker() {};
}
