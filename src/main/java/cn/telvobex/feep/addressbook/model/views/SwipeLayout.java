/*
 * Horizontal swipe row over two children. Child 0 is laid out flush right behind, and child 1
 * moves by translationX between 0 and minus the back view's width. Touches are intercepted only
 * once a move is mainly horizontal and beyond the touch slop; the front then follows the finger,
 * and on release it snaps open past half the back width, or closed otherwise. The listener hears
 * once when a drag leaves the closed position and once when the row becomes open.
 */
package cn.telvobex.feep.addressbook.model.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑行: 第一个子 view 是靠右的操作区, 第二个是前景; 前景左滑露出操作区
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing SwipeLayout instance.
     */
    public class OnSwipeListenerAdapter implements OnSwipeListener {
        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }
    }

    private final int touchSlop;
    private View backView;
    private View frontView;
    private OnSwipeListener listener;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 操作区贴右边
        int width = right - left;
        // FrameLayout places child 0 at the left; laying it out again puts its right edge on the
        // row's right edge, keeping its measured size.
        backView.layout(width - backView.getMeasuredWidth(), 0, width, backView.getMeasuredHeight());
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Animates over 200 ms. onOpen fires only on a change from closed to open, so calling open()
     * on an open row sends nothing.
     */
    public void open() {
        frontView.animate().translationX(-backView.getWidth()).setDuration(200);
        if (!open) {
            open = true;
            if (listener != null) {
                listener.onOpen(this);
            }
        }
    }

    /**
     * Makes no listener call; the flag changes at once while the animation still runs.
     */
    public void close() {
        frontView.animate().translationX(0).setDuration(200);
        open = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            // Example with a slop of 8: a move of 12 across and 5 down starts dragging; 12 across
            // and 20 down does not, and the gesture stays with the parent.
            dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is taken from the translation at touch-down and clamped to [-back
                // width, 0]. With a 120 back view already open (-120), a 50 move to the right
                // gives -70.
                float x = Math.max(-backView.getWidth(), Math.min(0, downTranslation + ev.getX() - downX));
                // Fires only when a closed row that is still at rest first moves left, so once per
                // opening drag.
                if (!open && frontView.getTranslationX() == 0 && x < 0 && listener != null) {
                    listener.onStartOpen(this);
                }
                frontView.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // 过半则打开, 否则收回
                if (frontView.getTranslationX() < -backView.getWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Records the start point and the current translation, so the next drag continues from where
     * the front already is.
     */
    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downTranslation = frontView.getTranslationX();
        dragging = false;
    }
}
