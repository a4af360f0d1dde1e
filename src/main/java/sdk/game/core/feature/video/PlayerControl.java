/*
 * Playback control contract covering start, pause, restart and seeking, position and duration
 * queries, a set of state predicates, the data source and volume. Which state predicates differ
 * from one another, such as isPaused and isPausedState, is left to implementers.
 */
package sdk.game.core.feature.video;

import java.util.Map;

/**
 * 播放控制
 */
public interface PlayerControl {

  /**
   * 播放
   */
  void start();
  /**
   * 暂停
   */
  void pause();
  /**
   * 总时长
   */
  long getDuration();
  /**
   * 当前播放位置
   */
  long getCurrentPosition();
  /**
   * 跳转到
   */
  void seekTo(long pos);
  /**
   * 是否正在播放
   */
  boolean isPlaying();

  void setDataSource(String url, Map<String, String> headers);

  boolean isPreparingState();

  void restart();

  boolean isBufferingPlaying();

  boolean isPaused();

  boolean isFullScreen();

  boolean isPausedState();

  boolean isIdleState();

  boolean isIdle();

  boolean isPreparing();

  boolean isBufferingPaused();

  int getMaxVolume();

  int getPlayType();

  int getVolume();

  void setVolume(int volume);
}
