package ads.core;

/**
 * Hears a task's progress and its end.
 */
public abstract class TaskListener {

    public abstract void onTaskDone(Task task);

    public abstract void onTaskProgress(Task task, int progress);
}
