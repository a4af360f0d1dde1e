package sdk.game.core.feature.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.ss.union.sdk.video.VideoPlayer;

/**
 * The view laid over a VideoPlayer: it follows the player's state and the network.
 */
public abstract class VideoController extends FrameLayout {

    public VideoController(Context context) {
        super(context);
    }

    /** The player's state, as VideoPlayer.currentState numbers it. */
    public abstract void onPlayStateChanged(int state);

    public abstract void reset();

    public abstract void setVideoPlayer(VideoPlayer player);

    /** True while the screen is locked, so Back is taken. */
    public abstract boolean getLock();

    /** -1 when the network is gone. */
    public abstract void updateNetworkState(int state);
}
