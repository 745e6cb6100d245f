/*
 * Captures the date text and calendar a load was started with and passes them, together with the
 * loaded list, to SchedulePresenterImpl.showSchedules. This lets the presenter record which date
 * the result belongs to and check whether it is today.
 */
package cn.telvobex.feep.schedule;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

final class SchedulePresenterLoadCallback implements Action1 {
    private final SchedulePresenterImpl presenter;
    private final String date;
    private final Calendar calendar;

    private SchedulePresenterLoadCallback(SchedulePresenterImpl presenter, String date, Calendar calendar) {
        this.presenter = presenter;
        this.date = date;
        this.calendar = calendar;
    }

    public static Action1 create(SchedulePresenterImpl presenter, String date, Calendar calendar) {
        return new SchedulePresenterLoadCallback(presenter, date, calendar);
    }

    @Override
    public void call(Object object) {
        presenter.showSchedules(date, calendar, (List) object);
    }
}
