package ads.core;

/**
 * Hands a task's result on, by its tag, to the listener it was asked for.
 */
public abstract class ResultDispatcher {
    public Object listener;

    public abstract void dispatch(String tag, String message, Object listener);
}
