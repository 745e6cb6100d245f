/*
 * A LinearLayout holding the addressbookoverlay layout. It turns both the back and settings keys
 * into a back-key callback on its own key listener.
 */
package cn.telvobex.feep.addressbook.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.telvobex.feep.R;

public class LetterFloatingView extends LinearLayout {

    /**
     * The listener given to setOnKeyListener, kept here so dispatchKeyEvent can read it.
     */
    private OnKeyListener keyListener = null;

    public LetterFloatingView(Context context) {
        this(context, null);
    }

    public LetterFloatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.addressbookoverlay, this);
    }

    public LetterFloatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key codes are passed on as KEYCODE_BACK and consumed, for down and up events alike,
        // so the listener sees each press twice. Without a listener, keys take the normal path.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) && keyListener != null) {
            keyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
        super.setOnKeyListener(listener);
    }
}
