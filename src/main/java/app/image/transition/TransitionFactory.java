/*
 * Marker interface with no methods, implemented by NoTransition.NoAnimation.
 */
package app.image.transition;

public interface TransitionFactory<R> {

}
