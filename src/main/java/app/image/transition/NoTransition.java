/*
 * Shared instances: NO_TRANSITION as a Transition and NO_ANIMATION as a TransitionFactory, neither
 * carrying any behaviour.
 */
package app.image.transition;

public class NoTransition<R> implements Transition<R> {

    public static final NoTransition<?> NO_TRANSITION = new NoTransition<>();

    public static final TransitionFactory<?> NO_ANIMATION = new NoAnimation<>();

    public static class NoAnimation<R> implements TransitionFactory<R> {

    }
}
