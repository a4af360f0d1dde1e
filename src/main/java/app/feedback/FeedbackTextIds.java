/*
 * Re-exports three feedback text identifiers from Texts under the same names.
 */
package app.feedback;

import app.result.Texts;

public final class FeedbackTextIds {
  public static final int feedback_text_btn = Texts.feedback_text_btn;

  public static final int feedback_text_content = Texts.feedback_text_content;

  public static final int feedback_text_title = Texts.feedback_text_title;
}
