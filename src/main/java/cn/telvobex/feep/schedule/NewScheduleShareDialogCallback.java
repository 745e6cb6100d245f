/*
 * Handles item taps in a CommonDialog for the new-schedule screen. It keeps the view that opened
 * the dialog and the list of choices, then calls NewScheduleActivity.onChoiceSelected with them
 * plus the dialog, the tapped row and its index.
 */
package cn.telvobex.feep.schedule;

import android.app.AlertDialog;
import android.view.View;

import cn.telvobex.feep.core.dialog.CommonDialog;

import java.util.List;

final class NewScheduleShareDialogCallback implements CommonDialog.ItemClickListener {
    private final NewScheduleActivity activity;
    private final View view;
    private final List items;

    private NewScheduleShareDialogCallback(NewScheduleActivity activity, View view, List items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    public static CommonDialog.ItemClickListener create(NewScheduleActivity activity, View view, List items) {
        return new NewScheduleShareDialogCallback(activity, view, items);
    }

    @Override
    public void onItemClick(AlertDialog alertDialog, View view, int which) {
        // this.view is the view that opened the dialog, while the parameter view is the tapped
        // row; both are passed on.
        activity.onChoiceSelected(this.view, items, alertDialog, view, which);
    }
}
