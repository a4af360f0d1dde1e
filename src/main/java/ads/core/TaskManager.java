package ads.core;

/**
 * The LuckyCat task manager; each wallet, reward and withdraw call touches its instance before it submits its
 * task to {@link TaskPool}.
 */
public final class TaskManager {

    private TaskManager() {
    }

    public static final class Holder {
        public static final TaskManager instance = new TaskManager();
    }
}
