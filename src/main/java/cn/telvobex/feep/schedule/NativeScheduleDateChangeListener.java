/*
 * Adapts the month view's date-change event to NativeScheduleActivity.updateTitle, passing on the
 * year and month the calendar moved to so the activity can refresh its title.
 */
package cn.telvobex.feep.schedule;

import com.haibuzou.datepicker.calendar.views.MonthView;

final class NativeScheduleDateChangeListener implements MonthView.OnDateChangeListener {
    private final NativeScheduleActivity activity;

    private NativeScheduleDateChangeListener(NativeScheduleActivity activity) {
        this.activity = activity;
    }

    public static MonthView.OnDateChangeListener create(NativeScheduleActivity activity) {
        return new NativeScheduleDateChangeListener(activity);
    }

    @Override
    public void onDateChange(int year, int month) {
        activity.updateTitle(year, month);
    }
}
