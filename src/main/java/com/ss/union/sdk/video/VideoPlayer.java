/*
 * Plays one video through a system MediaPlayer that renders into a TextureView inside a black
 * FrameLayout container, and reports every change of an integer play state to a VideoController.
 * start() only assembles the pieces: it takes the PlayerHolder singleton slot, releasing any other
 * player in it, requests audio focus, creates the MediaPlayer and adds the TextureView. prepare()
 * then sets the data source and surface and starts asynchronous preparation, after which the
 * listener fields move the state from preparing through playing, buffering and completed or error.
 * release() saves the play position, moves the container back from full screen, drops audio focus
 * and native resources, and returns the state to 0. setController and setDataSource must run
 * before prepare(), because prepare and the listeners dereference controller and read url and
 * headers.
 */
package com.ss.union.sdk.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.result.VideoItem;
import common.util.SdkUtils;
import app.login.share.EventLogger;
import sdk.game.core.feature.video.ControllerView;
import sdk.game.core.feature.video.NetworkChangeReceiver;
import sdk.game.core.feature.video.PlayerControl;
import sdk.game.core.feature.video.PlayerHolder;
import sdk.game.core.feature.video.PlayerSurfaceListener;
import sdk.game.core.feature.video.VideoController;
import verifycode.ui.RoundCornerLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:播放器主逻辑类
 */

public class VideoPlayer extends RoundCornerLayout implements PlayerControl {

    /**
     * Set in start() and set back to null in release(); while it is null the volume methods do
     * nothing or return 0.
     */
    public AudioManager audioManager;
    /**
     * Built from surfaceTexture on the first prepare() and kept until release() releases it.
     */
    public Surface surface;
    /**
     * Holds textureView at index 0 with the controller view above it; this container is what
     * release() takes back out of the activity content view after full-screen playback.
     */
    public FrameLayout container;
    public TextureView textureView;
    /**
     * Created in start() only when playerType is 222; with any other value it stays null.
     */
    public MediaPlayer mediaPlayer;
    public Context context;
    public String url;
    public int playerType = 222;//222: 使用系统MediaPlayer
    public int currentState = 0;//当前播放器状态: -1错误 0空闲 1准备中 2准备完成 3播放中 4暂停 5缓冲中 6暂停时缓冲 7播放完成
    public int playType = 1001;//播放方式: 1001普通 1002全屏 1003沉浸式
    /**
     * Passed with url to setDataSource in prepare(); it may be null.
     */
    public Map<String, String> headers;
    public VideoController controller;
    /**
     * Last buffering percentage reported by the player, where any value above 97 is stored as 100.
     */
    public int bufferPercent;
    /**
     * prepare() wraps this texture in a Surface; release() releases it and sets it to null.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Only set on API 26 and above, where release() needs the same request object to abandon
     * focus.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Checked with VideoItem.isTypeTwo to decide whether load results are sent to EventLogger,
     * together with videoId as rec_id.
     */
    public int videoType;
    public int videoId;
    /**
     * Limits logging of the special error codes in errorListener to once; it is reset on both
     * attach and detach.
     */
    public boolean errorReported;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is added full size as this view's only child, so later code only adds or
     * removes views inside it.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(container, params);
    }

    @Override
    public boolean isPlaying() {
        return currentState == 3;
    }

    public boolean isCompleted() {
        return currentState == 7;
    }

    @Override
    public long getDuration() {
        // Returns 0 while no player exists, whether before start() or after release().
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            // The long position is narrowed to int, as MediaPlayer.seekTo takes milliseconds as an
            // int.
            mediaPlayer.seekTo((int) position);
        }
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public void start() {
        // start() does nothing in any state but 0 (idle), so a player that has played must go
        // through release(), which returns the state to 0, before it can start again.
        if (currentState == 0) {
            PlayerHolder holder = PlayerHolder.getInstance();
            VideoPlayer player = holder.player;
            // Only one player is held in PlayerHolder; taking the slot releases the previous
            // player first, which stops its playback and saves its position.
            if (player != this) {
                if (player != null) {
                    player.release();
                    holder.player = null;
                }
                holder.player = this;
            }

            //申请AudioFocus
            if (audioManager == null) {
                // Focus is requested at most once per start-to-release cycle, because release()
                // sets audioManager back to null.
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Below API 26 the legacy call is used. From API 26 on, the request is kept in
                    // focusRequest so that release() abandons the same request.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    } else {
                        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
                        audioManager.requestAudioFocus(focusRequest);
                    }
                }
            }

            //创建播放器
            if (mediaPlayer == null) {
                // Only playerType 222 produces a player.
                if (playerType == 222) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }

            //创建播放窗口
            if (textureView == null) {
                // The TextureView and its listener are created once and kept across release(),
                // which only detaches the view.
                textureView = new TextureView(context);
                textureView.setSurfaceTextureListener(new PlayerSurfaceListener(this));
            }

            // Removing the view before adding it keeps a repeated start from adding a child that
            // still has a parent, which addView rejects with an IllegalStateException.
            container.removeView(textureView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Index 0 places the video below the controller view that setController added.
            container.addView(textureView, 0, params);
        }
    }

    @Override
    public void pause() {
        // Pausing applies only to state 3 or 5: playing (3) becomes paused (4), and buffering
        // while playing (5) becomes buffering while paused (6); every other state is left
        // unchanged.
        if (currentState == 3) {
            mediaPlayer.pause();
            currentState = 4;
            controller.onPlayStateChanged(currentState);
        } else if (currentState == 5) {
            mediaPlayer.pause();
            currentState = 6;
            controller.onPlayStateChanged(currentState);
        }

    }

    @Override
    public void restart() {
        // restart() reverses pause(), 4 to 3 and 6 to 5; from completed (7) or error (-1) it
        // resets the player and calls prepare() again, which moves the state to 1; from any other
        // state it does nothing.
        if (currentState == 4) {
            mediaPlayer.start();
            currentState = 3;
            controller.onPlayStateChanged(currentState);
        } else if (currentState == 6) {
            mediaPlayer.start();
            currentState = 5;
            controller.onPlayStateChanged(currentState);
        } else if (currentState == 7 || currentState == -1) {
            mediaPlayer.reset();
            prepare();
        }
    }

    public void release() {
        //当前是播放中的状态记录播放位置,并记录播放的地址
        if (isPlaying() || isBufferingPaused() || isBufferingPlaying() || isPausedState()) {
            SdkUtils.savePlayPosition(context, url, getCurrentPosition());
        } else if (isCompleted()) {
            SdkUtils.savePlayPosition(context, url, 0);
        }

        //处于全屏状态，但是全屏显示布局全屏不为空时退出全屏的时候会用到
        if (isFullScreen() && playType == 1002) {
            //处理全面屏配置
            SdkUtils.scanForActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((ViewGroup) SdkUtils.scanForActivity(context).findViewById(android.R.id.content)).removeView(container);
            // Leaving full screen sets the activity to portrait, moves the container from the
            // activity's content view back into this view, clears the controller's fullScreen flag
            // and removes the key listener; the cast requires the controller to be a
            // ControllerView.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(container, params);
            playType = 1001;
            ((ControllerView) controller).fullScreen = false;
            setOnKeyListener(null);
        }

        //处于全屏状态，但是沉浸式全屏不为空时退出全屏的时候会用到
        if (playType == 1003) {
            ((ViewGroup) SdkUtils.scanForActivity(context).findViewById(android.R.id.content)).removeView(container);
            // Immersive mode gets the same move back into this view, but without the orientation
            // change or key-listener removal.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(container, params);
            playType = 1001;
            ((ControllerView) controller).fullScreen = false;
        }
        // playType ends at 1001 even when neither branch above ran.
        playType = 1001;

        //释放音频焦点和播放器
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null);
            } else {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
            // Setting it to null makes the next start() request focus again.
            audioManager = null;
        }

        if (mediaPlayer != null) {
            // The native player is released and dropped, so the next start() creates a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (container != null) {
            // Only the view is detached here; textureView itself is kept for the next start().
            container.removeView(textureView);
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        // Idle is restored last, so start() can run again, and the controller is reset to its
        // initial display.
        currentState = 0;
        if (controller != null) {
            controller.reset();
        }

        // Only asks the runtime for a collection; it may not run one.
        Runtime.getRuntime().gc();
    }

    /**
     * Needs mediaPlayer to exist, so it must come after start(), and controller must already be
     * set.
     */
    public final void prepare() {
        //让系统不再锁屏
        container.setKeepScreenOn(true);
        //监听事件设置
        mediaPlayer.setOnPreparedListener(preparedListener);
        // All listeners are set before the url check, so with a null or empty url they stay set
        // and keep-screen-on stays on, but only a toast appears and the state does not change.
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnSeekCompleteListener(seekListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);

        if (url == null || url.length() == 0) {
            Toast.makeText(context, "视频链接不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.parse(url);
        try {
            //设置播放地址
            mediaPlayer.setDataSource(context.getApplicationContext(), uri, headers);
            //设置播放承载者
            if (surface == null) {
                // The Surface is built once from surfaceTexture and reused until release() drops
                // it.
                surface = new Surface(surfaceTexture);
            }
            // The Surface is reused, so a restart after an error or completion renders into the
            // same surface.
            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            //缓冲播放
            mediaPlayer.prepareAsync();
            //更新播放状态为准备中状态
            currentState = 1;
            // The controller sees state 1 (preparing) until onPrepared moves it to 2.
            controller.onPlayStateChanged(currentState);
        } catch (IOException e) {
            // On failure the state moves to -1, as for a player error, where restart() can reset
            // and prepare again. Type-two videos log the failure with code -2.
            e.printStackTrace();
            currentState = -1;
            controller.onPlayStateChanged(currentState);
            if (VideoItem.isTypeTwo(videoType)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("rec_id", videoId);
                EventLogger.logEvent("Light_GAME", "load_good_video", "load_good_video_result", "fail",
                        -2, 0, e.getMessage(), map);
            }
        }
    }

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Prepared (2) is reported before playback starts; the state becomes 3 only when
            // infoListener receives the rendering-start event.
            currentState = 2;
            controller.onPlayStateChanged(currentState);
            if (VideoItem.isTypeTwo(videoType)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("rec_id", videoId);
                EventLogger.logEvent("Light_GAME", "load_good_video", "load_good_video_result", "success",
                        0, 0, null, map);
            }
            mp.start();
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Keep-screen-on is turned off only here; release() and errors leave it as it was.
            currentState = 7;
            controller.onPlayStateChanged(currentState);
            container.setKeepScreenOn(false);
        }
    };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            // Values above 97 are rounded up to 100, so 98 becomes 100 while 97 stays 97.
            bufferPercent = percent;
            if (percent > 97) {
                bufferPercent = 100;
            }
        }
    };

    public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            //seek完成
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            //-38和Integer.MIN_VALUE不改变播放状态，只上报一次
            if (what == -38 || what == Integer.MIN_VALUE || extra == -38 || extra == Integer.MIN_VALUE) {
                if (VideoItem.isTypeTwo(videoType)) {
                    if (!errorReported) {
                        errorReported = true;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("rec_id", videoId);
                        EventLogger.logEvent("Light_GAME", "load_good_video", "load_good_video_result", "fail",
                                what, 0, null, map);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            } else {
                // Any other error moves to state -1, where restart() can reset and prepare again.
                // It is logged every time it occurs.
                currentState = -1;
                controller.onPlayStateChanged(currentState);
                if (VideoItem.isTypeTwo(videoType)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("rec_id", videoId);
                    EventLogger.logEvent("Light_GAME", "load_good_video", "load_good_video_result", "fail",
                            what, 0, null, map);
                }
                return true;
            }
        }
    };

    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            // The first rendered frame is the only thing in this file that sets the state to 3
            // (playing).
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                currentState = 3;
                controller.onPlayStateChanged(currentState);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering that starts while paused (4 or 6) gives state 6; from any other state
                // it gives 5, so 3 becomes 5 and 4 becomes 6.
                if (currentState == 4 || currentState == 6) {
                    currentState = 6;
                } else {
                    currentState = 5;
                }
                controller.onPlayStateChanged(currentState);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // When buffering ends, 5 goes back to 3 and 6 back to 4, and other states are left
                // alone; the second check cannot fire after the first, because 3 is not 6.
                if (currentState == 5) {
                    currentState = 3;
                    controller.onPlayStateChanged(currentState);
                }
                if (currentState == 6) {
                    currentState = 4;
                    controller.onPlayStateChanged(currentState);
                }
            }
            // Every info event counts as handled, including the kinds that are ignored.
            return true;
        }
    };

    @Override
    public void setVolume(int volume) {
        // Volume calls affect STREAM_MUSIC only while audioManager is set, between start() and
        // release(). Flag 0 shows no system volume UI.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public int getVolume() {
        if (audioManager != null) {
            // Returns 0 while audioManager is null, that is before start() and after release().
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public int getMaxVolume() {
        if (audioManager != null) {
            // Also 0 without an audioManager, so a caller dividing by this value would divide by
            // zero.
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the controller reports itself locked, the back key is consumed here and never
            // reaches super.
            if (controller != null && controller.getLock()) {
                //  return true 锁屏
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public int getPlayType() {
        return playType;
    }

    @Override
    public boolean isPreparingState() {
        return currentState == 1;
    }

    @Override
    public boolean isPausedState() {
        return currentState == 4;
    }

    @Override
    public boolean isFullScreen() {
        // Only 1002 counts as full screen; immersive mode (1003) returns false here.
        return playType == 1002;
    }

    @Override
    public boolean isBufferingPlaying() {
        return currentState == 5;
    }

    @Override
    public boolean isBufferingPaused() {
        return currentState == 6;
    }

    @Override
    public boolean isIdleState() {
        return currentState == 0;
    }

    public boolean isError() {
        return currentState == -1;
    }

    public boolean isPrepared() {
        return currentState == 2;
    }

    @Override
    public boolean isIdle() {
        return currentState == 0;
    }

    @Override
    public boolean isPreparing() {
        return currentState == 1;
    }

    @Override
    public boolean isPaused() {
        return currentState == 4;
    }

    public VideoController getController() {
        return controller;
    }

    public void setController(VideoController controller) {
        // Takes the previous controller's view out of the container before the new one is reset,
        // linked to this player and added full size above the video; release() and
        // onDetachedFromWindow cast it to ControllerView.
        container.removeView(this.controller);
        this.controller = controller;
        this.controller.reset();
        this.controller.setVideoPlayer(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(this.controller, params);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Allows the special error codes to be logged again after the view is attached.
        errorReported = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            // The cast requires the controller to be a ControllerView; its network receiver is
            // unregistered only if it is flagged as registered and is not null, and the flag is
            // then cleared before the controller is destroyed.
            ControllerView controllerView = (ControllerView) controller;
            if (controllerView.networkReceiverRegistered) {
                NetworkChangeReceiver receiver = controllerView.networkReceiver;
                if (receiver != null) {
                    controllerView.context.unregisterReceiver(receiver);
                }
                controllerView.networkReceiverRegistered = false;
            }
            controllerView.destroy();
        }
        errorReported = false;
        // Detaching from the window saves the position and frees the player, so a reattached view
        // has to call start() again.
        release();
    }

    public long getTcpSpeed() {
        return 0;
    }

    public void setSpeed(float speed) {

    }

    @Override
    public final void setDataSource(final String url, Map<String, String> header) {
        if (url == null || url.length() == 0) {

        }
        // url and headers are only stored here and take effect on the next prepare().
        this.url = url;
        this.headers = header;
    }

    public void setPlayerType(int playerType) {
        // Takes effect only when start() next creates a player, which happens while mediaPlayer is
        // null.
        this.playerType = playerType;
    }

    public void setType(int type) {
        // Must be set before prepare() for load results to be logged.
        this.videoType = type;
    }

    public void setVideoID(int videoId) {
        this.videoId = videoId;
    }
}
