package ads.core;

/**
 * Hears how a task ended: with nothing, with a message, or with a result code.
 */
public abstract class TaskCallback {

    public abstract void onEmpty(Task task);

    public abstract void onMessage(Task task, String msg);

    public abstract void onResult(Task task, int result);
}
