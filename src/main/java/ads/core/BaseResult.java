package ads.core;

import android.os.Bundle;

/**
 * Adds parsed ApiResult error info to the shared result fields.
 */
public class BaseResult extends ResultBase {
  public ApiResult errorInfo;

  public BaseResult() {
    new Bundle();
  }
}
