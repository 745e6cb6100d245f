/*
 * Read-only holder for one address book entry. It has getters only, so its values come from the
 * response rather than from callers.
 */
package cn.telvobex.android.protocol.model;

import cn.telvobex.android.shared.utility.FEEnum;

/**
 * 通讯录条目（人员、部门、公司或岗位），服务端应答中的一项；type 以枚举名传输。
 */
public class AddressBookItem {
    private String id;
    private String name;
    /**
     * Typed as FEEnum.AddressBookItemType, whose getValue maps person, department, company and
     * position to 0 through 3.
     */
    private FEEnum.AddressBookItemType type;
    private String imageHref;
    private String position;
    private String tel;
    private String phone;
    /**
     * Like the phone fields, may be null when the entry has no value.
     */
    private String email;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FEEnum.AddressBookItemType getType() {
        return type;
    }

    /**
     * Image link used as stored; no server address is added here.
     */
    public String getImageHref() {
        return imageHref;
    }

    public String getPosition() {
        return position;
    }

    /** 办公电话 */
    public String getTel() {
        return tel;
    }

    /** 手机 */
    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
