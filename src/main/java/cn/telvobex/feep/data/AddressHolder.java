/*
 * Wraps a single AddressBookItem in one public mutable field.
 */
package cn.telvobex.feep.data;

import cn.telvobex.android.protocol.model.AddressBookItem;

/**
 * 封装了 `AddressBookItem` 的结构体
 */
public class AddressHolder {
    public AddressBookItem addressBookItem;
}
