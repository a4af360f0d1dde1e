/*
 * Single-method callback that receives one String result.
 */
package ads.core;

public interface StringCallback {
  void onResult(String result);
}
