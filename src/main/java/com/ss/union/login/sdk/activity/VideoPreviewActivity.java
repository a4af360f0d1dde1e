/*
 * Shows a video preview before sharing, using either a high-quality video fragment or a recording
 * fragment, in a window set up for the current orientation. startWithRecord and startWithVideo
 * store their listener or callback and the caller in the LoginSession singleton. They then launch
 * through shareLauncher with flow type 16, a "type" of 1 or 2, and request code 16. onCreate reads
 * these extras once and shows the matching fragment. onNewIntent only calls super, so a later
 * intent does not change the fragment.
 */
package com.ss.union.login.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.login.share.ActivityLauncher;
import app.result.LoginSession;
import app.result.VideoItem;
import common.util.SdkUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import device.network.ResourceIds;
import device.network.SdkWindowUtils;
import share.preview.HqVideoPreviewFragment;
import share.callback.ShareCallback;
import share.callback.ShareListener;
import share.preview.RecordVideoPreviewFragment;

import java.lang.ref.WeakReference;

public class VideoPreviewActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView because requestWindowFeature
        // must precede setContentView. In landscape, the title is removed, the window goes
        // fullscreen and landscape is locked. Portrait locks portrait. Any other orientation skips
        // both.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            SdkWindowUtils.setup(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getInstance().getIdentifier("layout", "lg_mobile_activity"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A missing "flow_type" defaults to 16, so only an intent carrying some other value skips
        // the preview and finishes at once with RESULT_OK.
        if (getIntent().getIntExtra("flow_type", 16) == 16) {
            Intent intent = getIntent();
            if (intent != null) {
                // The "type" extra defaults to 0. When VideoItem.isTypeTwo accepts it,
                // startWithVideo's parcelable "hq_video" feeds HqVideoPreviewFragment; otherwise
                // startWithRecord's "path" string feeds RecordVideoPreviewFragment.
                int type = intent.getIntExtra("type", 0);
                if (VideoItem.isTypeTwo(type)) {
                    HqVideoPreviewFragment fragment = HqVideoPreviewFragment.newInstance(type, intent.getParcelableExtra("hq_video"));
                    showFragment(fragment);
                    return;
                }
                RecordVideoPreviewFragment fragment = RecordVideoPreviewFragment.newInstance(intent.getStringExtra("path"), type);
                showFragment(fragment);
                return;
            }
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to SdkUtils.interceptBack. If it is not consumed and the back
        // stack is empty, the activity finishes with RESULT_OK; otherwise super pops the top
        // entry.
        if (!SdkUtils.interceptBack(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setResult(RESULT_OK);
                SdkUtils.finishActivity(this, true, true);
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Preview and share of a screen recording (type 1): the listener hears that the upload started
     * (LoginSession.recordShareListener), or the failure.
     */
    public static void startWithRecord(Activity activity, String path, ShareListener listener) {
        // The listener is stored before launch, so it is in place by the time the preview fragment
        // runs.
        LoginSession.getInstance().recordShareListener = listener;
        ActivityLauncher launcher = shareLauncher(activity, 1);
        launcher.extras.putString("path", path);
        launcher.start();
    }

    /**
     * Preview and share of a good video (type 2): the callback hears the server's answer to the
     * share (LoginSession.videoShareCallback), or the failure.
     */
    public static void startWithVideo(Activity activity, VideoItem video, ShareCallback callback) {
        // The callback is stored before launch, replacing any callback left by an earlier video
        // share.
        LoginSession.getInstance().videoShareCallback = callback;
        ActivityLauncher launcher = shareLauncher(activity, 2);
        launcher.extras.putParcelable("hq_video", video);
        launcher.start();
    }

    /**
     * The share's result is routed to the caller's activity. The request code is always 16, the
     * same as the flow type.
     */
    private static ActivityLauncher shareLauncher(Activity activity, int type) {
        // The caller is held only weakly, so the session does not keep a finished activity from
        // being collected.
        LoginSession.getInstance().activityRef = new WeakReference<>(activity);
        ActivityLauncher launcher = new ActivityLauncher(activity);
        launcher.activityClass = VideoPreviewActivity.class;
        launcher.extras.putInt("flow_type", 16);
        // Type 1 comes from startWithRecord and type 2 from startWithVideo; onCreate reads this
        // value to choose the fragment.
        launcher.extras.putInt("type", type);
        launcher.setRequestCode(16);
        return launcher;
    }

    public final FragmentTransaction createFragmentTransaction() {
        // Each call begins a new transaction on the support fragment manager, which the caller
        // must commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int enterAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_in_right");
        int exitAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_out_left");
        int popEnterAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_in_left");
        int popExitAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_out_right");
        // Slide transitions for enter, exit and back navigation
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        return transaction;
    }

    /**
     * The first fragment is placed without a back-stack entry, so back on it finishes the activity
     * through onBackPressed. Every later call replaces the current fragment and pushes an unnamed
     * entry. Unlike MobileActivity's version, there is no flag and no pop branch. Fragments are
     * tagged with their simple class name.
     */
    public void showFragment(Fragment savedFragment) {
        FragmentTransaction transactionBase;
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()) {
            transactionBase = createFragmentTransaction();
            transactionBase.replace(ResourceIds.getInstance().getIdentifier("id", "fragment_container"), savedFragment, savedFragment.getClass().getSimpleName());
            transactionBase.commit();
            return;
        }
        transactionBase = createFragmentTransaction();
        transactionBase.replace(ResourceIds.getInstance().getIdentifier("id", "fragment_container"), savedFragment, savedFragment.getClass().getSimpleName());
        // Adds the transaction to the back stack without a name
        transactionBase.addToBackStack(null);
        transactionBase.commit();
    }
}
