/*
 * Turns a date picked in the month view into a call to the schedule presenter's loadDate;
 * SchedulePresenterImpl splits that text on dots into year, month and day.
 */
package cn.telvobex.feep.schedule;

import com.haibuzou.datepicker.calendar.views.MonthView;

final class PresenterDatePickedListener implements MonthView.OnDatePickedListener {
    private final NativeScheduleContract.SchedulePresenter presenter;

    private PresenterDatePickedListener(NativeScheduleContract.SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static MonthView.OnDatePickedListener create(NativeScheduleContract.SchedulePresenter presenter) {
        return new PresenterDatePickedListener(presenter);
    }

    @Override
    public void onDatePicked(String date) {
        presenter.loadDate(date);
    }
}
