/*
 * Two tests on event reporting. The first dispatches the same event through AppLogManager on
 * mobile data and then on wifi, and inspects the EventReporter's logQueue after each. The second
 * builds an AppLogManager, lets its handler run two seconds of delayed work, and counts that
 * manager's listeners in the static AppCallbacks list.
 */
package app.download.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ad.event.reporter.EventReporter;
import app.core.AppCallbacks;

/** The reporter's rule for sending an event: on wifi only (net mode 0), with the event it carries. */
@RunWith(RobolectricTestRunner.class)
public class AppLogManagerTest {

    @Test
    public void anEventIsHandedToTheSenderOnlyOverWifi() {
        Context context = RuntimeEnvironment.getApplication();
        EventReporter manager = new EventReporter(context);
        // Marked initialized by hand, without running the reporter's setup.
        manager.initialized = true;
        LogEvent entry = new LogEvent();
        entry.category = "umeng";
        AppLogManager.ActionEvent event = new AppLogManager.ActionEvent(AppLogManager.ActionType.EVENT);
        event.data = entry;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppLogManager.dispatchEvent(manager, event);
        // On mobile data nothing is queued.
        assertTrue("kept off mobile data", manager.logQueue.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppLogManager.dispatchEvent(manager, event);
        // Exactly one entry after the wifi dispatch also shows that the earlier mobile attempt
        // left nothing behind.
        assertEquals(1, manager.logQueue.size());
        // The queued entry wraps the very same LogEvent object, not a copy.
        assertSame(entry, ((CancellableEntry) manager.logQueue.peek()).data);
    }

    @Test
    public void theEventListenerIsAddedOnceThoughTheWaitForTheUdidRetries() {
        AppLogManager manager = new AppLogManager(RuntimeEnvironment.getApplication());
        // Advances the handler's looper clock by two seconds, running any delayed retries posted
        // within that span.
        shadowOf(manager.handler.getLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("retried", 0, manager.retryCount);
        List<?> listeners = ReflectionHelpers.getStaticField(AppCallbacks.class, "eventListeners");
        // The list's own monitor is held while it is streamed.
        synchronized (listeners) {
            // this$0 is the inner listener's reference to its enclosing AppLogManager, so only
            // this manager's listeners are counted; exactly one must remain despite the retries.
            assertEquals(1, listeners.stream().filter(l -> l.getClass().getEnclosingClass() == AppLogManager.class
                    && ReflectionHelpers.getField(l, "this$0") == manager).count());
        }
    }
}
