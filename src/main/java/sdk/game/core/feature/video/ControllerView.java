/*
 * Keeps a cover image over the player until playback draws its first frame, and shows the cover
 * again on an error, at the end, or on reset. Attaching a player registers a connectivity receiver
 * only once, because the registered flag keeps repeated setVideoPlayer calls from adding more
 * receivers.
 */
package sdk.game.core.feature.video;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.sdk.video.VideoPlayer;

/**
 * Preview controller: shows the cover until the video renders, and pauses the player through
 * NetworkChangeReceiver when the network goes.
 */
public class ControllerView extends VideoController {
    public final Context context;
    public final ImageView posterView;
    public VideoPlayer player;
    public boolean fullScreen;
    public NetworkChangeReceiver networkReceiver;
    public boolean networkReceiverRegistered;
    public int networkState;

    public ControllerView(Context context) {
        super(context);
        this.context = context;
        posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added first and at full size, so in this FrameLayout it lies beneath any
        // child views added later.
        addView(posterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnail(Bitmap bitmap) {
        posterView.setImageBitmap(bitmap);
    }

    @Override
    public void setVideoPlayer(VideoPlayer player) {
        this.player = player;
        if (!networkReceiverRegistered) {
            networkReceiver = new NetworkChangeReceiver();
            // The receiver is registered against the context given to the constructor.
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            networkReceiverRegistered = true;
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        // the cover stays until the first frame is drawn (3); an error or the end shows it again
        if (state == 3) {
            posterView.setVisibility(View.GONE);
        } else if (state == -1 || state == 7) {
            posterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset() {
        // Shows the cover whatever the state, so the next playback starts behind it until state 3
        // arrives.
        posterView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean getLock() {
        // This controller is never locked, so it never takes the Back key.
        return false;
    }

    @Override
    public void updateNetworkState(int state) {
        networkState = state;
    }

    public void destroy() {
        // Drops only the player reference that setVideoPlayer stored.
        player = null;
    }
}
