/*
 * Plays one video, muted and looping, inside a TextureView taken from an inflated layout. The
 * texture's surface drives the player's life: when a surface appears a MediaPlayer is built for
 * videoUrl if none exists, bound to that surface and prepared asynchronously. onPrepared starts
 * playback and resumes any saved position, and onCompletion restarts it. When the surface goes
 * away the position is saved if playing and both player and surface are released, so the next
 * surface builds a fresh player. videoUrl has to be assigned before a surface appears, since it is
 * read only when a player is made.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import app.log.LogUtils;
import app.login.share.EventLogger;
import device.network.ResourceIds;
import sdk.view.ViewFinder;

public class GVideoPlayLayoutTextureView extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, MediaPlayer.OnSeekCompleteListener {
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Playback position in milliseconds, saved when the surface is destroyed mid-play; 0 means
     * start from the beginning.
     */
    public int seekPosition;
    public PlayState state;
    public String videoUrl;

    /**
     * The numeric values follow playback order so states can be compared with >=.
     */
    public enum PlayState {
        INIT(0),
        SURFACE_CREATED(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4);
        
        public int value;

        private PlayState(int value) {
            this.value = value;
        }
    }

    public GVideoPlayLayoutTextureView(Context context) {
        super(context);
        this.state = PlayState.INIT;
        initView(context);
    }

    public GVideoPlayLayoutTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.state = PlayState.INIT;
        initView(context);
    }

    public GVideoPlayLayoutTextureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.state = PlayState.INIT;
        initView(context);
    }

    public final void initView(Context context) {
        // The layout and the TextureView id are looked up by name at runtime; inflating with this
        // as root attaches the layout's views to this FrameLayout.
        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.getInstance().getIdentifier("layout", "tt_ss_video_play_layout_texture"), this);
        TextureView textureView = (TextureView) ViewFinder.findView("id", "texture_view", root);
        // Nothing starts here; playback waits for the texture's surface callback.
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Returning false from onError makes the player call onCompletion next, which calls start.
        return false;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        getVisibility();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.mediaPlayer.isPlaying();
        // Calling start after playback completes plays again from the beginning, which makes the
        // video loop.
        this.mediaPlayer.start();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.d("GVideoPlayLayout", "onPrepared" + this.seekPosition);
        this.state = PlayState.PREPARED;
        this.mediaPlayer.start();
        this.state = PlayState.PLAYING;
        // Seeking comes after start so a resumed video picks up where it was: a surface destroyed
        // at 5200 ms leaves seekPosition at 5200, and the next prepare starts and jumps there.
        if (this.seekPosition != 0) {
            this.mediaPlayer.seekTo(this.seekPosition);
        }
        EventLogger.logDebugEvent("cross_promotion", "material_play", null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new surface resets the state to SURFACE_CREATED, so the check below always passes
        // and prepareAsync runs once per surface whose player has its source.
        this.state = PlayState.SURFACE_CREATED;
        if (this.mediaPlayer == null) {
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.reset();
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setOnInfoListener(this);
                this.mediaPlayer.setOnPreparedListener(this);
                // Both channel volumes at 0 keep the video silent.
                this.mediaPlayer.setVolume(0.0f, 0.0f);
                this.mediaPlayer.setOnSeekCompleteListener(this);
                this.mediaPlayer.setDataSource(this.videoUrl);
            } catch (Exception e) {
                LogUtils.d("GVideoPlayLayout", "Exception:" + e.getMessage());
                // With no source the player stays idle and cannot prepare; the surface's end
                // releases it.
                return;
            }
        }
        this.surface = new Surface(surfaceTexture);
        // A new Surface wraps each texture, and setSurface replaces any earlier one on the player.
        this.mediaPlayer.setSurface(this.surface);
        LogUtils.d("GVideoPlayLayout", "prepareMediaPlayer() state:" + this.state);
        if (this.state.value >= PlayState.SURFACE_CREATED.value) {
            this.mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.mediaPlayer.isPlaying()) {
            // The position is read before stop, while the player still reports it.
            this.seekPosition = this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.stop();
        }
        try {
            this.state = PlayState.SURFACE_CREATED;
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.getMessage();
            // stop throws while the player is still preparing; it is released and cleared all the
            // same.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, as nothing
        // renders to it after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
