/*
 * Bridges item clicks in a CommonDialog list to FormInputIdeaActivity.onCommonWordSelected.
 */
package cn.telvobex.feep.form;

import android.app.AlertDialog;
import android.view.View;

import cn.telvobex.feep.core.dialog.CommonDialog;

final class FormInputIdeaOptionDialogListener implements CommonDialog.ItemClickListener {
    private final FormInputIdeaActivity activity;
    /**
     * Holds the same array reference given to create, not a copy, so later changes to that array
     * are seen on click.
     */
    private final String[] items;

    private FormInputIdeaOptionDialogListener(FormInputIdeaActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static CommonDialog.ItemClickListener create(FormInputIdeaActivity activity, String[] items) {
        return new FormInputIdeaOptionDialogListener(activity, items);
    }

    @Override
    public void onItemClick(AlertDialog dialog, View view, int position) {
        // The dialog's position is passed through unchanged, together with the items array.
        activity.onCommonWordSelected(items, dialog, view, position);
    }
}
