package cn.telvobex.android.library.view.addressbooklistview.adapter;

import android.widget.BaseAdapter;

import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;

import java.util.ArrayList;

/**
 * An address book list's adapter: rows are AddressBookListItems, replaced as a whole.
 */
public abstract class AddressBookBaseAdapter extends BaseAdapter {

    public abstract AddressBookListItem getListItem(int position);

    /**
     * Shows these rows instead of the current ones.
     */
    public abstract void refreshListData(ArrayList<AddressBookListItem> items);
}
