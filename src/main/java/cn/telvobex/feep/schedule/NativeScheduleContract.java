/*
 * Pairs a schedule view, which shows loading state, the chosen date, the day's agendas and the
 * marked days of the month, with a presenter that loads dates, removes schedules and can force the
 * next load to come from the server.
 */
package cn.telvobex.feep.schedule;

import cn.telvobex.android.protocol.entity.schedule.AgendaResponseItem;

import java.util.List;

interface NativeScheduleContract {

    interface ScheduleView {
        void showLoading();

        void hideLoading();

        /** day: 日, weekName: 星期 */
        void showDate(String day, String weekName);

        void showAgendas(List<AgendaResponseItem> items);

        /** 月视图中标记有日程的日子 */
        void showPromptDays(List<Integer> days);
    }

    interface SchedulePresenter {
        void loadToday();

        /** date: y.M.d */
        void loadDate(String date);

        void removeSchedule(String scheduleId);

        String getDate();

        /** 下次加载时重新从服务器取 */
        void markPending();
    }
}
