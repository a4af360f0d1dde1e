package ads.core;

import android.os.HandlerThread;

import device.network.MessageHandler;

import java.util.concurrent.BlockingQueue;

/**
 * Works through a queue of tasks, with a timer on its own thread's handler. The last one made is the instance.
 */
public abstract class TaskScheduler implements MessageHandler.HandlerCallback {
    public static TaskScheduler instance;
    public final BlockingQueue<Task> queue;
    public final String name;
    public final String tag;
    public final MessageHandler handler;

    public TaskScheduler(BlockingQueue<Task> queue, String name, String tag) {
        this.queue = queue;
        this.name = name;
        this.tag = tag;
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new MessageHandler(thread.getLooper(), this);
        instance = this;
    }

    public abstract void startTimer();

    public abstract void cancelTimer();

    public abstract void cancelFor(PriorityTask task);
}
