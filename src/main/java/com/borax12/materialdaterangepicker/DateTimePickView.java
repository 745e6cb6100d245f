/*
 * Hosts a date picker and a time picker in one frame with four buttons: a toggle between the two
 * pickers, clear, OK and cancel. The setters only store values, and initLayout applies them once,
 * so every setter has to be called before it. initLayout inflates the layout, hands one shared
 * Calendar object to both pickers, sets button visibility and wires the buttons to this view.
 * Clear, OK and cancel are passed on to the registered DateTimePickViewCallBack, while the toggle
 * is handled here by swapping which picker is shown and relabelling the toggle button.
 */
package com.borax12.materialdaterangepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.borax12.materialdaterangepicker.date.DatePickerView;
import com.borax12.materialdaterangepicker.time.TimePickerView;

import java.util.Calendar;

public class DateTimePickView extends FrameLayout implements
        View.OnClickListener {
    private Calendar calendar;
    private Calendar minCalendar;
    private boolean canClear;

    private DatePickerView datePickerView;
    private TimePickerView timePickerView;

    private Button mDateTimeButton;
    private Button mClearButton;
    private Button mOkButton;
    private Button mCancelButton;

    /**
     * Only compared with 3 and 4: at 3 or below the toggle button is hidden, above 3 its label
     * shows the hour, and above 4 it also shows the minute.
     */
    private int timeLevel;
    private Context mContext;

    /**
     * Neither constructor inflates anything; the child pickers and buttons exist only after
     * initLayout has run.
     */
    public DateTimePickView(Context context) {
        super(context);
        mContext = context;
    }

    public DateTimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_time_picker_view, this, true);
        datePickerView = (DatePickerView) view.findViewById(R.id.date_picker_view);
        // With no calendar set beforehand, both pickers start from the current time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        datePickerView.setCalendar(calendar);
        if (minCalendar != null) {
            datePickerView.setMinDate(minCalendar);
        }
        datePickerView.setTimeLevel(timeLevel);
        datePickerView.initLayout();

        timePickerView = (TimePickerView) view.findViewById(R.id.time_picker_view);
        timePickerView.setCalendar(calendar);
        timePickerView.setTimeLevel(timeLevel);
        timePickerView.initLayout();

        mDateTimeButton = (Button) view.findViewById(R.id.datetime);
        mClearButton = (Button) view.findViewById(R.id.clear);
        mOkButton = (Button) view.findViewById(R.id.ok);
        mCancelButton = (Button) view.findViewById(R.id.cancel);

        // The date picker is shown first; the time picker appears only after the toggle button is
        // pressed.
        timePickerView.setVisibility(View.GONE);
        if (timeLevel <= 3) {
            // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
            mDateTimeButton.setVisibility(View.INVISIBLE);
        }
        if (!canClear) {
            mClearButton.setVisibility(View.INVISIBLE);
        }
        if (timeLevel > 3) {
            setTimeLable();
        }
        setListener();
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    public Calendar getMinCalendar() {
        return minCalendar;
    }

    public void setMinCalendar(Calendar minCalendar) {
        this.minCalendar = minCalendar;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    private void setListener() {
        mDateTimeButton.setOnClickListener(this);
        mClearButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    public interface DateTimePickViewCallBack{
        void onClearClick();
        void onOkClick();
        void onCancel();
    }

    /**
     * May stay null; each branch of onClick checks for it, so with no callback clear, OK and
     * cancel do nothing.
     */
    private DateTimePickViewCallBack buttonCallBack;

    public void setButtonCallBack(DateTimePickViewCallBack buttonCallBack) {
        this.buttonCallBack = buttonCallBack;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked button; any other id is ignored.
        int i = view.getId();
        if (i == R.id.datetime) {
            changeView();

        } else if (i == R.id.clear) {
            if (buttonCallBack != null) {
                buttonCallBack.onClearClick();
            }

        } else if (i == R.id.ok) {
            if (buttonCallBack != null) {
                buttonCallBack.onOkClick();
            }

        } else if (i == R.id.cancel) {
            if (buttonCallBack != null) {
                buttonCallBack.onCancel();
            }

        }
    }

    /**
     * The toggle button always names the picker that is hidden: with the time picker up it shows
     * the date, and with the date picker up it shows the time, both read from calendar at the
     * moment of the click.
     */
    private void changeView() {
        if (datePickerView.getVisibility() == View.VISIBLE) {
            datePickerView.setVisibility(View.GONE);
            timePickerView.setVisibility(View.VISIBLE);
            mDateTimeButton.setText(String.format("%d.%d.%d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
            datePickerView.setVisibility(View.VISIBLE);
            timePickerView.setVisibility(View.GONE);
            setTimeLable();
        }
    }

    private void setTimeLable() {
        StringBuffer stringBuffer = new StringBuffer();
        // For 9:05 with timeLevel 5 the label is 09:05; with timeLevel 4 it is 09:-- because only
        // the hour is meaningful.
        stringBuffer.append(String.format("%02d:", calendar.get(Calendar.HOUR_OF_DAY)));
        if (timeLevel > 4) {
            stringBuffer.append(String.format("%02d", calendar.get(Calendar.MINUTE)));
        } else {
            stringBuffer.append("--");
        }
        mDateTimeButton.setText(stringBuffer.toString());
    }

}
