/*
 * Adds schedule detail, delete and edit requests to the shared request wrapper, and writes a
 * schedule into the device calendar. syncToCalendar stores the new event id in preferences under a
 * key built from the schedule id. deleteCalendarEvent reads that key to remove the event, so
 * repeated syncs of one schedule replace its event instead of adding more. Calendar work runs on
 * whichever thread subscribes or calls.
 */
package cn.telvobex.feep.schedule.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.schedule.AgendaDetailData;
import cn.telvobex.android.protocol.entity.schedule.AgendaRequest;
import cn.telvobex.android.protocol.entity.schedule.NewAgendaRequest;
import cn.telvobex.feep.core.common.util.PreferenceHelper;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;

/**
 * 日程详情: 查询, 删除, 共享 (修改), 同步到系统日历
 */
public class ScheduleModel extends cn.telvobex.feep.schedule.data.ScheduleModel {

    public Observable<AgendaDetailData> queryScheduleDetail(String id, String sourceType) {
        // Success also requires errorCode "0"; the response object itself is the emitted detail.
        return Observable.create(s -> NetworkManager.getInstance().sendRequest(AgendaRequest.detail(id, sourceType),
                new ContentCallback<AgendaDetailData>() {
                    @Override
                    public void onSuccess(AgendaDetailData response) {
                        emit(s, response, response);
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        s.onError(failure(result));
                    }
                }));
    }

    /** 发出应答, 由调用者看 errorCode */
    public Observable<ResponseContent> deleteSchedule(String id) {
        return Observable.create(s -> NetworkManager.getInstance().sendRequest(AgendaRequest.delete(id),
                new ContentCallback<ResponseContent>() {
                    @Override
                    public void onSuccess(ResponseContent response) {
                        // Every server response is passed on, rejected ones included.
                        s.onNext(response);
                        s.onCompleted();
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        s.onError(failure(result));
                    }
                }));
    }

    /** 保存修改后的详情 (如共享人), 发出应答的 errorCode */
    public Observable<String> updateSchedule(AgendaDetailData detail) {
        // Copies the detail's fields into a new-agenda request, keeping the existing id, turning
        // shareOther into sharePerson and setting method to "edit".
        NewAgendaRequest request = new NewAgendaRequest();
        request.id = detail.id;
        request.title = detail.title;
        request.startTime = detail.startTime;
        request.endTime = detail.endTime;
        request.promptTime = detail.promptTime;
        request.repeatTime = detail.repeatTime;
        request.content = detail.content;
        request.sharePerson = detail.shareOther;
        request.method = "edit";
        // Emits the errorCode unchecked, as saveAgenda does.
        return saveAgenda(request);
    }

    /**
     * 把日程写入系统日历的第一个日历, 发出 200 (成功) 或 404 (没有日历); 已同步过的先删除旧事件
     */
    public Observable<Integer> syncToCalendar(Context context, String title, String content, String promptTime,
                                              String startTime, String endTime, String repeat, String scheduleId) {
        // fromCallable runs the body when subscribed, on the subscribing thread; any exception it
        // throws, such as a ParseException from a malformed time, reaches onError.
        return Observable.fromCallable(() -> {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = -1;
            try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
                // The first row of the calendars table is used; a null or empty cursor leaves -1,
                // and the method emits 404.
                if (cursor != null && cursor.moveToFirst()) {
                    calendarId = cursor.getLong(0);
                }
            }
            if (calendarId < 0) {
                return 404;
            }
            // Removes the event from any earlier sync of this schedule before the new one is
            // inserted.
            deleteCalendarEvent(context, scheduleId);
            // parse(String) reads only the leading "yyyy-MM-dd HH:mm", so a value with trailing
            // seconds still parses, and the seconds are dropped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, content);
            event.put(CalendarContract.Events.DTSTART, format.parse(startTime).getTime());
            event.put(CalendarContract.Events.DTEND, format.parse(endTime).getTime());
            // The times were parsed in the default zone, so the event records that same zone.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // For example, a repeat name containing 周 gives "FREQ=WEEKLY"; a name with none of the
            // four characters adds no rule, so the event happens once.
            String rule = ruleOf(repeat);
            if (rule != null) {
                event.put(CalendarContract.Events.RRULE, "FREQ=" + rule);
            }
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            // A failed insert emits 404, the same code as having no calendar.
            if (uri == null) {
                return 404;
            }
            long eventId = ContentUris.parseId(uri);
            int minutes = minutesOf(promptTime);
            // promptTime "15" adds a 15-minute alert; "0", negative numbers or non-numeric text
            // add no reminder.
            if (minutes >= 0) {
                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminder.put(CalendarContract.Reminders.MINUTES, minutes);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            // Stored only after a successful insert, so that deleteCalendarEvent can find it on
            // the next sync.
            PreferenceHelper.putString(key(scheduleId), String.valueOf(eventId));
            return 200;
        });
    }

    /** 删除同步到系统日历的事件 */
    public void deleteCalendarEvent(Context context, String scheduleId) {
        // Nothing is deleted for a schedule with no stored event id.
        String eventId = PreferenceHelper.getString(key(scheduleId), null);
        if (!TextUtils.isEmpty(eventId)) {
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId)), null, null);
            // Clears the stored id, so a second call does nothing.
            PreferenceHelper.putString(key(scheduleId), null);
        }
    }

    private static String key(String scheduleId) {
        return "schedule_calendar_event_" + scheduleId;
    }

    /** 事件周期的名称: 每天, 每周, 每月, 每年; 其余不重复 */
    private static String ruleOf(String repeat) {
        if (repeat == null) {
            return null;
        }
        // The checks run in order, so a name containing both 天 and 周 maps to DAILY.
        return repeat.contains("天") ? "DAILY" : repeat.contains("周") ? "WEEKLY"
                : repeat.contains("月") ? "MONTHLY" : repeat.contains("年") ? "YEARLY" : null;
    }

    /** 提醒周期的编号为提前的分钟数, "0" 为不提醒 */
    private static int minutesOf(String promptTime) {
        try {
            int minutes = Integer.parseInt(promptTime);
            // Zero and negative values map to -1, the same as text that cannot be parsed.
            return minutes > 0 ? minutes : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
