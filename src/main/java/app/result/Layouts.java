/*
 * Re-exports one layout resource id as a constant for this package.
 */
package app.result;

import com.jowim.tcxzy.jrtt.R;

/**
 * The verify dialog's layout.
 */
public final class Layouts {
    public static final int layout_verify_dialog = R.layout.layout_verify_dialog;

    private Layouts() {
    }
}
