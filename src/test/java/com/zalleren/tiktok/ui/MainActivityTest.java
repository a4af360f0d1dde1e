/*
 * Checks MainActivity's own controls under Robolectric, with the stub server started and the
 * activity taken to resumed before each test. Each test acts through the activity's methods, views
 * or webViewClient, then reads the outcome from Robolectric's shadows: toasts, the WebView's last
 * loaded URL, started intents and the latest alert dialog.
 */
package com.zalleren.tiktok.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.widget.EditText;

import com.jowim.tcxzy.jrtt.R;

import localstub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's own controls: back twice, page refresh, links, test page, SSL dialog, permission result. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void backOnceWarnsAndBackTwiceExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Runs the queued toast so that its text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        // The first press only warns; the second, right after it, finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flushLoadsTheGamePageNamedByTheInput() {
        ((EditText) activity.findViewById(R.id.et_input)).setText(" 46 ");
        activity.findViewById(R.id.btn_flush_web).performClick();
        assertEquals("http://game-cdn.example/douyin46", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void theGamesPagesOpenInThePageAndOtherSitesInTheBrowser() {
        // For the game's own host the client answers false but loads the URL itself, so it becomes
        // the last loaded URL.
        assertFalse(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "http://game-cdn.example/douyin47"));
        assertEquals("http://game-cdn.example/douyin47", shadowOf(activity.webView).getLastLoadedUrl());
        // Any other site is taken over with true: the WebView loads nothing, and the link goes to
        // an ACTION_VIEW intent.
        assertTrue(activity.webViewClient.shouldOverrideUrlLoading(activity.webView, "https://news.example/a"));
        assertEquals("http://game-cdn.example/douyin47", shadowOf(activity.webView).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/a", browser.getDataString());
    }

    @Test
    public void testPageButtonOpensTestActivity() {
        activity.findViewById(R.id.btn_testPage).performClick();
        assertEquals(TestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sslDialogContinuesOrCancelsTheLoad() {
        final String[] chosen = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                chosen[0] = "proceed";
            }

            @Override
            public void cancel() {
                chosen[0] = "cancel";
            }
        };
        // The client is given a null SslError; the dialog shown in reply decides between proceed
        // and cancel.
        activity.webViewClient.onReceivedSslError(activity.webView, handler, (SslError) null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handling so that the handler has been called before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("proceed", chosen[0]);
        activity.webViewClient.onReceivedSslError(activity.webView, handler, (SslError) null);
        // The same handler is used again, so the negative button must overwrite "proceed" with
        // "cancel".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", chosen[0]);
    }

    @Test
    public void permissionResultIsTakenWithoutError() {
        // Grant result 0 is PERMISSION_GRANTED for the one permission asked for.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {0});
        assertFalse(activity.isFinishing());
    }
}
