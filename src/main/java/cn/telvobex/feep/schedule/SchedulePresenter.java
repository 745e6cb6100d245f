/*
 * Drives the schedule detail screen. It reads the ids from the launching intent, loads the detail
 * and resolves the prompt and repeat codes to display text. It performs delete, share and calendar
 * sync through ScheduleModel. Each request runs on the io scheduler and delivers its result on the
 * Android main thread, so every view callback happens on the UI thread. Sharing, sync and
 * isShareSchedule read the detail stored by a successful load, so they depend on that load having
 * finished first.
 */
package cn.telvobex.feep.schedule;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.schedule.AgendaDetailData;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.request.ResponseContent;
import cn.telvobex.feep.schedule.model.ScheduleModel;
import cn.telvobex.feep.schedule.utils.ScheduleUtils;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SchedulePresenter implements ScheduleContract.Presenter {

    /**
     * Set only when the detail load succeeds; it stays null if the load fails.
     */
    private AgendaDetailData detail;
    private ScheduleModel model;
    private ScheduleContract.DetailView view;
    /**
     * Display text of the repeat period, kept for calendar sync; it stays null until the repeat
     * lookup succeeds.
     */
    private String repeatValue;

    private String scheduleId;
    private String eventSourceType;

    public SchedulePresenter(ScheduleContract.DetailView view) {
        this.view = view;
        this.model = new ScheduleModel();
    }

    @Override
    public void init(Intent intent) {
        // The event source id selects the detail to load. scheduleId is used by delete and sync,
        // and the source type is sent with the detail query.
        String eventSourceId = intent.getStringExtra(ScheduleDetailActivity.EXTRA_EVENT_SOURCE_ID);
        scheduleId = intent.getStringExtra(ScheduleDetailActivity.EXTRA_SCHEDULE_ID);
        eventSourceType = intent.getStringExtra(ScheduleDetailActivity.EXTRA_EVENT_SOURCE);

        // An empty event source id aborts with an exception, since no detail could be loaded.
        if (TextUtils.isEmpty(eventSourceId)) {
            throw new NullPointerException("The fucking event source id is null, please pass the correct id.");
        }
        loadDetail(eventSourceId);
    }

    /**
     * Shows the loading dialog before querying; both the success path and the error path hide it.
     */
    public void loadDetail(String itemId) {
        view.showLoading();
        model.queryScheduleDetail(itemId, eventSourceType).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDetailLoaded(result), throwable -> onDetailError(throwable));
    }

    /**
     * The detail is stored before showDetail runs, because the view builds its menu from
     * isShareSchedule during that call.
     */
    void onDetailLoaded(AgendaDetailData data) {
        view.hideLoading();
        detail = data;
        view.showDetail(data);
    }

    void onDetailError(Throwable t) {
        t.printStackTrace();
        view.hideLoading();
        view.showDetailError(CommonUtils.getResString(R.string.schedule_lbl_get_schedule_detail_failed));
    }

    @Override
    public void deleteSchedule() {
        view.showLoading();
        model.deleteSchedule(scheduleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDeleteResult(response), throwable -> onDeleteError(throwable));
    }

    /**
     * The matching device calendar event is removed before the server's error code is checked;
     * only code "0" counts as success.
     */
    void onDeleteResult(ResponseContent response) {
        view.hideLoading();
        model.deleteCalendarEvent(UserSession.getContext(), scheduleId);
        Logger.debug("DeleteSchedule : " + response.getErrorCode() + " , " + response.getErrorMessage());
        if (TextUtils.equals(response.getErrorCode(), "0")) {
            view.onDeleteSuccess(scheduleId);
        } else {
            view.onDeleteFailed();
        }
    }

    void onDeleteError(Throwable throwable) {
        throwable.printStackTrace();
        view.hideLoading();
        view.onDeleteFailed();
    }

    @Override
    public void loadPromptTime(String promptTimeCode) {
        // Looks up the prompt code in the dictionary named by the literal and shows the value of
        // the first returned item; a failed lookup shows the "none" label instead.
        model.loadDictionary("提醒周期", promptTimeCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                items -> onPromptTimeLoaded(items), throwable -> onPromptTimeError(throwable));
    }

    void onPromptTimeLoaded(List<ReferenceItem> items) {
        view.hideLoading();
        view.showPromptTime(items.get(0).getValue());
    }

    void onPromptTimeError(Throwable throwable) {
        throwable.printStackTrace();
        view.hideLoading();
        view.showPromptTime(CommonUtils.getResString(R.string.schedule_detail_lbl_share_none));
    }

    @Override
    public void loadRepeatTime(String repeatTimeCode) {
        // Same lookup as loadPromptTime against a different dictionary; the resolved value is also
        // saved in repeatValue for syncCalendar.
        model.loadDictionary("事件周期", repeatTimeCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                items -> onRepeatTimeLoaded(items), throwable -> onRepeatTimeError(throwable));
    }

    void onRepeatTimeLoaded(List<ReferenceItem> items) {
        view.hideLoading();
        repeatValue = items.get(0).getValue();
        view.showRepeatTime(repeatValue);
    }

    void onRepeatTimeError(Throwable throwable) {
        throwable.printStackTrace();
        view.hideLoading();
        view.showRepeatTime(CommonUtils.getResString(R.string.schedule_detail_lbl_share_none));
    }

    @Override
    public void shareSchedule(String ids) {
        view.showLoading();
        if (!TextUtils.isEmpty(detail.shareOther)) {
            StringBuilder builder = new StringBuilder();
            List<String> orgList = Arrays.asList(detail.shareOther.split(","));
            List<String> newList = Arrays.asList(ids.split(","));
            // 添加之前的分享人
            for (String orgItem : orgList) {
                builder.append(orgItem).append(",");
            }
            // 添加新分享的分享人
            for (String newItem : newList) {
                if (!orgList.contains(newItem)) {
                    builder.append(newItem).append(",");
                }
            }
            ids = builder.substring(0, builder.length() - 1);
        }

        detail.shareOther = ids;
        model.updateSchedule(detail).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> onShareResult(code), throwable -> onShareError(throwable));
    }

    /**
     * The update reports a string code; only "0" counts as success.
     */
    void onShareResult(String code) {
        view.hideLoading();
        if (TextUtils.equals(code, "0")) {
            view.onShareSuccess();
        } else {
            view.onShareFailed();
        }
    }

    void onShareError(Throwable throwable) {
        throwable.printStackTrace();
        view.hideLoading();
        view.onShareFailed();
    }

    @Override
    public boolean isShareSchedule() {
        return !TextUtils.equals(UserSession.getInstance().getUserId(), detail.sendUserId);
    }

    @Override
    public void syncCalendar(Context context) {
        view.showLoading();
        model.syncToCalendar(context, detail.title, ScheduleUtils.htmlToText(detail.content),
                detail.promptTime, detail.startTime, detail.endTime, repeatValue, scheduleId)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> onSyncResult(code), throwable -> onSyncError(throwable));
    }

    /**
     * Only code 200 counts as success; any other code shows the failure dialog.
     */
    void onSyncResult(Integer code) {
        view.hideLoading();
        if (code == 200) {
            view.onSyncSuccess();
        } else {
            view.onSyncFailed();
        }
    }

    void onSyncError(Throwable throwable) {
        throwable.printStackTrace();
        view.hideLoading();
        view.onSyncFailed();
    }

}
