/*
 * Stand-in: the captcha/verify SDK's touch recorder (renamed into app.feedback): each touch on the verify page is
 * kept (action, x, y, time) for the page to fetch.
 */
package app.feedback;

import android.view.MotionEvent;

import org.json.JSONObject;

public class TouchTracker {

    public void track(boolean onPage, MotionEvent event) {
        try {
            JSONObject touch = new JSONObject().put("action", event.getActionMasked()).put("x", event.getX())
                    .put("y", event.getY()).put("time", event.getEventTime()).put("page", onPage);
            VerifyPageState.touchLock.lock();
            try {
                VerifyPageState.touchEvents.add(touch);
            } finally {
                VerifyPageState.touchLock.unlock();
            }
        } catch (Exception ignored) {
        }
    }
}
