package ads.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request on the API queue: a task with a tag and a priority, that can be cancelled and is marked when it is
 * handed on for delivery.
 */
public abstract class ApiRequest extends PriorityTask {
    public final AtomicBoolean canceled = cancelled;
    public volatile boolean delivered;

    public ApiRequest(String tag, Priority priority) {
        super(tag, priority);
    }

    public final void markDelivered() {
        delivered = true;
    }
}
