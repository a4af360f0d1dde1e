/*
 * Error result whose inherited message table maps codes -5001 to -5004 to play-limit messages for
 * minors and guests.
 */
package sdk.game.core.feature.realname.error;

import app.response.ApiResult;

public class RealNameError extends ApiResult {
  public RealNameError() {
    messages.put(-5001, "未成年用户的当天累计在线时长已达到上限") ;
    messages.put(-5002, "未成年用户在22:00~08:00期间玩游戏") ;
    messages.put(-5003, "游客不能重复体验而导致游客创建失败") ;
    messages.put(-5004, "游客的体验时长已达到上限") ;
  }
}
