/*
 * Wraps DateTimePickView in a title-less dialog fragment and relays its buttons to the caller. The
 * caller sets the date, minimum, clear option, time level and listeners before the dialog is
 * shown; onCreateView copies those settings into the view, initialises it and registers this
 * dialog as its button callback. Clear reports to the listener and then closes, cancel only
 * closes, and OK reports the calendar together with the dialog, leaving closing to the listener.
 */
package com.borax12.materialdaterangepicker;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Calendar;

public class DateTimePickerDialog extends DialogFragment implements DateTimePickView.DateTimePickViewCallBack {
    private Calendar calendar;
    private Calendar minCalendar;
    private boolean canClear;
    /**
     * The default of 5 makes the view label both hour and minute.
     */
    private int timeLevel = 5;

    private DismissListener dismissListener;
    private ButtonCallBack buttonCallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before content is inflated into the dialog
        // window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.date_time_picker_dialog,container);
        DateTimePickView dateTimePickView = (DateTimePickView)view.findViewById(R.id.date_time_pick_view);
        // The settings must reach the view before initLayout below, because initLayout reads them
        // only once.
        dateTimePickView.setCalendar(calendar);
        dateTimePickView.setCanClear(canClear);
        dateTimePickView.setMinCalendar(minCalendar);
        dateTimePickView.setTimeLevel(timeLevel);
        dateTimePickView.initLayout();
        dateTimePickView.setButtonCallBack(this);
        return view;
    }

    /**
     * Month is zero-based, as Calendar.MONTH expects. Seconds and milliseconds keep the values of
     * the moment this is called, since getInstance starts from now and only the five given fields
     * are set.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
    }

    public void setMinCalendar(Calendar minCalendar) {
        this.minCalendar = minCalendar;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setButtonCallBack(ButtonCallBack buttonCallBack) {
        this.buttonCallBack = buttonCallBack;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the listener, if one is set, is told which
        // dialog closed.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onClearClick() {
        if (buttonCallBack != null) {
            buttonCallBack.onClearClick();
        }
        dismiss();
    }

    @Override
    public void onOkClick() {
        if (buttonCallBack != null) {
            buttonCallBack.onOkClick(calendar, this);
        }
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    public interface ButtonCallBack{
        void onClearClick();
        void onOkClick(Calendar calendar, DateTimePickerDialog dialog);
    }

    public interface DismissListener{
        void onDismiss(DateTimePickerDialog dateTimePickerDialog);
    }
}
