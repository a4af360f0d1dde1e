/*
 * Shows a chosen video in a preview screen and, on share, finishes the hosting activity with a
 * result intent once third-party authorization is in place. newInstance packs the VideoItem and
 * type into arguments, and onCreate unpacks them. onCreateView builds the player and sizes it to
 * 9:16 after the first layout. onViewCreated loads the cover, bumps the stored show count, wires
 * both buttons and starts playback. Sharing goes through authorizeAndShare, which either finishes
 * at once or starts login through HqAuthCallback; a success message (what 10) in handleMessage
 * calls authorizeAndShare again. Every exit goes through finishWithResult.
 */
package share.preview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.sdk.video.VideoPlayer;
import sdk.account.auth.LoginSession;
import app.download.model.GameSdkStore;
import common.util.SdkUtils;
import app.login.share.EventLogger;
import game.sdk.api.model.BaseResult;
import app.login.sms.BaseFragment;
import app.result.VideoItem;
import app.download.net.DownloadException;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import sdk.game.core.feature.video.ControllerView;
import sdk.game.core.feature.video.PlayerHolder;

public class HqVideoPreviewFragment extends BaseFragment implements BackPressHandler {

    public VideoPlayer videoPlayer;
    /**
     * Type value taken from the arguments; it is passed to the player and sent back in the result
     * intent.
     */
    public int type;
    public int videoId;
    /**
     * Captured once in onCreate; the layout listener reads it to decide whether the share button
     * is resized.
     */
    public int orientation;
    public String videoPath;
    /**
     * True when the arguments carry config_change; it suppresses the window-show event.
     */
    public boolean configChange;
    public VideoItem hqVideo;

    public ImageView closeButton;
    public LinearLayout shareButton;
    public ControllerView previewController;

    /**
     * Returns true for every back press; the screen is left through the close or share paths,
     * which call finishWithResult.
     */
    @Override public boolean onBackPressed() { return true; }

    /**
     * Only login results (BaseResult) are acted on. Messages with a null payload, or that arrive after
     * the fragment is detached, are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        if(msg.obj == null || getActivity() == null){
            return ;
        }
        switch (msg.what) {
            // what 10 means the code login succeeded; authorizeAndShare runs again, so a granted
            // scope now finishes with success.
            case 10:
                if(msg.obj instanceof BaseResult){
                    EventLogger.logEvent("Light_GAME","good_video_share_douyin_auth","douyin_auth_result","success",0);
                    authorizeAndShare();
                }
                break;
            // what 11 means the code login failed; event value 2 separates it from the
            // callback-level failure (1), and the result's message is shown.
            case 11:
                if(msg.obj instanceof BaseResult){
                    EventLogger.logEvent("Light_GAME","good_video_share_douyin_auth","douyin_auth_result","fail",2);
                    BaseResult result = (BaseResult)msg.obj;
                    SdkUtils.showToast(getActivity(),result.message);
                }
                break;
        }
    }

    public static HqVideoPreviewFragment newInstance(int type, VideoItem hqVideo) {
        Bundle bundle = new Bundle();
        // Arguments are the only input; config_change is not set here, so a fresh instance reads
        // it as false and logs the show event.
        HqVideoPreviewFragment fragment = new HqVideoPreviewFragment();
        bundle.putParcelable("hq_video", hqVideo);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read before the arguments so that the layout listener in onCreateView can use it.
        orientation = getResources().getConfiguration().orientation;
        if (bundle != null) {
            type = bundle.getInt("type");
            // getBoolean returns false when the key is absent.
            configChange = bundle.getBoolean("config_change");
            if (!configChange) {
                EventLogger.logEvent("Light_GAME","window_show","good_video_preview_window");
            }
            VideoItem videoItem = bundle.getParcelable("hq_video");
            // If the arguments lack the video, hqVideo stays null and videoPath and videoId keep
            // their defaults (null and 0).
            hqVideo = videoItem;
            if (videoItem != null) {
                videoPath = videoItem.videoUrl;
                videoId = videoItem.videoId;
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =
            inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_hiq_video_preview"),
                container, false);
        videoPlayer = (VideoPlayer) root.findViewById(ResourceIds.getInstance().getIdentifier("id", "video_player"));
        // Height is only known after layout, so the width is derived in a one-shot global layout
        // listener.
        videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                try {
                    // Removed first so the listener runs once; the setLayoutParams calls below
                    // request another layout that would otherwise fire it again.
                    videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = videoPlayer.getHeight();
                    ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                    // Builds a 9:16 box from the laid-out height. Height 1600 gives width 900, and
                    // height 1000 gives 562, because the float result 562.5 is truncated.
                    int width = (int)(9.0f * height / 16);
                    layoutParams.width = width;

                    // The share button matches the video width only in portrait; in landscape it
                    // keeps its inflated width.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT && shareButton != null){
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

        // Created here because onViewCreated loads the cover image into this controller's
        // posterView.
        previewController = new ControllerView(getActivity());
        // Type and id are set before playback starts in onViewCreated.
        videoPlayer.setType(type);
        videoPlayer.setVideoID(videoId);
        videoPlayer.setController(previewController);

        return root;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cover loading and the show-count update run only when a VideoItem was supplied; buttons
        // and playback are set up either way.
        if (hqVideo != null) {
            RequestManager requestManager = Glide.with(getActivity());
            RequestBuilder<Drawable> thumbnailRequest = requestManager.load(hqVideo.coverImage);
            ImageView imageView = previewController.posterView;
            // Glide loads into a view only on the main thread, and this call throws on any other
            // thread.
            Util.assertMainThread();
            Preconditions.checkNotNull(imageView, "Argument must not be null");
            BaseRequestOptions<?> requestOptions = thumbnailRequest;
            // A scale-type transform is picked only when none is set and transforms are allowed.
            // clone() leaves the original request's options unchanged.
            if (!requestOptions.isTransformationSet()
                && requestOptions.isTransformationAllowed()
                && imageView.getScaleType() != null) {
                switch (imageView.getScaleType()) {
                    case CENTER_CROP:
                        requestOptions = requestOptions.clone().optionalCenterCrop();
                        break;
                    case CENTER_INSIDE:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        requestOptions = requestOptions.clone().optionalFitCenter();
                        break;
                    // FIT_XY maps to center-inside, while CENTER and MATRIX add no transform.
                    case FIT_XY:
                        requestOptions = requestOptions.clone().optionalCenterInside();
                        break;
                    case CENTER:
                    case MATRIX:
                    default:
                        // Do nothing.
                }
            }
            // The transcode class is fixed to Drawable, so the DrawableImageViewTarget branch is
            // the one taken.
            Class<Drawable> transcodeClass = Drawable.class;
            ImageViewTarget viewTarget;
            if (Bitmap.class.equals(transcodeClass)) {
                viewTarget = new BitmapImageViewTarget(imageView);
            } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
                viewTarget = new DrawableImageViewTarget(imageView);
            } else {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            // Applies the chosen options and binds the load to the poster view.
            thumbnailRequest.apply(requestOptions).into((Target<Drawable>) viewTarget);

            // The stored count becomes the in-memory value plus one, so showCount 3 writes 4;
            // hqVideo.showCount itself is not changed.
            int showCount = hqVideo.showCount + 1;
            GameSdkStore shareVideoDao = GameSdkStore.getInstance(getActivity().getApplicationContext());
            int videoId = hqVideo.videoId;
            // The update runs only when the store has an open database. The row is matched by
            // share_video_id, and errors are printed and ignored.
            if (shareVideoDao.database != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("show_count", showCount);
                    shareVideoDao.database.update("share_video", values, "share_video_id =?",
                        new String[]{String.valueOf(videoId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                EventLogger.logEvent("Light_GAME","click_button","share_button_video_preview_window");
                // Without a network, a toast is shown and no authorization starts.
                if (!SdkUtils.isNetworkConnected(getActivity())) {
                    SdkUtils.showToast(getActivity(), "\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u518d\u5206\u4eab");
                } else {
                    authorizeAndShare();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                EventLogger.logEvent("Light_GAME","click_button","cancel_button_video_preview_window");
                // Cancelling reports failure with code -2 and a fixed message.
                finishWithResult(false,new DownloadException(-2, "\u60a8\u5df2\u53d6\u6d88\u5206\u4eab"));
            }
        });

        // Plays the path from the VideoItem; onStart and onStop later resume and pause it through
        // PlayerHolder.
        videoPlayer.setDataSource(videoPath, null);
        videoPlayer.start();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public void onStart() {
        super.onStart();
        // Resumes only a paused player, pairing with the pause in onStop when the screen leaves
        // view.
        PlayerHolder.getInstance().resumeIfPaused();
    }

    @Override public void onStop() {
        super.onStop();
        PlayerHolder.getInstance().pauseIfPlaying();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public final void authorizeAndShare(){
        // With the scope already granted, the activity finishes with success; the
        // DownloadException is read only on the failure path of finishWithResult.
        if (hasThirdPartyScope()) {
            finishWithResult(true,new DownloadException());
        } else {
            EventLogger.logEvent("Light_GAME","good_video_share_douyin_auth","call_douyin_auth");
            // Starts third-party login; HqAuthCallback forwards the auth code to the account
            // presenter or shows the error as a toast.
            LoginSession.getInstance().loginWithDouYin(getActivity(),new HqAuthCallback(this));
        }
    }

    public final void finishWithResult(boolean success, DownloadException exception) {
        Activity activity = getActivity();
        // Skipped once the activity is gone or finishing, so a repeated call, such as a share
        // after close, sets no second result.
        if(activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            // Both outcomes use RESULT_OK, and the caller tells them apart by result_code; only
            // failures carry error_msg and error_code.
            if (success) {
                data.putExtra("result_code","dy_share_success");
            } else {
                data.putExtra("result_code","dy_share_fail");
                data.putExtra("error_msg",exception.message);
                data.putExtra("error_code",exception.code);
            }
            // video_id, path and type are sent on both outcomes.
            data.putExtra("video_id",hqVideo.videoId);
            data.putExtra("path",videoPath);
            data.putExtra("type",type);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
