package cn.telvobex.android.library.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 快捷联系: the caller's phone/mail rows, as wide as the screen, under the sender's head view.
 */
public class QuickContactPopup extends CustomPopupWindow {

    public QuickContactPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
