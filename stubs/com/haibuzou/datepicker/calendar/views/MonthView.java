// Stands in for the haibuzou calendar views (com.haibuzou.datepicker, a DatePicker fork, not served): a small working month/week view, written from the app's calls.
package com.haibuzou.datepicker.calendar.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.haibuzou.datepicker.calendar.cons.DPMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month as a 7-column grid starting on Sunday. A tap picks a day ("y.M.d"), a horizontal swipe
 * turns the month; days in the task list get a dot.
 */
public class MonthView extends View {

    public interface OnDateChangeListener {
        void onDateChange(int year, int month);
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    /** Horizontal offset shared with the week view. */
    public static int offsetX;
    /** Days of the shown month that have tasks, shared with the week view. */
    static final List<Integer> TASK_DAYS = new ArrayList<>();

    public boolean isUseCache = true;
    /** Selection circles fading in / out (drawn here without animation). */
    public final Map<String, Object> cirApr = new HashMap<>();
    public final Map<String, Object> cirDpr = new HashMap<>();

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int year, month, day;
    private OnDateChangeListener dateChangeListener;
    private OnDatePickedListener datePickedListener;
    private float downX;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        reset(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    public void setDPMode(DPMode mode) {
    }

    /** month is 1-based. */
    public void reset(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        invalidate();
    }

    /** Moves the selection background to a week row; the grid finds it from the day. */
    public void resetBG(int week) {
        invalidate();
    }

    public void resetHasTaskDayList() {
        TASK_DAYS.clear();
    }

    public List<Integer> getHasTaskDayList() {
        return TASK_DAYS;
    }

    public void updateTaskRemind() {
        invalidate();
    }

    public void setDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public void setDatePickedListener(OnDatePickedListener listener) {
        this.datePickedListener = listener;
    }

    protected int rows() {
        return 6;
    }

    /** The day in a cell, 0 when the cell lies outside the month. */
    protected int dayAt(int row, int col) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        int d = row * 7 + col + 2 - c.get(Calendar.DAY_OF_WEEK);
        return d >= 1 && d <= c.getActualMaximum(Calendar.DAY_OF_MONTH) ? d : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / (float) rows();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(h / 3);
        for (int row = 0; row < rows(); row++) {
            for (int col = 0; col < 7; col++) {
                int d = dayAt(row, col);
                if (d == 0) {
                    continue;
                }
                float x = col * w + w / 2, y = row * h + h / 2;
                if (d == day) {
                    paint.setColor(Color.rgb(0x33, 0x99, 0xff));
                    canvas.drawCircle(x, y, Math.min(w, h) / 2.5f, paint);
                }
                paint.setColor(d == day ? Color.WHITE : Color.DKGRAY);
                canvas.drawText(String.valueOf(d), x, y + h / 8, paint);
                if (TASK_DAYS.contains(d)) {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y + h / 3, h / 20, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 5f) {
                swipe(dx < 0 ? 1 : -1);
            } else {
                int d = dayAt((int) (event.getY() * rows() / getHeight()), (int) (event.getX() * 7 / getWidth()));
                if (d != 0) {
                    pick(d);
                }
            }
        }
        return true;
    }

    protected void swipe(int step) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1 + step, 1);
        reset(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(year, month);
        }
    }

    protected void pick(int d) {
        reset(year, month, d);
        if (datePickedListener != null) {
            datePickedListener.onDatePicked(year + "." + month + "." + d);
        }
    }
}
