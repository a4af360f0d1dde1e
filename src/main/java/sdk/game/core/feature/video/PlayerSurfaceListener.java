/*
 * Keeps a player's first SurfaceTexture across TextureView re-creation. On first availability it
 * stores the texture and prepares the player. On later availability it reattaches the stored
 * texture.
 */
package sdk.game.core.feature.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.ss.union.sdk.video.VideoPlayer;

public class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {

  public final VideoPlayer player ;

  public PlayerSurfaceListener(VideoPlayer player) {
    this.player = player ;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    SurfaceTexture kept = player.surfaceTexture ;

    if(kept == null) {
      player.surfaceTexture = surfaceTexture ;
      player.prepare();
    } else {
      player.textureView.setSurfaceTexture(kept);
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning false when a texture is stored tells Android not to release it, so it can be
    // reattached later.
    return player.surfaceTexture == null;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

  }
}
