/*
 * Re-exports five card view and dialog theme style identifiers from Styles under the same names
 * for use in this package.
 */
package app.feedback;

import app.result.Styles;

public final class StyleIds {
  public static final int Base_CardView = Styles.Base_CardView;

  public static final int CardView = Styles.CardView;

  public static final int CardView_Dark = Styles.CardView_Dark;

  public static final int CardView_Light = Styles.CardView_Light;

  public static final int DialogTheme = Styles.DialogTheme;
}
