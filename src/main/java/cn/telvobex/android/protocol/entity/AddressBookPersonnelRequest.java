/*
 * Carries an addressbook/personnel request: which group (type), which contact (userId), and
 * whether to add or remove them. All three fields are set once in the constructor.
 */
package cn.telvobex.android.protocol.entity;

import cn.telvobex.feep.core.network.request.RequestContent;

/** 把联系人加入或移出自己的分组：type "tag" 为关注，"common" 为常用联系人 */
public class AddressBookPersonnelRequest extends RequestContent {
    private final String type;
    private final String userId;
    private final boolean add;

    public AddressBookPersonnelRequest(String type, String userId, boolean add) {
        super("addressbook/personnel");
        this.type = type;
        this.userId = userId;
        this.add = add;
    }
}
