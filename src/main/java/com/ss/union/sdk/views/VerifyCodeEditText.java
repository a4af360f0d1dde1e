package com.ss.union.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import verifycode.ui.CodeCursorLayout;

/**
 * SMS code input: a hidden edit text takes the digits and a row of cells shows them, one per cell.
 * The screen that holds it builds the edit text and the cells.
 */
public class VerifyCodeEditText extends RelativeLayout {
    public final Context context;
    public EditText editText;
    public LinearLayout cellContainer;
    public CodeCursorLayout[] cells;
    public int codeLength;
    public OnTextFinishListener inputCompleteListener;
    public OnTextEditorStartListener editorStartListener;
    public OnEditorDoneListener editorDoneListener;
    public OnTextClearListener textClearListener;

    public interface OnTextFinishListener {
        void onGetUserInput(String input);
    }

    public interface OnTextEditorStartListener {
        void onTextEditorStart();
    }

    public interface OnEditorDoneListener {
        void onEditorDone(String text);
    }

    public interface OnTextClearListener {
        void onTextCleared();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        inputCompleteListener = listener;
    }

    public void setOnTextEditorStartListener(OnTextEditorStartListener listener) {
        editorStartListener = listener;
    }

    public void onCodeChanged(Editable text) {
        refreshCode(text);
    }

    /**
     * Each typed digit fills its cell; the next cell shows the cursor and the rest stay empty.
     */
    public void refreshCode(CharSequence text) {
        for (int i = 0; i < cells.length; i++) {
            if (i < text.length()) {
                cells[i].setText(String.valueOf(text.charAt(i)));
            } else if (i == text.length()) {
                cells[i].showActive();
            } else {
                cells[i].reset();
            }
        }
    }

    /** Clears the typed code. */
    public void reset() {
        editText.setText("");
    }
}
