/*
 * Forwards the month view's picked-date text to the schedule presenter's loadDate, in the same way
 * as PresenterDatePickedListener, so it can be attached as a second listener instance.
 */
package cn.telvobex.feep.schedule;

import com.haibuzou.datepicker.calendar.views.MonthView;

final class PresenterDatePickedListenerAlt implements MonthView.OnDatePickedListener {
    private final NativeScheduleContract.SchedulePresenter presenter;

    private PresenterDatePickedListenerAlt(NativeScheduleContract.SchedulePresenter presenter) {
        this.presenter = presenter;
    }

    public static MonthView.OnDatePickedListener create(NativeScheduleContract.SchedulePresenter presenter) {
        return new PresenterDatePickedListenerAlt(presenter);
    }

    @Override
    public void onDatePicked(String date) {
        presenter.loadDate(date);
    }
}
