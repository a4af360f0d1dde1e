package ads.core;

import android.os.Bundle;

/**
 * Adds parsed ApiResult error info to the shared result fields.
 */
public class BaseResult extends ResultBase {
  public ApiResult errorInfo;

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
