/*
 * Wraps a 24-hour TimePicker that writes the hour and minute into a Calendar supplied by the
 * caller. After setCalendar and setTimeLevel, initLayout rebuilds the picker from the calendar's
 * current time.
 */
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择 (24 小时): 选中的时分直接写入给定的 Calendar; 4 级只选小时, 分钟为 0
 */
public class TimePickerView extends FrameLayout {
    private Calendar calendar;
    private int timeLevel;

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    public void initLayout() {
        removeAllViews();
        TimePicker picker = new TimePicker(getContext());
        picker.setIs24HourView(true);
        // At level 4 or below, the minute is zeroed before it is shown, so 14:37 appears as 14:00.
        if (timeLevel <= 4) {
            calendar.set(Calendar.MINUTE, 0);
        }
        // TimePicker.setHour and setMinute need API level 23.
        picker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(calendar.get(Calendar.MINUTE));
        picker.setOnTimeChangedListener((view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            // Above level 4 the picked minute is kept; otherwise the Calendar always gets minute
            // 0, whatever the picker shows.
            calendar.set(Calendar.MINUTE, timeLevel > 4 ? minute : 0);
        });
        addView(picker);
    }
}
