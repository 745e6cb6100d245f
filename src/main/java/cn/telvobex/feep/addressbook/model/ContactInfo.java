/*
 * Mutable detail record filled by AddressBookDataManager.getContactInfo, which sets attention and
 * common by looking for the person's rows in the "tag" and "common" groups.
 */
package cn.telvobex.feep.addressbook.model;

/**
 * 联系人详情；attention 为已关注，common 为在常用联系人中。
 */
public class ContactInfo {
    public String userId;
    public String name;
    public String position;
    public String deptName;
    public String phone;
    public String tel;
    public String email;
    public String address;
    public String imageHref;
    public boolean attention;
    public boolean common;
}
