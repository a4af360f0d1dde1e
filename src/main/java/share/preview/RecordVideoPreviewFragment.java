/*
 * Previews a just-recorded video file and, on share, keeps a timestamped copy and finishes the
 * hosting activity with a result once third-party authorization is in place. newInstance packs the
 * file path and type, and onCreate unpacks them. onCreateView builds the player and sizes it after
 * the first layout to match the orientation. onViewCreated sets a thumbnail from the file, wires
 * both buttons and starts playback. authorizeAndShare either finishes at once or starts login
 * through RecordAuthCallback, and a success message (what 10) in handleMessage calls it again.
 * finishWithResult reports RESULT_OK for both outcomes, with success or failure in result_code.
 */
package share.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.sdk.video.VideoPlayer;
import sdk.account.auth.LoginSession;
import game.platform.file.media.VideoFileHelper;
import common.util.SdkUtils;
import app.login.share.EventLogger;
import game.sdk.api.model.BaseResult;
import app.login.sms.BaseFragment;
import app.download.net.DownloadException;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import sdk.game.core.feature.video.ControllerView;
import sdk.game.core.feature.video.PlayerHolder;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.IOException;

public class RecordVideoPreviewFragment extends BaseFragment implements BackPressHandler {

    public VideoPlayer videoPlayer;
    public int type;
    /**
     * Captured once in onCreate; the layout listener uses it to choose a 9:16 or a 16:9 box.
     */
    public int orientation;
    public String recordPath;
    public boolean configChange;

    public ImageView closeButton;
    public LinearLayout shareButton;
    public ControllerView previewController;
    /**
     * Frame taken from the recording in onViewCreated; it is null when none could be loaded.
     */
    public Bitmap thumbnail;

    /**
     * Returns true for every back press; the screen is left through the close or share paths,
     * which call finishWithResult.
     */
    @Override public boolean onBackPressed() { return true; }

    @Override
    public void handleMessage(Message msg) {
        // Messages without a payload are dropped; only BaseResult payloads for what 10 and 11 are
        // acted on.
        if(msg.obj == null){
            return ;
        }
        switch (msg.what) {
            // what 10 means the code login succeeded; authorizeAndShare runs again, so a granted
            // scope now finishes with success.
            case 10:
                if(msg.obj instanceof BaseResult){
                    EventLogger.logEvent("Light_GAME","quick_share_douyin_auth","douyin_auth_result","success",0);
                    authorizeAndShare();
                }
                break;
            // what 11 means the code login failed; event value 2 separates it from the
            // callback-level failure (1).
            case 11:
                if(msg.obj instanceof BaseResult){
                    EventLogger.logEvent("Light_GAME","quick_share_douyin_auth","douyin_auth_result","fail",2);
                    BaseResult result = (BaseResult)msg.obj;
                    SdkUtils.showToast(getActivity(),result.message);
                }
                break;
        }
    }

    /**
     * 快录结束，分享该视频
     *
     * @param recordPath  录制视频路径
     */
    public static RecordVideoPreviewFragment newInstance(String recordPath, int type) {
        Bundle bundle = new Bundle();
        RecordVideoPreviewFragment fragment = new RecordVideoPreviewFragment();
        bundle.putString("path", recordPath);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        orientation = getResources().getConfiguration().orientation;
        if (bundle != null) {
            type = bundle.getInt("type");
            // getBoolean returns false when the key is absent, so the show event is logged unless
            // config_change is set.
            configChange = bundle.getBoolean("config_change");
            if(!configChange){
                EventLogger.logEvent("Light_GAME","window_show","record_screen_preview_window");
            }
            // May be null or empty; the thumbnail step checks for emptiness, and the copy step
            // checks that the file exists.
            recordPath = bundle.getString("path");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater
            .inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_video_preview"), container, false);
        videoPlayer = (VideoPlayer) root.findViewById(ResourceIds.getInstance().getIdentifier("id", "video_player"));
        // Height is only known after layout, so the width is derived in a one-shot global layout
        // listener.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                try {
                    // Removed first so the listener runs once; the setLayoutParams calls below
                    // request another layout that would otherwise fire it again.
                    videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                    int height = videoPlayer.getHeight();
                    // Uses the laid-out height in both orientations. Height 900 gives width 506 in
                    // portrait (506.25 truncated) and 1600 in landscape.
                    int width = (int)(orientation == Configuration.ORIENTATION_PORTRAIT ? 9.0f * height / 16 : 16.0f * height / 9);
                    layoutParams.width = width;

                    // Unlike the high-quality preview, the share button follows the video width in
                    // both orientations.
                    if(shareButton != null){
                        ViewGroup.LayoutParams shareLayoutParams = shareButton.getLayoutParams();
                        shareLayoutParams.width = width;
                        shareButton.setLayoutParams(shareLayoutParams);
                    }
                    videoPlayer.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        closeButton = (ImageView) root.findViewById(
            ResourceIds.getInstance().getIdentifier("id", "image_close"));
        shareButton = (LinearLayout) root.findViewById(ResourceIds.getInstance().getIdentifier("id", "share"));
        previewController = new ControllerView(getActivity());
        videoPlayer.setController(previewController);

        return root;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A thumbnail is tried only for a non-empty path, and a null bitmap leaves the controller
        // unchanged.
        if(!TextUtils.isEmpty(recordPath)){
            VideoFileHelper.ThumbResult result = VideoFileHelper.loadThumbnail(recordPath);
            thumbnail = result.bitmap;
            if(thumbnail != null){
                previewController.setThumbnail(thumbnail);
            }
        }

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // The copy runs only for an existing file with both storage permissions. Otherwise
                // it is skipped without notice, and sharing goes on either way.
                if (recordPath != null && new File(recordPath).exists()) {
                    Activity activity = getActivity();
                    boolean flag = SdkUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")
                        && SdkUtils.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    if (flag) {
                        copyVideo();
                    }
                }
                // Logged after the copy attempt, whether or not a copy was made.
                EventLogger.logEvent("Light_GAME","click_button","share_button_record_preview_window");
                if (!SdkUtils.isNetworkConnected(getActivity())) {
                    // Without a network, a toast is shown and no authorization starts.
                    SdkUtils.showToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u518d\u5206\u4eab");
                } else {
                    authorizeAndShare();
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventLogger.logEvent("Light_GAME","click_button","cancel_button_record_preview_window");
                // Cancelling reports failure with code -2 and a fixed message.
                finishWithResult(false,new DownloadException(-2, "\u60a8\u5df2\u53d6\u6d88\u5206\u4eab"));
            }
        });

        // Plays the recorded file; onStart and onStop later resume and pause it through
        // PlayerHolder.
        videoPlayer.setDataSource(recordPath, null);
        videoPlayer.start();
    }

    private void copyVideo() {
        // The name is appended straight onto getRecordDir() with the current milliseconds, giving
        // screen_record_video_<millis>.mp4.
        String newPath = VideoFileHelper.getRecordDir() + "screen_record_video_" + System.currentTimeMillis() + ".mp4";
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            File newFile = new File(newPath);
            File oldFile = new File(recordPath);

            Source tmpSource = Okio.source(oldFile);
            source = Okio.buffer(tmpSource);
            Sink tmpSink = Okio.sink(newFile);
            sink = Okio.buffer(tmpSink);
            // writeAll copies until the source is exhausted; the buffered sink writes out its
            // remaining bytes when it is closed below.
            sink.writeAll(source);

        } catch (Exception e) {
            // Failures are printed and swallowed, so the share click goes on.
            e.printStackTrace();
        } finally {
            // Each stream is closed separately and is null if opening failed; the sink is closed
            // first.
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public void onStart() {
        super.onStart();
        PlayerHolder.getInstance().resumeIfPaused();
    }

    @Override public void onStop() {
        super.onStop();
        PlayerHolder.getInstance().pauseIfPlaying();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
    }

    public final void authorizeAndShare(){
        // With the scope already granted, the activity finishes with success; the
        // DownloadException is read only on the failure path.
        if (hasThirdPartyScope()) {
            finishWithResult(true,new DownloadException());
        } else {
            EventLogger.logEvent("Light_GAME","quick_share_douyin_auth","call_douyin_auth");
            // Starts third-party login; RecordAuthCallback forwards the auth code or shows the
            // error as a toast.
            LoginSession.getInstance().loginWithDouYin(getActivity(),new RecordAuthCallback(this));
        }
    }

    public final void finishWithResult(boolean success, DownloadException exception) {
        Activity activity = getActivity();
        // Skipped once the activity is gone or finishing, so a repeated call sets no second
        // result.
        if(activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            // Both outcomes use RESULT_OK, and result_code tells them apart; only failures carry
            // error_msg and error_code.
            if (success) {
                data.putExtra("result_code","dy_share_success");
            } else {
                data.putExtra("result_code","dy_share_fail");
                data.putExtra("error_msg",exception.message);
                data.putExtra("error_code",exception.code);
            }
            // No video_id is sent here; path and type identify the recording.
            data.putExtra("path",recordPath);
            data.putExtra("type",type);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
