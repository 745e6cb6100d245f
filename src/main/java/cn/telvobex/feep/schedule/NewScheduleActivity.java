/*
 * Form for creating a schedule entry: title, content, start and end time, reminder, repeat and
 * people to share with. A presenter built in onCreate works out the default date and time from the
 * EXTRA_SCHEDULE_DEFAULT_DATE extra and calls back setDefaultTimes, showRepeatOptions,
 * showPromptOptions, showShareNames and the error and loading methods. Submitting passes the typed
 * text and the displayed times to presenter.saveSchedule. Time fields open a date-time picker,
 * reminder and repeat open a list dialog, and sharing opens a contact picker whose data is passed
 * through DataKeeper under this activity's hashCode. After a save closeView returns result 1004,
 * which the schedule screen answers with a reload.
 */
package cn.telvobex.feep.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.dialog.LoadingDialog;
import cn.telvobex.feep.schedule.view.SchedulePreferenceView;

import com.borax12.materialdaterangepicker.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class NewScheduleActivity extends BaseActivity implements NewScheduleContract.NewScheduleView {

    private EditText titleInput;
    private EditText contentInput;
    private SchedulePreferenceView startTimeView;
    private SchedulePreferenceView endTimeView;
    private SchedulePreferenceView promptTimeView;
    private SchedulePreferenceView repeatTimeView;
    private SchedulePreferenceView shareView;

    private Calendar defaultCalendar;

    private LoadingDialog progressDialog;

    private NewScheduleContract.NewSchedulePresenter presenter;

    public static void startForDate(Activity activity, String date) {
        Intent intent = new Intent(activity, NewScheduleActivity.class);
        intent.putExtra("EXTRA_SCHEDULE_DEFAULT_DATE", date);
        // Request code 1003 pairs with the 1004 result that closeView sets.
        activity.startActivityForResult(intent, 1003);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewSchedulePresenterImpl(this);
        setContentView(R.layout.activity_new_schedule);
        String defaultDate = getIntent().getStringExtra("EXTRA_SCHEDULE_DEFAULT_DATE");
        // defaultCalendar seeds every date-time picker, so it must be set before any picker opens.
        defaultCalendar = presenter.initDateTime(defaultDate);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.schedule_new_title);
    }

    @Override
    public void bindView() {
        titleInput = (EditText) findViewById(R.id.etScheduleTitle);
        contentInput = (EditText) findViewById(R.id.etScheduleContent);
        startTimeView = (SchedulePreferenceView) findViewById(R.id.scheduleStartTime);
        endTimeView = (SchedulePreferenceView) findViewById(R.id.scheduleEndTime);
        promptTimeView = (SchedulePreferenceView) findViewById(R.id.schedulePromptTime);
        repeatTimeView = (SchedulePreferenceView) findViewById(R.id.scheduleRepeatTime);
        shareView = (SchedulePreferenceView) findViewById(R.id.scheduleSharePerson);
        // Placeholder texts stay until the presenter reports the real options.
        promptTimeView.setScheduleText(R.string.schedule_detail_lbl_never);
        repeatTimeView.setScheduleText(R.string.schedule_detail_lbl_share_none);
    }

    @Override
    public void bindListener() {
        findViewById(R.id.btnSubmit).setOnClickListener(NewScheduleShareClickListener.create(this));
        startTimeView.setOnClickListener(NewScheduleEndTimeClickListener.create(this));
        endTimeView.setOnClickListener(NewScheduleStartTimeClickListener.create(this));
        promptTimeView.setOnClickListener(NewSchedulePromptClickListener.create(this));
        repeatTimeView.setOnClickListener(NewScheduleRepeatClickListener.create(this));
        shareView.setOnClickListener(NewScheduleBackClickListener.create(this));
    }

    void onSubmitClick(View v) {
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        // Times are read back from the displayed text, as written by setDefaultTimes or by the
        // picker in "yyyy-MM-dd HH:mm".
        String startTime = startTimeView.getScheduleText();
        String endTime = endTimeView.getScheduleText();
        presenter.saveSchedule(title, content, startTime, endTime);
    }

    void onEndTimeClick(View v) {
        showDateTimePicker(v);
    }

    void onStartTimeClick(View v) {
        showDateTimePicker(v);
    }

    void onRepeatClick(View v) {
        showChoices(v, presenter.getRepeatOptions());
    }

    void onPromptClick(View v) {
        showChoices(v, presenter.getPromptOptions());
    }

    void onShareClick(View v) {
        // The activity's hashCode is the DataKeeper key; onActivityResult reads it and onDestroy
        // removes it, so all three must use the same value.
        int requestCode = hashCode();
        // The current share users are stored only when there are some.
        if (CommonUtils.isCollectionNotEmpty(presenter.getShareUsers())) {
            DataKeeper.getInstance().keepDatas(requestCode, presenter.getShareUsers());
        }

        new ChoicePickerBuilder(this)
                .requestCode(1006)
                .dataKeep(requestCode).selectMode()
                .addressTitle(CommonUtils.getResString(R.string.schedule_title_share_other)).start();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return from request 1006 reads whatever is kept
        // under the key, possibly null, and hands it to the presenter.
        if (requestCode == 1006) {
            List result = (List) DataKeeper
                    .getInstance().getKeepDatas(hashCode());
            presenter.setShareUsers(result);
        }
    }

    private void showChoices(View view, List<String> options) {
        // With no options a failure toast is shown instead, worded for reminders when the view is
        // promptTimeView and for repeats otherwise.
        if (CommonUtils.isCollectionEmpty(options)) {
            ToastUtils.showToast(getResources().getString(view == promptTimeView ?
                            R.string.schedule_get_prompt_failed : R.string.schedule_get_repeat_failed));
            return;
        }

        new CommonDialog.Builder(this)
                .setTitleHidden(true)
                .setItems(options.toArray(new String[0]), NewScheduleShareDialogCallback.create(this, view, options))
                .build()
                .show();
    }

    /**
     * which indexes into options: which = 2 shows options.get(2) and reports 2 to the presenter.
     */
    void onChoiceSelected(View view, List options, AlertDialog dialog, View listView, int which) {
        SchedulePreferenceView ssv = (SchedulePreferenceView) view;
        ssv.setScheduleText((String) options.get(which));
        if (view == promptTimeView) {
            presenter.selectPrompt(which);
        } else {
            presenter.selectRepeat(which);
        }
        dialog.dismiss();
    }


    private void showDateTimePicker(final View v) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog();
        // The picker opens on defaultCalendar's day at 08:30 for the start view and 17:30 for any
        // other view; Calendar.MONTH is passed on zero-based as read.
        dateTimePickerDialog.setDateTime(defaultCalendar.get(Calendar.YEAR),
                defaultCalendar.get(Calendar.MONTH),
                defaultCalendar.get(Calendar.DAY_OF_MONTH),
                v == startTimeView ? 8 : 17, 30);
        dateTimePickerDialog.setButtonCallBack(new DateTimePickerDialog.ButtonCallBack() {
            @Override
            public void onOkClick(Calendar calendar, DateTimePickerDialog dialog) {
                // The pattern pads fields to two digits, so minute 5 becomes "05".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String startDate = simpleDateFormat.format(calendar.getTime());
                ((SchedulePreferenceView)v).setScheduleText(startDate);
                dialog.dismiss();
            }

            @Override
            public void onClearClick() {

            }
        });
        // The earliest selectable moment is set to the current time.
        dateTimePickerDialog.setMinCalendar(Calendar.getInstance());
        dateTimePickerDialog.show(getFragmentManager(), "dateTimePickerDialog");
    }

    @Override
    public void setDefaultTimes(String startTime, String endTime) {
        startTimeView.setScheduleText(startTime);
        endTimeView.setScheduleText(endTime);
        // Sharing starts at the "none" text until showShareNames replaces it.
        shareView.setScheduleText(R.string.schedule_detail_lbl_share_none);
    }

    @Override
    public void showRepeatOptions(List<String> repeatOptions) {
        // The first option is the default; with none the view keeps its placeholder and stops
        // responding to clicks.
        if (CommonUtils.isCollectionNotEmpty(repeatOptions)) {
            repeatTimeView.setScheduleText(repeatOptions.get(0));
        } else {
            repeatTimeView.setScheduleText(R.string.schedule_detail_lbl_share_none);
            repeatTimeView.setClickable(false);
        }
    }

    @Override
    public void showPromptOptions(List<String> promptOptions) {
        if (CommonUtils.isCollectionNotEmpty(promptOptions)) {
            promptTimeView.setScheduleText(promptOptions.get(0));
        } else {
            // Same fallback as repeat options, with the "never" text.
            promptTimeView.setScheduleText(R.string.schedule_detail_lbl_never);
            promptTimeView.setClickable(false);
        }
    }

    @Override
    public void closeView() {
        ToastUtils.showToast(getResources().getString(R.string.schedule_new_save_success));
        // 1004 tells NativeScheduleActivity to reload its current date.
        setResult(1004);
        finish();
    }

    @Override
    public void showError(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showShareNames(String names) {
        shareView.setScheduleText(names);
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            // Unlike the schedule screen's dialog, this one can be cancelled by the user.
            progressDialog = new LoadingDialog.Builder(this).setCancelable(true).build();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share data kept under this activity's key.
        DataKeeper.getInstance().removeKeepData(hashCode());
    }
}
