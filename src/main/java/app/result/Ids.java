/*
 * Re-exports four resource ids of the feedback views as constants, so code in this package need
 * not import R.
 */
package app.result;

import com.jowim.tcxzy.jrtt.R;

/**
 * The verify dialog's view ids.
 */
public final class Ids {
    public static final int btn_feedback = R.id.btn_feedback;
    public static final int btn_feedback_close = R.id.btn_feedback_close;
    public static final int text_feedback_content = R.id.text_feedback_content;
    public static final int view_feedback = R.id.view_feedback;

    private Ids() {
    }
}
