package app.task;

/**
 * The second argument of TaskOptions' constructor: callers pass null.
 */
public final class ConstructorTag {

    private ConstructorTag() {
    }
}
