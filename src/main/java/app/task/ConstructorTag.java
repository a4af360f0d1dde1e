package app.task;

/**
 * The second argument of SdkOptions' constructor: callers pass null.
 */
public final class ConstructorTag {

    private ConstructorTag() {
    }
}
