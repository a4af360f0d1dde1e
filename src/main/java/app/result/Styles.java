/*
 * Re-exports five style resource ids, the card view family and the dialog theme, as constants that
 * need no import of R.
 */
package app.result;

import com.jowim.tcxzy.jrtt.R;

/**
 * The verify dialog's styles.
 */
public final class Styles {
    public static final int Base_CardView = R.style.Base_CardView;
    public static final int CardView = R.style.CardView;
    public static final int CardView_Dark = R.style.CardView_Dark;
    public static final int CardView_Light = R.style.CardView_Light;
    public static final int DialogTheme = R.style.DialogTheme;

    private Styles() {
    }
}
