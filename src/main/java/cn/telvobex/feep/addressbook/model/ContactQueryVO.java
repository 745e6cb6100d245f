/*
 * Built by AddressBookDataManager.searchContacts, where totalPage counts pages of 50 and contacts
 * holds one page.
 */
package cn.telvobex.feep.addressbook.model;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

/**
 * 联系人搜索的一页结果与总页数。
 */
public class ContactQueryVO {
    public int totalPage;
    public List<ContactItem> contacts;
}
