/*
 * Re-exports the three feedback string resource ids as constants, so callers in this package need
 * no import of R.
 */
package app.result;

import com.jowim.tcxzy.jrtt.R;

/**
 * The verify dialog's texts.
 */
public final class Texts {
    public static final int feedback_text_btn = R.string.feedback_text_btn;
    public static final int feedback_text_content = R.string.feedback_text_content;
    public static final int feedback_text_title = R.string.feedback_text_title;

    private Texts() {
    }
}
