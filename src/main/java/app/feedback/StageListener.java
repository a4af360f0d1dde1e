/*
 * Receives stage numbers, and failures with a code, type and message.
 */
package app.feedback;

public interface StageListener {
  void onStage(int stage);
  void onFailure(int code, String type, String message);
}
