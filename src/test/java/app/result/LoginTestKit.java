package app.result;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.function.Supplier;

import app.ad.core.LoginAppData;
import app.login.model.UserInfo;
import device.network.ResourceIds;
import game.sdk.api.ApiException;
import game.sdk.api.callback.LoginCallback;
import game.sdk.api.callback.PopupListener;
import localstub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The caller's part of the login jobs, and the host's part (starting activities, handing results back). */
public class LoginTestKit {

    /** Receives what a login, switch or bind reports. */
    public static class Result implements LoginCallback, PopupListener {
        public UserInfo user;
        public ApiException error;

        @Override
        public void onSuccess(UserInfo user) {
            this.user = user;
        }

        @Override
        public void onFailure(ApiException e) {
            error = e;
        }

        public Object any() {
            return user != null ? user : error;
        }
    }

    public static StubServer server;

    /** Drops the SDK singletons an earlier test's app made, so that the next app start makes its own. */
    public static void freshSdk() {
        LoginSession.instance = null;
        ad.event.reporter.EventReporter.instance = null;
        ad.event.reporter.EventReporterHolder.instance = null;
        StatsConfig.instance = null;
        ad.download.impl.AdDownloadController.instance = null;
        zenvario.timer.ZenvaRioManager.instance = null;
    }

    /** Starts the stand-in servers and the app, and waits until the SDK has its device id. */
    public static LoginSession start() {
        freshSdk();
        server = StubServer.start();
        RuntimeEnvironment.getApplication();
        LoginSession session = await(() -> LoginSession.instance != null && LoginSession.instance.initSuccess ? LoginSession.instance : null);
        server.takeReceived();
        return session;
    }

    /** The same as freshSdk. */
    public static void fresh() {
        freshSdk();
    }

    /** An activity of the game that asks for a login, as a caller sets LoginSession up. */
    public static Activity caller(LoginSession session, Result result) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        session.activityRef = new WeakReference<>(activity);
        session.loginListener = result;
        return activity;
    }

    /** Silent mode, -1001 with nobody logged in: a guest of this device. */
    public static UserInfo loginAsGuest(LoginSession session) {
        LoginAppData.getInstance().loginMode = 1;
        LoginAppData.getInstance().loggedIn = false;
        Result result = new Result();
        caller(session, result);
        session.handler.sendEmptyMessage(-1001);
        return await(() -> result.user);
    }

    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) {
                return v;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** The activity `from` started (for a result or not), created and resumed. */
    public static <A extends Activity> ActivityController<A> next(Activity from, Class<A> type) {
        await(() -> shadowOf(from).peekNextStartedActivityForResult() != null || shadowOf(from).peekNextStartedActivity() != null ? true : null);
        ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = forResult != null ? shadowOf(from).getNextStartedActivityForResult().intent
                : shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Hands the result of a finished activity back to the one that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        await(() -> finished.isFinishing() ? true : null);
        shadowOf(caller).receiveResult(new Intent(finished, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(Activity activity, String id) {
        return activity.findViewById(ResourceIds.getInstance().getIdentifier("id", id));
    }

    public static View view(Activity activity, String id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity, id);
        assertTrue("view " + id, view != null);
        return view;
    }

    public static void tap(Activity activity, String id) {
        assertTrue(view(activity, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap where that view is on the screen: the view on top there gets it. */
    public static void touch(Activity activity, String id) {
        View target = view(activity, id);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
