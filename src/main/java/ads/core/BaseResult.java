package ads.core;

import android.os.Bundle;

/**
 * Adds the parsed ApiResult of a successful reply (the user) to the shared result fields.
 */
public class BaseResult extends ResultBase {
  public ApiResult userInfo;

  public boolean success;
  public int type;

  public BaseResult() {
    new Bundle();
  }

  public BaseResult(boolean success, int type) {
    this();
    this.success = success;
    this.type = type;
  }
}
