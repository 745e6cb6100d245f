/*
 * Wraps a platform DatePicker in a FrameLayout that edits a Calendar supplied by the caller, in
 * place. Callers set the calendar, which is required, and an optional minimum date, then call
 * initLayout. initLayout moves the calendar up to the minimum and rebuilds the picker; later picks
 * write the year, month and day straight into that Calendar.
 */
package com.borax12.materialdaterangepicker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * 日期选择: 选中的年月日直接写入给定的 Calendar, 不早于最小日期
 */
public class DatePickerView extends FrameLayout {
    private Calendar calendar;
    private Calendar minDate;
    private int timeLevel;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    /** 1 年, 2 月, 3 日, 4 时, 5 分: 日期部分总是选到日 */
    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    public void initLayout() {
        // Repeated calls replace the picker instead of stacking a second one.
        removeAllViews();
        // setCalendar must come first, as calendar is read without a null check. Only year, month
        // and day are copied from minDate, so the time of day is kept.
        if (minDate != null && calendar.before(minDate)) {
            calendar.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        }
        DatePicker picker = new DatePicker(getContext());
        if (minDate != null) {
            // The picker's limit is one second before minDate: a minDate of 10:00:00 gives
            // 09:59:59.
            picker.setMinDate(minDate.getTimeInMillis() - 1000);
        }
        // Calendar's zero-based month passes straight through, as DatePicker uses the same
        // numbering.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> calendar.set(year, month, day));
        addView(picker);
    }
}
