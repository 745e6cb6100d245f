/*
 * EditText that shows a right-side drawable while it contains text, and clears the text when an
 * ACTION_UP lands near its right edge. The drawable is taken from any non-null right drawable
 * passed to setCompoundDrawables. This lets setEditTextDrawable hide it by passing null and later
 * show it again from the saved field. setEditTextDrawable also removes every dot from the text.
 * Detaching from the window moves the drawable aside, and attaching restores it.
 */
package com.lanlevio.mydefineview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 *
 * 描述： 输入框有输入内容时候时，输入框右侧显示叉叉可以点击取消输入的内容
 */
public class EditTextWithClearImg extends EditText {

    private Drawable clearDrawable;
    private Rect bounds;
    private Drawable detachedDrawable;

    /**
     * Each constructor first applies the drawable state for the initial text, then registers an
     * EditTextWatcher built with this view.
     */
    public EditTextWithClearImg(Context context) {
        super(context);
        setEditTextDrawable();
        addTextChangedListener(new EditTextWatcher(this));
    }

    public EditTextWithClearImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEditTextDrawable();
        addTextChangedListener(new EditTextWatcher(this));
    }

    public EditTextWithClearImg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEditTextDrawable();
        addTextChangedListener(new EditTextWatcher(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, clearDrawable is null; it is restored when the view is attached again.
        detachedDrawable = clearDrawable;
        clearDrawable = null;
        bounds = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the saved drawable only if none was set while detached, so a right drawable
        // passed to setCompoundDrawables in the meantime takes priority over the saved one.
        if (clearDrawable == null) {
            clearDrawable = detachedDrawable;
        }
    }

    /**
     * 添加触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                bounds = clearDrawable.getBounds();
                int x = (int) event.getX();
                // An ACTION_UP counts as a clear tap when the view-relative X is past getWidth() minus
                // three drawable widths. With view width 1080 and drawable width 40, x must exceed 960.
                if (x > getWidth() - 3 * bounds.width()) {
                    setText("");
                    // After clearing, the event is passed to super as ACTION_CANCEL instead of
                    // ACTION_UP.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置EditText有字符时X图标
     */
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right argument leaves clearDrawable unchanged, so the drawable stays available to
        // be shown again.
        if (right != null) {
            clearDrawable = right;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 设置当输入框的字符变化时X图标显示，并去掉输入的点
     */
    public void setEditTextDrawable() {
        if (getText().toString().length() == 0) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearDrawable, null);
        }
        if (getText().toString().contains(".")) {
            setText(getText().toString().replace(".", ""));
            // setText places the cursor at the start, so it is moved to the end; for example "1.5"
            // becomes "15" with the cursor at index 2.
            setSelection(getText().length());
        }
    }
}
