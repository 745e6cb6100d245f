/*
 * A ScrollView that, when dragged downward from its top, moves its header and first child down by
 * different amounts and springs them back on release. ACTION_DOWN records the header's bounds.
 * Moves of more than 10 px that are mostly vertical go to handleMove, which shifts the content by
 * half the drag and the header by a quarter of it. ACTION_UP or ACTION_CANCEL animates both back
 * to their saved positions and may fire OnTurnListener. Once the view has a child, every down
 * event reads the header's bounds, so setHeader has to be called before touches arrive.
 */
package cn.telvobex.feep.commonality.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import cn.telvobex.feep.R;

/**
 * 下拉放大(头部有个header)
 */
public class PullScrollView extends ScrollView {

    /**
     * Moved by a quarter of the drag and returned to its origin on release.
     */
    private View header;
    private View contentView;
    /**
     * Pixels subtracted from the header's moved bottom; the content is moved only while its new
     * top stays at or above that limit.
     */
    private int bottomOffset;
    /**
     * Caps the downward drag in pixels before it is scaled.
     */
    private int maxPullDistance;
    private OnTurnListener turnListener;
    private int headerTop, headerBottom, headerOriginTop, headerOriginBottom;
    /**
     * Content bounds captured at the first pulling move and restored on release; empty means no
     * pull is in progress.
     */
    private Rect contentRect = new Rect();

    // 手指按下获取点坐标
    private PointF touchDownPoint = new PointF();
    /**
     * True while this view consumes the drag itself instead of letting ScrollView scroll.
     */
    private boolean canPull = false;
    /**
     * Set when scrolling reaches the top, so the next move can restart drag measurement from that
     * point.
     */
    private boolean wasAtTop = false;

    /**
     * Direction fixed at the start of a gesture: UP leaves scrolling to ScrollView, DOWN can start
     * pulling, NORMAL means not yet decided.
     */
    private enum State {
        UP, DOWN, NORMAL
    }

    private State state = State.NORMAL;

    public PullScrollView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);
            if (array != null) {
                // A missing value gives -1 px. Without attrs both fields stay 0.
                maxPullDistance = (int) array.getDimension(R.styleable.PullScrollView_pullScrollMaxDistance, -1.0F);

                bottomOffset = (int) array.getDimension(R.styleable.PullScrollView_pullScrollBottomOffset, -1.0F);
                array.recycle();
            }
        }
    }

    // 设置回弹的标签
    public void setHeader(View header) {
        this.header = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        this.turnListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only this first child is moved during a pull.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getScrollY() == 0) {
            wasAtTop = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Running the gesture logic here as well lets a pull be tracked even when a child receives
        // the touch events.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint.set(ev.getX(), ev.getY());
                    headerOriginTop = header.getTop();
                    headerOriginBottom = header.getBottom();
                    headerTop = headerOriginTop;
                    headerBottom = headerOriginBottom;
                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isPulling()) {
                        resetPosition();
                    }

                    if (getScrollY() == 0) {
                        state = State.NORMAL;
                    }

                    canPull = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offset = Math.abs(ev.getY() - touchDownPoint.y);
                    // Moves of 10 px or less, or more horizontal than vertical, are ignored, so
                    // taps and sideways swipes pass through.
                    if (offset > 10 && offset > Math.abs(ev.getX() - touchDownPoint.x)) {
                        header.clearAnimation();
                        contentView.clearAnimation();

                          handleMove(ev);
                    }


                    break;
            }
        }

        // While pulling, the event is consumed here and ScrollView does not scroll; otherwise the
        // default handling's result is returned, and any exception it throws is only logged.
        boolean pull = canPull;
        if (!canPull) {
            try {
                pull = super.onTouchEvent(ev);
            } catch (Exception e) {
                Log.w("PullScrollView", e);
            }
        }

        return pull;
    }

    private void handleMove(MotionEvent ev) {
        if (getScrollY() == 0) {
            state = State.NORMAL;
            // Reaching the top mid-gesture resets the reference point, so the pull is measured
            // from there and not from the first touch.
            if (wasAtTop) {
                wasAtTop = false;
                touchDownPoint.y = ev.getY();
            }
        }

        float moveY = ev.getY() - touchDownPoint.y;
        if (moveY < 0 && state == State.NORMAL) {
            state = State.UP;
        } else if (moveY > 0 && state == State.NORMAL) {
            state = State.DOWN;
        }

        if (state == State.UP) {
            if (!(moveY < 0)) {
                moveY = 0;
            }

            canPull = false;
        } else if (state == State.DOWN) {
            // Pulling begins only once the drag is at least the current scroll offset.
            if (getScrollY() <= moveY) {
                canPull = true;
            }

            if (moveY >= 0) {
                if (moveY > maxPullDistance) {
                    moveY = maxPullDistance;
                }
            } else {
                moveY = 0;
            }
        }

        if (canPull) {
            if (contentRect.isEmpty()) {
                contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
            }

            // Example: a 200 px drag moves the header down 50 px and the content down 100 px.
            float dragHeightHeader = moveY * 0.5f * 0.5f;
            headerTop = (int) (headerOriginTop + dragHeightHeader);
            headerBottom = (int) (dragHeightHeader + headerOriginBottom);

            float dragHeight = moveY * 0.5f;
            int bottom = headerBottom - bottomOffset;
            int top = (int) (contentRect.top + dragHeight);
            int newBottom = (int) (dragHeight + contentRect.bottom);

            // The content moves only while its new top is at or above the header's moved bottom
            // minus bottomOffset.
            if (top <= bottom) {
                contentView.layout(contentRect.left, top, contentRect.right, newBottom);
                header.layout(header.getLeft(), headerTop, header.getRight(), headerBottom);
            }
        }
    }

    private void resetPosition() {
        // Each animation runs for 200 ms from the pulled offset to zero while the layout snaps
        // back at once, so the view appears to slide home.
        TranslateAnimation animHeaderReset = new TranslateAnimation(0.0F, 0.0F, Math.abs(headerOriginTop - headerTop), 0.0f);
        animHeaderReset.setDuration(200);
        header.startAnimation(animHeaderReset);
        header.layout(header.getLeft(), headerOriginTop, header.getRight(), headerOriginBottom);

        TranslateAnimation animContentReset = new TranslateAnimation(0.0F, 0.0F, contentView.getTop() - contentRect.top, 0.0f);
        animContentReset.setDuration(200);
        contentView.startAnimation(animContentReset);
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        // Clearing the rect ends the pull for isPulling and forces fresh bounds on the next pull.
        contentRect.setEmpty();
        // A header more than 100 px below its origin, which takes a raw drag of over 400 px,
        // counts as a turn and notifies the listener.
        if (headerTop > headerOriginTop + 100 && turnListener != null) {
            turnListener.onTurn();
        }
    }


    private boolean isPulling() {
        return !contentRect.isEmpty() && canPull;
    }

    public interface OnTurnListener {
        void onTurn();
    }
}
