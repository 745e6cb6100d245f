/*
 * Draws a 3x3 grid in the top-left square of side min(width, height) and records the cells the
 * finger passes, in order and each at most once. A touch-down clears the previous pattern and the
 * red state, each down or move may add a cell, and lifting the finger hands a copy of a non-empty
 * pattern to the listener. clearPattern(true) keeps the pattern on screen in red until the next
 * touch.
 */
package cn.telvobex.feep.addressbook.model.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势: 手指经过的点按顺序连成图案 (点编号 0-8, 从左上起按行)
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Integer> pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> pattern = new ArrayList<>();
    private OnPatternListener listener;
    private boolean tactileFeedback;
    private boolean wrong;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedback = enabled;
    }

    /** 清除图案; wrong 为 true 时先以红色显示直到下次触摸 */
    public void clearPattern(boolean wrong) {
        this.wrong = wrong;
        if (!wrong) {
            pattern.clear();
        }
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Returns a cell only for a point inside a circle of radius size/3 around that cell's center,
     * so the corners of a cell do not count. Example: a 300x300 view gives size 100; a touch at
     * (160, 40) is column 1, row 0, and 10 units from the center (150, 50) on each axis; 200 <=
     * 1111, so the result is cell 1. Points outside the grid fail either the range check or the
     * distance test.
     */
    private int cellAt(float x, float y) {
        float size = cellSize();
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (column + 0.5f) * size;
        float dy = y - (row + 0.5f) * size;
        return dx * dx + dy * dy <= size * size / 9 ? row * 3 + column : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Falling through to ACTION_MOVE lets the very first touch point become the first
            // cell.
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                wrong = false;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                int cell = cellAt(event.getX(), event.getY());
                // contains() keeps each cell once, so passing back over a cell does not add it
                // again.
                if (cell >= 0 && !pattern.contains(cell)) {
                    pattern.add(cell);
                    if (tactileFeedback) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null && !pattern.isEmpty()) {
                    // A copy is passed so the listener keeps its list after the next touch clears
                    // this one.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        paint.setColor(wrong ? Color.RED : Color.parseColor("#1E88E5"));
        for (int i = 0; i < 9; i++) {
            paint.setStyle(pattern.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            // The circle radius is size/4, smaller than the size/3 hit radius; selected cells are
            // filled and the others outlined.
            canvas.drawCircle((i % 3 + 0.5f) * size, (i / 3 + 0.5f) * size, size / 4, paint);
        }
        // Consecutive cells are joined by straight segments in selection order, starting from the
        // second entry.
        for (int i = 1; i < pattern.size(); i++) {
            int from = pattern.get(i - 1);
            int to = pattern.get(i);
            canvas.drawLine((from % 3 + 0.5f) * size, (from / 3 + 0.5f) * size,
                    (to % 3 + 0.5f) * size, (to / 3 + 0.5f) * size, paint);
        }
    }
}
