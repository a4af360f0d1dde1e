/*
 * Receives the outcome of a real-name check, or an error code and message.
 */
package sdk.game.core.feature.realname.callback;

public interface VerifyCallback {
  /**
   * 实名认证结果
   */
  void onResult(boolean success ,boolean adult) ;
  /**
   * 认证失败
   */
  void onFail(int errCode ,String msg) ;
}
