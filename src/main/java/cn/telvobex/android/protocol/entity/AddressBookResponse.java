/*
 * Holds the address book entries an answer brings back; items has no default, so getItems returns
 * null until it is filled.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 通讯录查询的应答：找到的条目 */
public class AddressBookResponse extends ResponseContent {
    private List<AddressBookItem> items;

    public List<AddressBookItem> getItems() {
        return items;
    }
}
