// Stands in for the haibuzou calendar views (com.haibuzou.datepicker, a DatePicker fork, not served): a small working month/week view, written from the app's calls.
package com.haibuzou.datepicker.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

/** One week row of the month view: the week of the picked day; a swipe moves a week. */
public class WeekView extends MonthView {

    public WeekView(Context context) {
        super(context);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** month is 1-based. */
    public void reset(int year, int month, int day, int offsetX) {
        reset(year, month, day);
    }

    /** Drops a half-done swipe. */
    public void resetMove() {
        invalidate();
    }

    @Override
    protected int rows() {
        return 1;
    }

    @Override
    protected int dayAt(int row, int col) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        int d = day + col + 1 - c.get(Calendar.DAY_OF_WEEK);
        return d >= 1 && d <= c.getActualMaximum(Calendar.DAY_OF_MONTH) ? d : 0;
    }

    @Override
    protected void swipe(int step) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day + 7 * step);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        pick(c.get(Calendar.DATE));
    }
}
