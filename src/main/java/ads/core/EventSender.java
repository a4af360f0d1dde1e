package ads.core;

import org.json.JSONObject;

/**
 * Sends one event log off the calling thread, to the SDK's event sink.
 */
public final class EventSender extends Thread {
    public final String useCase;
    public final JSONObject event;

    public EventSender(String useCase, JSONObject event) {
        this.useCase = useCase;
        this.event = event;
    }

    @Override
    public void run() {
        EventManager.Holder.INSTANCE.onEvent(useCase, event);
    }
}
