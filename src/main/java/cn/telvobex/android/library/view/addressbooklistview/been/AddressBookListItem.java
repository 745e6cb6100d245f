package cn.telvobex.android.library.view.addressbooklistview.been;

import cn.telvobex.android.protocol.model.AddressBookItem;

import java.util.ArrayList;

/**
 * One row of an address book list: its item and, for a company or department, the rows under it.
 */
public class AddressBookListItem {

    private final AddressBookItem addressBookItem;
    private final ArrayList<AddressBookListItem> childItems = new ArrayList<>();

    public AddressBookListItem(AddressBookItem addressBookItem) {
        this.addressBookItem = addressBookItem;
    }

    public AddressBookItem getAddressBookItem() {
        return addressBookItem;
    }

    public ArrayList<AddressBookListItem> getChildItems() {
        return childItems;
    }
}
