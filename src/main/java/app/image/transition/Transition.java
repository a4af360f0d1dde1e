/*
 * Marker interface with no methods; ImageViewTarget receives one with each ready resource.
 */
package app.image.transition;

public interface Transition<R> {

}
