/*
 * Re-exports the verify dialog layout identifier from Layouts for this package.
 */
package app.feedback;

import app.result.Layouts;

public final class LayoutIds {
  public static final int layout_verify_dialog = Layouts.layout_verify_dialog;
}
