/*
 * Drives the new-agenda form. initDateTime sets default start and end times for the chosen day and
 * starts two dictionary loads whose keys and labels back the prompt and repeat pickers;
 * selectPrompt and selectRepeat turn a picker position into the stored key. saveSchedule checks
 * title, content and time order, builds a NewAgendaRequest from those fields and the share list,
 * and sends it through ScheduleModel on the io scheduler. Results come back on the main thread
 * through small Action1 adapters that call the package-private on* methods, which hide loading and
 * then close the view or show an error.
 */
package cn.telvobex.feep.schedule;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.schedule.NewAgendaRequest;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.schedule.data.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewSchedulePresenterImpl implements NewScheduleContract.NewSchedulePresenter {
    private NewScheduleContract.NewScheduleView view;
    /**
     * Stays null until setShareUsers is called; both join methods rely on
     * CommonUtils.isCollectionEmpty for that case.
     */
    private List<ContactItem> shareUsers;
    private ScheduleModel repository;
    /**
     * Keys and values are filled together by collectReferences, so index i of promptKeys is the
     * key for the label at index i of promptValues; the same pairing holds for the repeat lists.
     */
    private List<String> promptKeys = new ArrayList<>();
    private List<String> promptValues = new ArrayList<>();
    private List<String> repeatKeys = new ArrayList<>();
    private List<String> repeatValues = new ArrayList<>();
    /**
     * Sent as-is in the request when the user never picks an option; selectPrompt and selectRepeat
     * overwrite these with a dictionary key.
     */
    private String promptTime = "0";
    private String repeatTime = "0";

    public NewSchedulePresenterImpl(NewScheduleContract.NewScheduleView view) {
        this.view = view;
        this.repository = new ScheduleModel();
    }

    @Override
    public Calendar initDateTime(String date) {
        Calendar calendar = Calendar.getInstance();
        int year, month, day;

        if (!TextUtils.isEmpty(date)) {
            // Expects dot-separated year, month and day; fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] dateParts = date.split("\\.");

            year = CommonUtils.toInt(dateParts[0]);
            month = CommonUtils.toInt(dateParts[1]);
            day = CommonUtils.toInt(dateParts[2]);

            // Calendar months are zero-based, so a parsed month of 3 is stored as index 2; the
            // hour and minute keep their current values.
            calendar.set(year, month - 1, day);
        } else {
            year = calendar.get(Calendar.YEAR);
            // Converts back to a one-based month so both branches give the same scale to the text
            // below.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Month and day are padded to two digits to match the yyyy-MM-dd HH:mm pattern
        // isStartAfter parses; month 3 and day 5 give "-03-05 08:30" after the year.
        String startTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + "08:30";
        String endTime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + "17:30";
        view.setDefaultTimes(startTime, endTime);

        // Reminder and event cycle options for the pickers
        repository.loadDictionary("提醒周期", "")
                .retry(3L)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        NewScheduleLoadShareCallback.create(this)
                        ,
                        PrintStackTraceCallback.getInstance()
                );

        // Each dictionary load resubscribes up to three times on error, runs on the io scheduler
        // and delivers on the main thread; a final error only prints its stack trace and leaves
        // the option lists as they were.
        repository.loadDictionary("事件周期", "")
                .retry(3L)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        NewScheduleLoadRepeatCallback.create(this)
                        ,
                        PrintStackTraceErrorCallback.getInstance()
                );

        return calendar;
    }

    /**
     * Must run on the main thread because it updates the view; the observeOn above ensures that.
     */
    void onPromptOptionsLoaded(List<ReferenceItem> data) {
        collectReferences(data, promptKeys, promptValues);
        view.showPromptOptions(promptValues);
    }

    void onRepeatOptionsLoaded(List<ReferenceItem> data) {
        collectReferences(data, repeatKeys, repeatValues);
        view.showRepeatOptions(repeatValues);
    }

    @Override
    public void saveSchedule(String title, String content, String startTime, String endTime) {
        // Checks run in order title, content, time range, and the first failure shows its message
        // and returns before showLoading, so no hideLoading is needed on these paths.
        if (TextUtils.isEmpty(title)) {
            view.showError(CommonUtils.getResString(R.string.schedule_new_title_null));
            return;
        }

        if (TextUtils.isEmpty(content)) {
            view.showError(CommonUtils.getResString(R.string.schedule_new_content_null));
            return;
        }

        Logger.debug("StartTime = " + startTime);
        Logger.debug("EndTime = " + endTime);
        Logger.debug("isEndTimeAfterStartTime = " + isStartAfter(startTime, endTime));

        // Equal times pass because Date.after is strict: 08:30 to 08:30 is accepted, while 17:30
        // to 08:30 on the same day is rejected.
        if (isStartAfter(startTime, endTime)) {
            view.showError(CommonUtils.getResString(R.string.schedule_new_time_out));
            return;
        }

        // Paired with hideLoading in both onSaveResult and onSaveError.
        view.showLoading();
        NewAgendaRequest request = new NewAgendaRequest();
        request.title = title;
        // The pickers produce minute precision; appending ":00" gives "08:30:00" from "08:30".
        request.startTime = startTime + ":00";
        request.endTime = endTime + ":00";
        request.promptTime = promptTime;
        request.repeatTime = repeatTime;
        request.content = content;
        // Empty string when no share users are set.
        request.sharePerson = joinShareUserIds();
        request.method = "edit";

        repository.saveAgenda(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        NewScheduleSaveCallback.create(this)
                        ,
                        NewScheduleSaveErrorCallback.create(this)
                );
    }

    /**
     * Only the exact status "0" counts as success and closes the form; any other value, including
     * null, keeps the form open with the save-failed message.
     */
    void onSaveResult(String status) {
        view.hideLoading();

        if (TextUtils.equals(status, "0")) {
            view.closeView();
        } else {
            view.showError(CommonUtils.getResString(R.string.schedule_new_save_failed));
        }
    }

    void onSaveError(Throwable error) {
        view.hideLoading();

        error.printStackTrace();
        view.showError(CommonUtils.getResString(R.string.schedule_new_save_failed));
    }

    @Override
    public void setShareUsers(List<ContactItem> users) {
        this.shareUsers = users;
        view.showShareNames(joinShareUserNames());
    }

    @Override
    public List<ContactItem> getShareUsers() {
        return this.shareUsers;
    }

    /**
     * Joins user ids with commas and no trailing comma: ids a, b, c give "a,b,c" and a single id
     * gives just that id.
     */
    private String joinShareUserIds() {
        String ids;

        if (CommonUtils.isCollectionEmpty(shareUsers)) {
            ids = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int last = shareUsers.size() - 1;

            for (int i = 0; i < last; i++) {
                stringBuilder.append(shareUsers.get(i).userId).append(",");
            }
            stringBuilder.append(shareUsers.get(last).userId);

            ids = stringBuilder.toString();
        }

        return ids;
    }

    /**
     * Same joining as joinShareUserIds but over names, and an empty list shows the "none" resource
     * text.
     */
    public String joinShareUserNames() {
        String value;

        if (CommonUtils.isCollectionEmpty(shareUsers)) {
            value = CommonUtils.getResString(R.string.schedule_detail_lbl_share_none);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int last = shareUsers.size() - 1;

            for (int i = 0; i < last; i++) {
                stringBuilder.append(shareUsers.get(i).name).append(",");
            }
            stringBuilder.append(shareUsers.get(last).name);

            value = stringBuilder.toString();
        }

        return value;
    }

    @Override
    public List<String> getPromptOptions() {
        // Returns the live list that collectReferences fills, not a copy.
        return this.promptValues;
    }

    @Override
    public List<String> getRepeatOptions() {
        return this.repeatValues;
    }

    @Override
    public void selectPrompt(int position) {
        // The position must index promptKeys; before the dictionary has loaded the list is empty
        // and any position throws IndexOutOfBoundsException.
        promptTime = promptKeys.get(position);
    }

    @Override
    public void selectRepeat(int position) {
        repeatTime = repeatKeys.get(position);
    }

    /**
     * Appends each item's key and value at the same index in both lists.
     */
    private void collectReferences(List<ReferenceItem> source, List<String> keys, List<String> values) {
        for (ReferenceItem item : source) {
            keys.add(item.getKey());
            values.add(item.getValue());
        }
    }

    private boolean isStartAfter(String startTime, String endTime) {
        boolean result;
        // A new formatter on each call; the pattern must match the text produced by initDateTime
        // and the pickers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            result = start.after(end);
        } catch (ParseException e) {
            // Unparseable times count as not-after, so saveSchedule goes on to send the request.
            result = false;
            e.printStackTrace();
        }

        return result;
    }
}
