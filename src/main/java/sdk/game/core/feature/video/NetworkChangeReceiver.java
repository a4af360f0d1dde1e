/*
 * Reacts to connectivity broadcasts while PlayerHolder holds a player. Each broadcast is
 * classified as mobile, wifi or unconnected, and the result is compared with
 * SdkUtils.lastNetworkType, which is static state shared across broadcasts. A repeat of the last
 * state becomes PUBLISHED and does nothing. Only a new unconnected state acts: it pauses playback
 * and tells the controller.
 */
package sdk.game.core.feature.video;

import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.union.sdk.video.VideoPlayer;

import common.util.SdkUtils;

/**
 * 网络状态监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    VideoPlayer player = PlayerHolder.getInstance().player ;
    if(player != null) {
      VideoController controller = player.getController() ;
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
      NetworkType type = NetworkType.UN_CONNECTED ;
      // An available network that is neither cellular nor wifi stays UN_CONNECTED, so it also
      // pauses. Cellular is checked first.
      if (networkInfo != null && networkInfo.isAvailable()) {
        if (SdkUtils.isNetworkType(context, TRANSPORT_CELLULAR))
          type = NetworkType.MOBILE;
        else if (SdkUtils.isNetworkType(context, TRANSPORT_WIFI))
          type = NetworkType.WIFI;
      }

      // 与上次状态相同时视为已处理
      if (type.equals(SdkUtils.lastNetworkType))
        type = NetworkType.PUBLISHED;
      else
        SdkUtils.lastNetworkType = type;

      // Example: two disconnect broadcasts in a row. The first pauses the player, and the second
      // becomes PUBLISHED and is skipped.
      switch (type) {
        case UN_CONNECTED:
          if(player.isPlaying() || player.isBufferingPaused()) {
            player.pause();
          }
          if(controller != null) {
            controller.updateNetworkState(-1); // 无网络
          }
          break;
        case MOBILE:
          break;
        case WIFI:
          break;
        default:
          break;
      }
    }

  }
}
