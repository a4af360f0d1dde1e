/*
 * States the network receiver derives. PUBLISHED marks a repeat of the last state.
 */
package sdk.game.core.feature.video;

public enum NetworkType {
  MOBILE,
  WIFI,
  UN_CONNECTED,
  PUBLISHED,
}
