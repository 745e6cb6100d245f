/*
 * Names the workflow/persons service and holds the optional user id, which is fixed at
 * construction.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 人员的通讯录信息 (电话、邮箱); userId 为 null 时为全部人员 */
public class AddressBookRequest extends RequestContent {

    private final String userId;

    public AddressBookRequest(String userId) {
        super("workflow/persons");
        this.userId = userId;
    }
}
