/*
 * Shows address-book entries in one of two modes: viewMode 0 for picking, with three-state
 * checkboxes, or viewMode 1 for removal, with delete buttons. refreshListData installs the
 * caller's list. In pick mode it also rebuilds a checkStates list parallel to that list by
 * matching each entry against the callback's selected items. Checkbox and delete taps change
 * nothing here; they are reported to the PersonChooseCallback with the current mode, and
 * toggleCheck flips the stored state of a given entry. The callback also decides item equality and
 * index lookup.
 */
package cn.telvobex.feep.form.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.android.library.view.DeleteButton;
import cn.telvobex.android.library.view.addressbooklistview.adapter.AddressBookBaseAdapter;
import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.view.ThreeStateCheckBox;
import cn.telvobex.feep.form.FormPersonChooseActivity;

import java.util.ArrayList;

public class PersonAdapter extends AddressBookBaseAdapter {
    private final Context context;
    /**
     * Holds one Boolean per row in pick mode, indexed like items. getView reads it by position, so
     * refreshListData must have run before rows are drawn in that mode.
     */
    private final ArrayList<Boolean> checkStates = new ArrayList<>();
    private ArrayList<AddressBookListItem> items = new ArrayList<>();
    private int viewMode = 0;
    private final FormPersonChooseActivity.PersonChooseCallback listener;
    private final FEEnum.AddressBookItemType itemType;
    private final boolean singleSelect;

    public PersonAdapter(Context context, int viewMode, FormPersonChooseActivity.PersonChooseCallback listener) {
        this(context, viewMode, false, FEEnum.AddressBookItemType.AddressBookItemTypePerson, listener);
    }

    public PersonAdapter(Context context, int viewMode, boolean singleSelect, FEEnum.AddressBookItemType itemType, FormPersonChooseActivity.PersonChooseCallback listener) {
        this.context = context;
        this.viewMode = viewMode;
        this.singleSelect = singleSelect;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AddressBookListItem getListItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.form_list_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.form_list_item_name);
            viewHolder.checkBox = (ThreeStateCheckBox) convertView.findViewById(R.id.form_list_item_checkbox);
            viewHolder.deleteButton = (DeleteButton) convertView.findViewById(R.id.form_list_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonViewHolder) convertView.getTag();
        }

        AddressBookListItem listItem = items.get(position);
        AddressBookItem item = listItem.getAddressBookItem();
        if (item != null) viewHolder.nameText.setText(item.getName());

        convertView.setBackgroundResource(R.drawable.listview_item_bg);
        if (viewMode == 0) {
            // Controls are hidden only when the adapter targets persons or positions and the row
            // is of another type. For example, with itemType person, a position row shows neither
            // a checkbox nor a delete button. With any other itemType, every row gets a checkbox.
            FEEnum.AddressBookItemType type = item != null ? item.getType() : null;
            if (itemType != type && isPersonOrPositionType()) {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
            }

            boolean isChecked = checkStates.get(position);
            viewHolder.checkBox.setCheckStateType(isChecked ? 1 : 0);
            // Listeners are replaced on every bind, so a recycled row reports its current position
            // rather than the one it was first built for.
            viewHolder.checkBox.setOnCheckStateListener(new ThreeStateCheckBox.OnCheckStateListener() {
                @Override
                public void onCheckStateChanged(View view, int checkState) {
                    listener.onItemChecked(items.get(position), viewMode);
                }
            });
        } else if (viewMode == 1) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.deleteButton.setOnConfirmClickListener(new DeleteButton.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    listener.onItemChecked(items.get(position), viewMode);
                }
            });
        }

        return convertView;
    }

    @Override
    public void refreshListData(ArrayList<AddressBookListItem> rawItems) {
        // Stores the caller's list itself rather than building a new one. In delete mode
        // checkStates is left as it was.
        items = rawItems;
        if (viewMode == 0) {
            resetCheckStates();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    AddressBookListItem item = rawItems.get(i);
                    // The selected list is fetched again for every row. Any match sets that row's
                    // state to true, and rows without a match stay false from the reset.
                    ArrayList<AddressBookListItem> selectedItems = listener.getSelectedItems();
                    if (selectedItems != null) {
                        for (AddressBookListItem selectItem : selectedItems) {
                            if (listener.isSameItem(selectItem, item))
                                checkStates.set(i, true);
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    private void resetCheckStates() {
        // With a null list the previous states are kept, not cleared.
        if (items != null) {
            checkStates.clear();
            for (int i = 0; i < items.size(); i++) {
                checkStates.add(false);
            }
        }
    }

    /**
     * Flips the state of the row the callback locates. The row's previous state is read before any
     * reset, so the flip starts from it.
     */
    public void toggleCheck(AddressBookListItem selectedItem) {
        int position = listener.indexOfItem(items, selectedItem);
        if (position != -1) {
            boolean isCheck = checkStates.get(position);
            // When singleSelect is false, every row is cleared first, leaving at most one row
            // checked: states [true,false,false] become [false,true,false] when row 1 is toggled.
            // When singleSelect is true, the same call gives [true,true,false].
            if (!singleSelect) {
                resetCheckStates();
            }

            checkStates.set(position, !isCheck);
        } else if (checkStates != null && checkStates.indexOf(true) != -1) {
            int truePoi = checkStates.indexOf(true);
            checkStates.set(truePoi, false);
        }

        notifyDataSetChanged();
    }


    private boolean isPersonOrPositionType() {
        return itemType == FEEnum.AddressBookItemType.AddressBookItemTypePerson
                || itemType == FEEnum.AddressBookItemType.AddressBookItemTypePosition;
    }

    class PersonViewHolder {

        TextView nameText;
        ThreeStateCheckBox checkBox;
        DeleteButton deleteButton;
    }

}
