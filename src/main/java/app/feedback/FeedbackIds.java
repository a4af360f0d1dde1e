/*
 * Re-exports four feedback view identifiers from Ids under the same names for this package.
 */
package app.feedback;

import app.result.Ids;

public final class FeedbackIds {
  public static final int btn_feedback = Ids.btn_feedback;

  public static final int btn_feedback_close = Ids.btn_feedback_close;

  public static final int text_feedback_content = Ids.text_feedback_content;

  public static final int view_feedback = Ids.view_feedback;
}
