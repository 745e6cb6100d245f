/*
 * Loads and shows the agendas for one day. loadDate parses dot-separated date text, shows the day
 * number and weekday name, and asks ScheduleManager for that month's schedules on the io
 * scheduler. Results return on the main thread through SchedulePresenterLoadCallback or
 * SchedulePresenterErrorCallback into showSchedules or showLoadError, both of which clear the
 * pending flag. The flag goes to the next load as a parameter, and markPending sets it again.
 */
package cn.telvobex.feep.schedule;

import android.text.format.DateUtils;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.schedule.data.ScheduleManager;
import cn.telvobex.feep.schedule.data.ScheduleModel;

import java.util.Calendar;
import java.util.List;

public class SchedulePresenterImpl implements NativeScheduleContract.SchedulePresenter {
    /**
     * Read once when the class loads, so UserSession must already hold a context; the array is
     * indexed by DAY_OF_WEEK minus one (Sunday is 1), so it needs seven entries starting with
     * Sunday.
     */
    private static final String[] weekNames = UserSession.getContext().getResources().getStringArray(R.array.schedule_weeks);

    private NativeScheduleContract.ScheduleView view;
    private ScheduleManager model;
    private String date;
    /**
     * Passed to loadSchedules and cleared by either load outcome.
     */
    private boolean pending = true;

    public SchedulePresenterImpl(NativeScheduleContract.ScheduleView view) {
        this.view = view;
        model = new ScheduleManager(new ScheduleModel());
    }

    @Override
    public void loadToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Not zero-padded: month 3 and day 5 give "3" and "5".
        loadDate(year + "." + month + "." + day);
    }

    @Override
    public void loadDate(String date) {
        String[] parts = date.split("\\.");
        int year = CommonUtils.toInt(parts[0]);
        int month = CommonUtils.toInt(parts[1]);
        int day = CommonUtils.toInt(parts[2]);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        int weekId = calendar.get(Calendar.DAY_OF_WEEK);
        String weekName = weekNames[weekId - 1];

        // Built from the raw parts, so the same month can reach the model as "-3" or "-03"
        // depending on how the date text was written.
        String ym = parts[0] + "-" + parts[1];
        view.showDate(parts[2], weekName);

        view.showLoading();
        model.loadSchedules(ym, day, pending)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        SchedulePresenterLoadCallback.create(this, date, calendar)
                        ,
                        SchedulePresenterErrorCallback.create(this)
                );
    }

    void showSchedules(String date, Calendar calendar, List schedules) {
        pending = false;
        // Set only after a successful load, so getDate returns null before the first one.
        this.date = date;

        view.hideLoading();
        view.showAgendas(schedules);
        view.showPromptDays(model.getScheduledDays(pending ? true : DateUtils.isToday(calendar.getTimeInMillis())));
    }

    void showLoadError(Throwable error) {
        pending = false;

        error.printStackTrace();
        view.hideLoading();
        view.showAgendas(null);
    }

    @Override
    public void removeSchedule(String scheduleId) {
        // The remove runs on the calling thread, and the marked days are re-read with true right
        // after.
        Logger.debug("schedule remove result : " + model.removeSchedule(scheduleId));

        List<Integer> scheduledDays = model.getScheduledDays(true);
        view.showPromptDays(scheduledDays);
    }

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public void markPending() {
        pending = true;
    }
}
