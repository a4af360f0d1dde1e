/*
 * Process-wide holder for the current VideoPlayer, created lazily. The player field may be null,
 * and both helpers then do nothing.
 */
package sdk.game.core.feature.video;

import com.ss.union.sdk.video.VideoPlayer;

public final class PlayerHolder {

  /**
   * The field is volatile so the double-checked lock in getInstance publishes a fully built
   * instance.
   */
  public volatile static PlayerHolder instance ;

  public static PlayerHolder getInstance() {
    if(instance == null) {
      synchronized (PlayerHolder.class) {
        if(instance == null) {
          instance = new PlayerHolder();
        }
      }
    }
    return instance ;
  }

  public VideoPlayer player;

  /**
   * Restarts only from the paused state or while buffering in play.
   */
  public void resumeIfPaused() {
    if(player != null && (player.isPausedState() || player.isBufferingPlaying())) {
      player.restart();
    }
  }

  public void pauseIfPlaying() {
    if(player != null && (player.isPlaying() || player.isBufferingPaused())) {
      player.pause();
    }
  }
}
