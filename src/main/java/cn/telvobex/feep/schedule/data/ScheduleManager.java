/*
 * Caches one month of agendas from ScheduleModel and filters them by day. loadSchedules fetches
 * again on refresh or when the month changes, and otherwise reuses the cache. getScheduledDays and
 * removeSchedule work on that same cached list, so they always reflect the month that was loaded
 * last.
 */
package cn.telvobex.feep.schedule.data;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.schedule.AgendaResponseItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 日程的月缓存: 一个月的日程取一次, 之后按日筛选; 刷新或换月时重新取
 */
public class ScheduleManager {
    private final ScheduleModel model;
    private String month;
    private List<AgendaResponseItem> monthItems = new ArrayList<>();
    private List<Integer> scheduledDays;

    public ScheduleManager(ScheduleModel model) {
        this.model = model;
    }

    /** ym: yyyy-M; 发出该日的日程 */
    public Observable<List<AgendaResponseItem>> loadSchedules(String ym, int day, boolean refresh) {
        Observable<List<AgendaResponseItem>> source;
        // month starts out null, so the first call always fetches.
        if (refresh || !ym.equals(month)) {
            // The cache is replaced only when the request emits; on an error, the old month and
            // items stay.
            source = model.loadAgendas(ym).doOnNext(items -> {
                month = ym;
                monthItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
                // Cleared so that getScheduledDays recounts for the new month.
                scheduledDays = null;
            });
        } else {
            source = Observable.just(monthItems);
        }
        return source.map(items -> itemsOfDay(day));
    }

    /** 当月有日程的日子; recount 时按缓存重新统计 */
    public List<Integer> getScheduledDays(boolean recount) {
        if (recount || scheduledDays == null) {
            List<Integer> days = new ArrayList<>();
            for (AgendaResponseItem item : monthItems) {
                // Items that start before the month count from day 1, and items that end after it
                // stop at day 31. For example, an item from the 28th of the previous month to the
                // 2nd gives dayOf values 0 and 2, so it marks days 1 and 2.
                for (int d = Math.max(1, dayOf(item.startTime)); d <= Math.min(31, dayOf(item.endTime)); d++) {
                    if (!days.contains(d)) {
                        days.add(d);
                    }
                }
            }
            // removeSchedule does not touch this list, so recount must be true for the days to
            // reflect a removal.
            scheduledDays = days;
        }
        return scheduledDays;
    }

    /** 从缓存中去掉一个日程 */
    public boolean removeSchedule(String scheduleId) {
        for (int i = 0; i < monthItems.size(); i++) {
            if (TextUtils.equals(monthItems.get(i).id, scheduleId)) {
                monthItems.remove(i);
                return true;
            }
        }
        return false;
    }

    private List<AgendaResponseItem> itemsOfDay(int day) {
        List<AgendaResponseItem> result = new ArrayList<>();
        for (AgendaResponseItem item : monthItems) {
            if (dayOf(item.startTime) <= day && day <= dayOf(item.endTime)) {
                result.add(item);
            }
        }
        return result;
    }

    /** yyyy-MM-dd HH:mm:ss 在当月的日; 在当月之前为 0, 之后为 32 */
    private int dayOf(String time) {
        String[] ym = month.split("-");
        // The time must start with "yyyy-MM-dd". Year and month are turned into a count of months,
        // so the next month compares as 1 even across a year boundary; splitting on "-" handles
        // one-digit and two-digit months alike.
        int y = Integer.parseInt(time.substring(0, 4)), m = Integer.parseInt(time.substring(5, 7));
        int cmp = y * 12 + m - (Integer.parseInt(ym[0]) * 12 + Integer.parseInt(ym[1]));
        return cmp < 0 ? 0 : cmp > 0 ? 32 : Integer.parseInt(time.substring(8, 10));
    }
}
