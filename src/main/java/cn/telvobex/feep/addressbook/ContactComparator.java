/*
 * Supplies the contact order as a method reference to AddressBookPresenterImpl.comparePinyin; the
 * private constructor blocks instances.
 */
package cn.telvobex.feep.addressbook;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.Comparator;

/**
 * 联系人按拼音排序（不分大小写）。
 */
final class ContactComparator {
    private ContactComparator() {
    }

    static Comparator<ContactItem> create() {
        return AddressBookPresenterImpl::comparePinyin;
    }
}
