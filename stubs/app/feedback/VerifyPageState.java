/*
 * Stand-in: the captcha/verify SDK's page state (renamed app.feedback.VerifyPageState): the bridge calls and touches
 * recorded while the verify page runs, what is submitted of them, and the messages for the page. No verify page
 * runs here: the messages are kept, not sent.
 */
package app.feedback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VerifyPageState {
    public static final List<JSONObject> eventBuffer = new ArrayList<>();
    public static final List<JSONObject> touchEvents = new ArrayList<>();
    public static final ReentrantLock touchLock = new ReentrantLock();
    /** The events submitted, and the messages dispatched to the page. */
    public static final List<JSONArray> submitted = new ArrayList<>();
    public static final List<String> dispatched = new ArrayList<>();
    public static volatile int orientation;
    public static volatile PageCallback loadedPage;

    private VerifyPageState() {
    }

    /** The entries as an array, null when there are none. */
    public static synchronized JSONArray toJsonArray(List<JSONObject> entries) {
        return entries.isEmpty() ? null : new JSONArray(entries);
    }

    /** Hands the events on and empties the call buffer. */
    public static synchronized void submit(JSONArray events) {
        if (events != null) {
            submitted.add(events);
        }
        eventBuffer.clear();
    }

    public static void reset() {
        touchLock.lock();
        try {
            touchEvents.clear();
        } finally {
            touchLock.unlock();
        }
    }

    public static String wrapData(JSONArray data) {
        JSONObject wrapped = new JSONObject();
        try {
            wrapped.put("data", data == null ? new JSONArray() : data);
        } catch (Exception ignored) {
        }
        return wrapped.toString();
    }

    public static synchronized void dispatch(String message, boolean callback) {
        dispatched.add(message);
    }

    public static boolean hasPending() {
        touchLock.lock();
        try {
            return !touchEvents.isEmpty();
        } finally {
            touchLock.unlock();
        }
    }

    /** Records a bridge call, from the native side or the page. */
    public static synchronized void logCall(boolean fromNative, String name) {
        try {
            eventBuffer.add(new JSONObject().put("call", name).put("native", fromNative)
                    .put("time", System.currentTimeMillis()));
        } catch (Exception ignored) {
        }
    }

    public static void setOrientation(int value) {
        orientation = value;
    }

    public static void onPageLoaded(PageCallback page) {
        loadedPage = page;
    }
}
