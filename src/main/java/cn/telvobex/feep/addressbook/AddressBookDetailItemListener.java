/*
 * Connects a dialog's item clicks to the detail activity and passes along the list the dialog was
 * built from, so the activity can map a clicked position back to its entry.
 */
package cn.telvobex.feep.addressbook;

import android.app.AlertDialog;
import android.view.View;

import cn.telvobex.feep.core.dialog.CommonDialog;

import java.util.List;

final class AddressBookDetailItemListener implements CommonDialog.ItemClickListener {

    private final AddressBookDetailActivity activity;
    /**
     * Stored by reference, so later changes to the caller's list are seen when a click arrives.
     */
    private final List items;

    private AddressBookDetailItemListener(AddressBookDetailActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static CommonDialog.ItemClickListener create(AddressBookDetailActivity activity, List items) {
        return new AddressBookDetailItemListener(activity, items);
    }

    @Override
    public void onItemClick(AlertDialog dialog, View view, int position) {
        // The position indexes into items, which must match the dialog's rows in order.
        activity.onDetailItemClick(items, dialog, view, position);
    }
}
