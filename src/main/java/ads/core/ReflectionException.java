package ads.core;

/**
 * A reflective access that failed.
 */
public final class ReflectionException extends RuntimeException {
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
