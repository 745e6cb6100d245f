/*
 * Gives an edit box focus and asks the input method to show the soft keyboard for it.
 */
package cn.telvobex.feep.commonality.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 让输入框获得焦点并弹出软键盘
 */
public class InputShowHelper {

    public static void showKeyboard(EditText editText) {
        // The input method only shows the keyboard for the focused view, so focus has to come
        // first.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
