/*
 * Base screen for choosing a start and an optional end date-time, with subclasses supplying
 * onSubmit and the two range callbacks that checkRange triggers. bindData reads views that
 * bindView looks up, so bindView must have run before it. Tapping the start or end area opens a
 * DateTimePickerDialog preset from the matching calendar. The startSelecting flag records which
 * side is being edited, so onOkClick knows where to store the result. A null endCalendar means "no
 * end" and shows the infinite label; only the end picker offers a clear action that goes back to
 * that state.
 */
package cn.telvobex.feep.knowledge;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.util.DateUtils;

import com.borax12.materialdaterangepicker.DateTimePickerDialog;

import java.util.Calendar;

public abstract class DateTimeBaseActivity extends BaseActivity implements View.OnClickListener, DateTimePickerDialog.ButtonCallBack,
        DateTimePickerDialog.DismissListener {

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startYearView;
    private TextView endYearView;
    private TextView startHourMinuteView;
    private TextView endHourMinuteView;
    protected TextView startDateButton;
    private TextView endDateButton;
    protected LinearLayout startLayout;
    protected LinearLayout endLayout;
    private Calendar minCalendar;
    public Calendar startCalendar;
    public Calendar endCalendar;
    private Button submitButton;
    /**
     * True only while a picker opened from the start side is showing. onOkClick reads it before it
     * dismisses the dialog, and onDismiss then resets it, so a later end pick is not taken as a
     * start pick.
     */
    private boolean startSelecting = false;

    @Override
    public void bindView() {
        super.bindView();
        submitButton = findViewById(R.id.submit);
        startLayout = findViewById(R.id.start_layout);
        endLayout = findViewById(R.id.end_layout);
        startTimeView = findViewById(R.id.workplan_start_time);
        endTimeView = findViewById(R.id.workplan_end_time);
        startYearView = findViewById(R.id.workplan_start_time_yyyy);
        endYearView = findViewById(R.id.workplan_end_time_yyyy);
        startHourMinuteView = findViewById(R.id.start_time_hm);
        endHourMinuteView = findViewById(R.id.end_time_hm);
        startDateButton = findViewById(R.id.start_date_btn);
        endDateButton = findViewById(R.id.end_date_btn);
        startDateButton = findViewById(R.id.start_date_btn);
        endDateButton = findViewById(R.id.end_date_btn);
    }

    @Override
    public void bindData() {
        super.bindData();

        // The start defaults to now, and minCalendar is a separate copy, so it stays fixed as the
        // lower bound even after startCalendar is replaced by picked values.
        startCalendar = Calendar.getInstance();
        minCalendar = (Calendar) startCalendar.clone();
        startTimeView.setText(DateUtils.formatMonthDay(startCalendar));
        startYearView.setText(DateUtils.formatYear(startCalendar));
        startHourMinuteView.setText(DateUtils.formatTime(startCalendar));

        // No end is set at first: endCalendar stays null and the year slot shows the infinite
        // label.
        endTimeView.setText("");
        endYearView.setText(getString(R.string.know_infinite));
        endHourMinuteView.setText("");
    }

    @Override
    public void bindListener() {
        super.bindListener();

        submitButton.setOnClickListener(this);
        startDateButton.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it runs when the
     * submit button is tapped.
     */
    abstract void onSubmit();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_btn:
            case R.id.start_layout:
                startSelecting = true;
                showDateTimePicker(startCalendar, false);
                break;
            case R.id.end_date_btn:
            case R.id.end_layout:
                // With no end chosen yet, the picker opens at the current time instead of reading
                // from a null calendar.
                if (endCalendar == null) {
                    showDateTimePicker(Calendar.getInstance(), true);
                    break;
                }
                showDateTimePicker(endCalendar, true);
                break;
            case R.id.submit:
                onSubmit();
                break;
        }
    }

    /**
     * Every call creates a new dialog, preset field by field from the calendar. Calendar.MONTH is
     * zero-based and is passed unchanged. The dialog's lower limit is always minCalendar, and this
     * activity gets both the button and dismiss callbacks.
     */
    private void showDateTimePicker(Calendar calendar, boolean canClear) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog();
        dateTimePickerDialog.setDateTime(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        dateTimePickerDialog.setButtonCallBack(this);
        dateTimePickerDialog.setDismissListener(this);
        dateTimePickerDialog.setCanClear(canClear);
        dateTimePickerDialog.setMinCalendar(minCalendar);
        dateTimePickerDialog.show(getFragmentManager(), "dateTimePickerDialog");
    }

    @Override
    public void onClearClick() {
        endCalendar = null;
        endTimeView.setText("");
        endYearView.setText(R.string.know_infinite);
        endHourMinuteView.setText("");
    }

    @Override
    public void onOkClick(Calendar calendar, DateTimePickerDialog dialog) {
        if (startSelecting) {
            startCalendar = calendar;
            startHourMinuteView.setText(DateUtils.formatTime(startCalendar));
            startTimeView.setText(DateUtils.formatMonthDay(startCalendar));
            startYearView.setText(DateUtils.formatYear(startCalendar));
        } else {
            endCalendar = calendar;
            endTimeView.setText(DateUtils.formatMonthDay(endCalendar));
            endYearView.setText(DateUtils.formatYear(endCalendar));
            endHourMinuteView.setText(DateUtils.formatTime(endCalendar));
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DateTimePickerDialog dialog) {
        startSelecting = false;
    }

    /**
     * Returns true only when start is not before minCalendar and either no end is set or start is
     * strictly before end. For example, with min 10:00 and start 09:59, onStartTooEarly is called
     * and false is returned. With start and end both 10:30, compareTo gives 0, which is not below
     * 0, so onTimeRangeValid is called and false is returned.
     */
    public boolean checkRange() {
        boolean startIsValid = false;
        if (startCalendar.compareTo(minCalendar) == -1)
            onStartTooEarly();
        else {
            if (endCalendar == null) {
                startIsValid = true;
            } else if (startCalendar.compareTo(endCalendar) < 0) {
                startIsValid = true;
            }
            // Called when the start time is not before the end time
            if (!startIsValid) onTimeRangeValid();
            return startIsValid;
        }
        return startIsValid;
    }

    public abstract void onStartTooEarly();

    public abstract void onTimeRangeValid();
}
