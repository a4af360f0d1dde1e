/*
 * Base for queue tasks ordered by priority, then by sequence number. Each task builds a handler on
 * the main looper that calls back into handleMessage. There, message 0 starts and message 1 stops
 * the shared scheduler, other codes are ignored, and any throwable is printed. cancel only sets
 * the cancelRequested flag, and run does nothing here.
 */
package ads.core;

import android.os.Looper;
import android.os.Message;

import device.network.MessageHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 优先级队列任务
 */
public abstract class PriorityTask implements MessageHandler.HandlerCallback, Task, Comparable, Runnable {

    // 调度器
    public static Scheduler scheduler = Scheduler.getInstance();

    public final Priority priority;

    /* 序列号 */
    public int sequence;

    public final String tag;

    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);

    public MessageHandler handler;

    public PriorityTask(String tag, Priority priority) {
        handler = new MessageHandler(Looper.getMainLooper(), this);
        this.priority = priority;
        // A null or empty tag falls back to the concrete subclass's simple name.
        this.tag = CommonUtils.isNullOrEmpty(tag) ? getClass().getSimpleName() : tag;
    }

    @Override
    public void run() {

    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        try {
            switch (msg.what) {
                case 0: {
                    scheduler.start();
                    break;
                }
                case 1: {
                    scheduler.stop();
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public final Priority getPriority() {
        return priority;
    }

    public final void cancel() {
        cancelRequested.compareAndSet(false, true);
    }

    /**
     * A null priority counts as NORMAL. Different priorities put the larger ordinal first, since
     * right minus left is negative when left's ordinal is larger. Equal priorities order by
     * ascending sequence, so 3 sorts before 5.
     */
    @Override
    public int compareTo(Object o) {
        Task that = (Task) o;

        Priority left = priority;
        Priority right = that.getPriority();
        if (left == null) {
            left = Priority.NORMAL;
        }
        if (right == null) {
            right = Priority.NORMAL;
        }
        if (left == right) {
            return sequence - that.getSequence();
        } else {
            return right.ordinal() - left.ordinal();
        }
    }

    @Override
    public final int getSequence() {
        return sequence;
    }
}
