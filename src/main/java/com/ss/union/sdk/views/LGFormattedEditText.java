package com.ss.union.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field of the SMS screens.
 */
public class LGFormattedEditText extends EditText {
    public LGFormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
