/*
 * Toggles a contact row's check box on tap and records the new state in the activity's selection
 * store as 1 or 0. It also keeps the activity's selected count and the confirm button label in
 * step.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.lanlevio.im_UIdemo.contact.ContactSelectionStore;
import com.lanlevio.tools.ResourceTools;

final class FriendListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final IMFriendListActivity activity;

  FriendListItemClickListener(IMFriendListActivity paramIMFriendListActivity)
  {
    this.activity = paramIMFriendListActivity;
  }

  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    CheckBox localCheckBox = (CheckBox)ResourceTools.getViewFromID(this.activity, "item_check", paramView);
    // Rows whose stored value is 2 ignore taps. The lookup expects an entry for every position;
    // without one, intValue throws NullPointerException.
    if (ContactSelectionStore.getSelections().get(Integer.valueOf(paramInt)).intValue() != 2)
    {
      localCheckBox.setChecked(!localCheckBox.isChecked());
      if (localCheckBox.isChecked())
        this.activity.selectionStore.setSelection(paramInt, Integer.valueOf(1));
      else
        this.activity.selectionStore.setSelection(paramInt, Integer.valueOf(0));
      // The count moves by one with each toggle. For example, with 2 selected, checking another
      // row makes it 3 and the button reads 确认(3).
      if (localCheckBox.isChecked())
        this.activity.selectedCount = (1 + this.activity.selectedCount);
      else
        this.activity.selectedCount = (-1 + this.activity.selectedCount);
      this.activity.confirmButton.setText("确认(" + this.activity.selectedCount + ")");
    }
  }
}
